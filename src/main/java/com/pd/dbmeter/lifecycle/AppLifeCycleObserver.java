/*
 * Watches a lifecycle and launches FetchADActivity when the owner starts again after being stopped
 * long enough. onCreate and onStop record the time in mLastBackgroundTS. onStart measures the time
 * since then against the stored fetch-ad time in seconds and against a 500 ms floor, but only when
 * the GDT status switch reports enabled.
 */
package com.pd.dbmeter.lifecycle;

import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.Utils;
import com.dtbus.ggs.KGSManager;
import com.pd.dbmeter.activity.FetchADActivity;
import com.pd.dbmeter.sp.SPManager;

public class AppLifeCycleObserver implements DefaultLifecycleObserver {
    private static final long DEFAULT_TIME_GAP = 500L;
    private static final String TAG = "AppLifeCycleObserver";

    /**
     * Milliseconds. Set on create and on every stop, so the first start is measured from creation.
     */
    private long mLastBackgroundTS;

    public interface ForegroundListener {
    }


    @Override
    public void onCreate(LifecycleOwner owner) {
        Log.d(TAG, "onCreate: ");
        mLastBackgroundTS = System.currentTimeMillis();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        Log.d(TAG, "onStart: " + owner.getClass().getSimpleName());
        // When the switch is off, the method returns before the time gap is checked, so nothing is
        // launched.
        boolean enable = KGSManager.Companion.getKGStatus(KGSManager.Companion.getGDT(), Utils.getApp());
        Log.d(TAG, "initNativeAD: banner广告开关: " + enable);
        if (!enable) {
            return;
        }
        long timeDiff = System.currentTimeMillis() - mLastBackgroundTS;
        // Both limits must be passed. With a stored time of 5 seconds, a 7000 ms gap launches the
        // activity and a 3000 ms gap does not. With a stored time of 0, any gap over 500 ms
        // launches it.
        if (timeDiff > (SPManager.INSTANCE.getFetchADTime() * 1000L) && timeDiff > DEFAULT_TIME_GAP) {
            FetchADActivity.actionStart(Utils.getApp());
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        Log.d(TAG, "onResume: " + owner.getClass().getSimpleName());
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        Log.d(TAG, "onPause: ");
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Log.d(TAG, "onStop: " + owner.getClass().getSimpleName());
        mLastBackgroundTS = System.currentTimeMillis();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Log.d(TAG, "onDestroy: ");
    }
}
