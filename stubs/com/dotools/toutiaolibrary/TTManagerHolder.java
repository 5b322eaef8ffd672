package com.dotools.toutiaolibrary;

import android.content.Context;

/**
 * Stand-in for the maker's wrapper of the Toutiao ad SDK (toutiaolibrary), which no registry serves.
 * There is no SDK: only its state is kept, init done and started.
 */
public class TTManagerHolder {

    private static boolean sInitSuccess;
    private static boolean sStarted;

    /**
     * Marks the SDK initialized. The app id and the two options are not used.
     */
    public static void init(Context context, String appId, Boolean optionA, Boolean optionB) {
        sInitSuccess = true;
    }

    /**
     * Marks the SDK started.
     */
    public static void start() {
        sStarted = true;
    }

    /**
     * Whether start() has been called.
     */
    public static boolean getIsSdkReady() {
        return sStarted;
    }

    /**
     * Whether init() has been called.
     */
    public static boolean getInitSuccess() {
        return sInitSuccess;
    }
}
