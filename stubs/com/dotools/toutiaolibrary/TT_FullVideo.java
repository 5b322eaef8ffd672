package com.dotools.toutiaolibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the maker's wrapper of the Toutiao ad SDK (toutiaolibrary), which no registry serves:
 * the full-screen video ad. There is no ad service, so every load reports onError on the main
 * looper, after the caller's current work (such as its onCreate) has finished.
 */
public class TT_FullVideo {

    /** Error code reported for every load. */
    static final int ERROR_NO_AD = -1;
    /** Error message reported for every load. */
    static final String MESSAGE_NO_AD = "无广告：广告服务不可用";

    public void LoadTTFullVideo(Activity activity, String posId, int orientation,
                                api.fullvideo.FullVideo_API_TT.TTFullVideoListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(ERROR_NO_AD, MESSAGE_NO_AD));
    }

    public void LoadTTFullVideo(Activity activity, String appId, String posId, int orientation,
                                boolean optionA, int optionB,
                                api.ttfullvideo.FullVideo_API_TT.TTFullVideoListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(ERROR_NO_AD, MESSAGE_NO_AD));
    }

    /**
     * Nothing is ever loaded, so there is nothing to show.
     */
    public void show(Activity activity) {
    }

    public void onDestroy() {
    }
}
