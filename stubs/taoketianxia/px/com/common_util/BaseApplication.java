package taoketianxia.px.com.common_util;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the vendor's common utility library (common_util), which no registry serves: the
 * base Application that keeps itself as the process-wide context.
 * A subclass may declare its own static getContext() with a narrower return type; it hides this one.
 */
public class BaseApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    /**
     * The application, or null before onCreate has run.
     */
    public static Context getContext() {
        return sContext;
    }
}
