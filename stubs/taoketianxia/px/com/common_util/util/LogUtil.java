package taoketianxia.px.com.common_util.util;

import android.util.Log;

/**
 * Stand-in for the vendor's common utility library (common_util), which no registry serves: log
 * lines to android.util.Log.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
