package com.dotools.toutiaolibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import api.express.Express_API_TT;

/**
 * Stand-in for the maker's wrapper of the Toutiao ad SDK (toutiaolibrary), which no registry serves:
 * the express (banner) ad. There is no ad service, so every load reports onError on the main looper.
 */
public class TT_Express {

    public void LoadTTExpress(Activity activity, String codeId, int width, int height,
                              boolean optionA, boolean optionB, ViewGroup container,
                              Express_API_TT.TTExpressListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onError(TT_FullVideo.ERROR_NO_AD, TT_FullVideo.MESSAGE_NO_AD));
    }
}
