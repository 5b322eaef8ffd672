package com.ido.news.splashlibrary.view;

import com.ido.news.splashlibrary.callback.SplashCallBack;

/**
 * Stand-in for the maker's splash ad library (splashlibrary), which no registry serves: the splash
 * ad view. There is no ad service, so show() reports onFailed at once.
 */
public class SplashView {

    private final SplashCallBack mCallBack;

    SplashView(SplashCallBack callBack) {
        mCallBack = callBack;
    }

    public void show() {
        if (mCallBack != null) {
            mCallBack.onFailed();
        }
    }
}
