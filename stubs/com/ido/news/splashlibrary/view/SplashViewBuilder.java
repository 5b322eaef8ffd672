package com.ido.news.splashlibrary.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.ido.news.splashlibrary.callback.SplashCallBack;

/**
 * Stand-in for the maker's splash ad library (splashlibrary), which no registry serves: builds the
 * splash ad view. There is no ad service, so the ad ids and options are not kept; only the callback is.
 */
public class SplashViewBuilder {

    private SplashCallBack mCallBack;

    public SplashViewBuilder(Activity activity) {
    }

    public SplashViewBuilder setViewGroup(ViewGroup viewGroup) {
        return this;
    }

    public SplashViewBuilder setIsShowIcon(boolean isShowIcon) {
        return this;
    }

    public SplashViewBuilder setTxNativePosID(String txNativePosID) {
        return this;
    }

    public SplashViewBuilder setTtAppId(String ttAppId) {
        return this;
    }

    public SplashViewBuilder setTtNativePosID(String ttNativePosID) {
        return this;
    }

    public SplashViewBuilder setIsFullShow(boolean isFullShow) {
        return this;
    }

    public SplashViewBuilder setCallBack(SplashCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public SplashView creat() {
        return new SplashView(mCallBack);
    }
}
