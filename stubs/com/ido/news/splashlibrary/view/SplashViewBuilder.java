package com.ido.news.splashlibrary.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.ido.news.splashlibrary.callback.SplashCallBack;

/**
 * Stand-in for the maker's splash ad library (splashlibrary), which no registry serves: builds the
 * splash ad view. The ad ids and options are kept as given; there is no ad service to use them.
 */
public class SplashViewBuilder {

    private final Activity mActivity;
    private ViewGroup mViewGroup;
    private boolean mIsShowIcon;
    private String mTxNativePosID;
    private String mTtAppId;
    private String mTtNativePosID;
    private boolean mIsFullShow;
    private SplashCallBack mCallBack;

    public SplashViewBuilder(Activity activity) {
        mActivity = activity;
    }

    public SplashViewBuilder setViewGroup(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
        return this;
    }

    public SplashViewBuilder setIsShowIcon(boolean isShowIcon) {
        mIsShowIcon = isShowIcon;
        return this;
    }

    public SplashViewBuilder setTxNativePosID(String txNativePosID) {
        mTxNativePosID = txNativePosID;
        return this;
    }

    public SplashViewBuilder setTtAppId(String ttAppId) {
        mTtAppId = ttAppId;
        return this;
    }

    public SplashViewBuilder setTtNativePosID(String ttNativePosID) {
        mTtNativePosID = ttNativePosID;
        return this;
    }

    public SplashViewBuilder setIsFullShow(boolean isFullShow) {
        mIsFullShow = isFullShow;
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
