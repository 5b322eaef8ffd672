package com.ido.news.splashlibrary.callback;

/**
 * Stand-in for the maker's splash ad library (splashlibrary), which no registry serves: what the
 * splash view reports.
 */
public interface SplashCallBack {
    void onSuccess();

    void onFailed();

    void onSkip();

    void onClick();

    void onShow();
}
