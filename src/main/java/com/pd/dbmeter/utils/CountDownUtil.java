/*
 * Runs one shared countdown that ticks once a second on a Timer thread and reports each remaining
 * count to an ICountDown on the UI thread. The counts, timer, context and instance are static, so
 * every caller works on the same run. Callers chain getInstance, setiCountDown, setDownTime and
 * startCountDown. Reaching 0 or calling stopCountDown cancels the timer and clears the instance
 * and context, so the next getInstance builds a fresh object with no listener.
 */
package com.pd.dbmeter.utils;

import android.content.Context;

import com.pd.dbmeter.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownUtil {

    private static Timer timer;
    private static CountDownUtil instance;
    private static int DOWN_COUNT = 30;
    private static int CURRENT_COUNT;
    private ICountDown iCountDown;
    private static Context context;

    public CountDownUtil(Context context) {
        this.context = context;
    }

    public CountDownUtil setiCountDown(ICountDown iCountDown) {
        this.iCountDown = iCountDown;
        // Returns the shared instance rather than this, so the chain stays on what getInstance
        // handed out.
        return instance;
    }

    public static CountDownUtil getInstance(Context context) {
        CountDownUtil.context = context;
        if (instance == null) {
            instance = new CountDownUtil(context);
        }
        return instance;
    }

    /**
     * Sets both values to the same number, so the next startCountDown is not taken as a run
     * already in progress.
     */
    public CountDownUtil setDownTime(int downCount) {
        DOWN_COUNT = downCount;
        CURRENT_COUNT = downCount;
        return instance;
    }

    public void startCountDown() {
        // Until setDownTime is first called, CURRENT_COUNT is 0 and DOWN_COUNT is 30, so a start
        // without it returns here.
        if (isCountingDown()) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The first run comes at once, so after setDownTime(3) the listener gets 2, 1
                    // and 0 about a second apart, then countComplete.
                    CURRENT_COUNT--;
                    // Copied so the UI runnable reports this tick's value even if it runs after
                    // the next decrement; context must be a BaseActivity for the cast below.
                    final int count = CURRENT_COUNT;
                    ((BaseActivity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (iCountDown != null) {
                                iCountDown.countDown(count);
                            }
                        }
                    });
                    if (CURRENT_COUNT <= 0) {
                        // Resetting to DOWN_COUNT makes isCountingDown false again; countComplete
                        // runs here on the timer thread, not through runOnUiThread.
                        CURRENT_COUNT = DOWN_COUNT;
                        if (iCountDown != null) {
                            iCountDown.countComplete();
                        }
                        this.cancel();
                        timer.cancel();
                        timer = null;
                        instance = null;
                        context = null;
                    }
                }
            };

            timer.schedule(timerTask, 0, 1000);
        }
    }

    private boolean isCountingDown() {
        if (CURRENT_COUNT != DOWN_COUNT) {
            return true;
        } else {
            return false;
        }
    }

    public void stopCountDown() {
        // CURRENT_COUNT stays where it stopped, so a later startCountDown returns at once until
        // setDownTime makes both counts equal.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        instance = null;
        context = null;
    }

    public interface ICountDown {
        void countDown(int currentTime);
        void countComplete();
    }
}
