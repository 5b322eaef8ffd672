package taoketianxia.px.com.common_util.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the vendor's common utility library (common_util), which no registry serves: status
 * bar colour and mode through the activity's window.
 */
public class StatusBarUtil {

    /**
     * Makes the status bar transparent with the content drawn under it. A given view is moved down
     * by the status bar height so it stays below the bar.
     */
    public static void setTransparentForImageViewInFragment(Activity activity, View needOffsetView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (needOffsetView != null) {
            needOffsetView.setPadding(needOffsetView.getPaddingLeft(),
                    needOffsetView.getPaddingTop() + getStatusBarHeight(activity),
                    needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
        }
    }

    /**
     * Dark status bar icons, for a light status bar.
     */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Colours the status bar. alpha (0-255) darkens the colour: 0 keeps it as it is.
     */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        float keep = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * keep + 0.5f);
        int green = (int) (Color.green(color) * keep + 0.5f);
        int blue = (int) (Color.blue(color) * keep + 0.5f);
        window.setStatusBarColor(Color.rgb(red, green, blue));
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
