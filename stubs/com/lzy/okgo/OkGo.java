package com.lzy.okgo;

import android.app.Application;

/**
 * Stand-in for the networking library com.lzy.okgo, which no registry serves: the app only calls its init,
 * which keeps the application. No request is made through it.
 */
public class OkGo {

    private static OkGo sInstance;
    private Application mContext;

    public static OkGo getInstance() {
        if (sInstance == null) {
            sInstance = new OkGo();
        }
        return sInstance;
    }

    public OkGo init(Application app) {
        mContext = app;
        return this;
    }
}
