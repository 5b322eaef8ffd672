package taoketianxia.px.com.common_util.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Stand-in for the vendor's common utility library (common_util), which no registry serves: facts
 * about the installed package and the device.
 */
public class SystemUtil {

    /**
     * The versionName of this package, or "" if the package manager does not know it.
     */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Whether the device is made by Xiaomi, whose phones run MIUI.
     */
    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
