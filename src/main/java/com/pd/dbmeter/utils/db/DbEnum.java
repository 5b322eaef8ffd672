/*
 * Maps a decibel reading to one of three message strings: 40 or below, above 40 and below 70, or
 * 70 and up.
 */
package com.pd.dbmeter.utils.db;

public class DbEnum {
    private static String dbStr1 = "此处环境音很适合办公或学习";
    private static String dbStr2 = "此处环境音可能会影响到您办公或学习";
    private static String dbStr3 = "此处环境音嘈杂，开启白噪音专注一下吧";

    public static String getDbStr(double dB) {
        // Boundaries: exactly 40 gets the first message, and exactly 70 gets the third.
        if (dB <= 40) {
            return dbStr1;
        } else if (dB > 40 && dB < 70) {
            return dbStr2;
        } else {
            return dbStr3;
        }
    }

}
