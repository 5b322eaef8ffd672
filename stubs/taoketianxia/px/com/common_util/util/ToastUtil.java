package taoketianxia.px.com.common_util.util;

import android.content.Context;

/**
 * Stand-in for the vendor's common utility library (common_util), which no registry serves: only
 * init is called, which keeps the context for later toasts.
 */
public class ToastUtil {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }
}
