/*
 * Tracks the current, minimum and maximum decibel readings in static fields, ignoring readings at
 * or below a configured floor. It also averages a cumulative decibel sum over a duration.
 */
package com.pd.dbmeter.utils.db;

import android.app.Activity;

import com.pd.dbmeter.DbConfig;
import com.pd.dbmeter.activity.MainActivity;

public class DbCalculationUtil {
    /**
     * Starts at 20 until the first reading passes the floor.
     */
    private static double currentVolDb = 20;
    private static double maxVolDb;
    private static double minVolDb;

    public static double getCurrentVolDb() {
        return currentVolDb;
    }

    public static void setCurrentVolDb(double vol) {
        // Only readings above minDbRecordVol plus the current offset are taken. Lower ones leave
        // all three values unchanged.
        if (vol > DbConfig.minDbRecordVol + DbConfig.getVolOffset()) {
            currentVolDb = vol;
            // A minimum of 0 means unset, so the first accepted reading becomes the minimum.
            if(minVolDb==0){
                minVolDb = vol;
            }
            // These getters update min and max from currentVolDb as a side effect. They are called
            // here only for that effect.
            getMinVolDb();
            getMaxVolDb();
        }
    }

    public static double getMinVolDb() {
        if(currentVolDb<minVolDb){
            minVolDb = currentVolDb;
        }
        return minVolDb;
    }

    public static double getMaxVolDb() {
        if(currentVolDb>maxVolDb){
            maxVolDb = currentVolDb;
        }
        return maxVolDb;
    }

    /**
     * Resets min and max, but currentVolDb keeps its last value.
     */
    public static void release() {
        maxVolDb = 0;
        minVolDb = 0;
    }

    public static int getAverageDb(Activity activity) {
        // The activity must be a MainActivity. A duration of 0 is treated as 1. For example, a sum
        // of 1200 over 20 gives 60.
        return (int) (((MainActivity)activity).getDbListenCum() / (((MainActivity)activity).getDbListenDuration() == 0 ? 1 : ((MainActivity)activity).getDbListenDuration()));
    }

    public static int getAverageDb(double cum,long duration) {
        // Durations of zero or less become 1. The cast truncates, so 59.9 gives 59.
        return (int) (cum / (duration <= 0 ? 1 : duration));
    }
}
