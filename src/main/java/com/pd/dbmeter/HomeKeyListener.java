/*
 * Turns the broadcast the system sends when its dialogs close into home-key callbacks. A caller
 * first sets an OnHomePressedListener, which also creates the receiver. It then calls startWatch
 * to register that receiver for this one action, and stopWatch to unregister it. Until a listener
 * is set, both watch calls do nothing. The receiver reads the broadcast's reason extra, maps
 * "homekey" to onHomePressed and "recentapps" to onHomeLongPressed, and only logs any other
 * reason.
 */
package com.pd.dbmeter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeKeyListener {

    private Context mContext;
    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private HomeKeyRecevier mRecevier;

    public interface OnHomePressedListener {
        void onHomeLongPressed();

        void onHomePressed();
    }

    /**
     * Runs for every close-system-dialogs broadcast while registered, and reports home presses
     * through whatever listener is currently set.
     */
    class HomeKeyRecevier extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            /**
             * 这个是关闭系统框时发出的广播
             */
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                // A broadcast with no reason extra is ignored entirely and not even logged.
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    Log.e(AppConfig.LOG_TAG  + "HomeKeyWatcher", "action:" + action + ",reason:" + reason);
                    if (mListener != null) {
                        /**
                         * 这个是检测到按下home键时发出的广播
                         */
                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                            mListener.onHomePressed();
                        } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                            mListener.onHomeLongPressed();
                        }
                    }
                }
            }
        }
    }

    public HomeKeyListener(Context context) {
        mContext = context;
        mFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // The receiver exists only once a listener has been set, and that is what startWatch and
        // stopWatch check before touching registration.
        mRecevier = new HomeKeyRecevier();
    }

    public void startWatch() {
        if (mRecevier != null) {
            mContext.registerReceiver(mRecevier, mFilter);
        }
    }

    /**
     * Android throws when asked to unregister a receiver that is not registered, so call this only
     * after startWatch.
     */
    public void stopWatch() {
        if (mRecevier != null) {
            mContext.unregisterReceiver(mRecevier);
        }
    }
}
