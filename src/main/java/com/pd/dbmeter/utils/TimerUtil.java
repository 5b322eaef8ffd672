/*
 * Converts between colon-separated clock strings and counts of seconds. The two parsers read
 * "H:M:S" and "M:S" strings; change and formatLongToTimeStr build zero-padded strings back from
 * seconds.
 */
package com.pd.dbmeter.utils;

public class TimerUtil {
    public static long formatTurnSecond(String time) {
        // Needs two colons: "01:02:03" gives indexes 2 and 5, and 3600 + 120 + 3 = 3723 seconds.
        // Without a second colon, substring throws, and non-numeric parts throw
        // NumberFormatException.
        int firstIndex = time.indexOf(":");
        int lastIndex = time.indexOf(":", firstIndex + 1);
        int hours = 0;
        int minutes = 0;
        int second;
        hours = Integer.parseInt(time.substring(0, firstIndex));
        minutes = Integer.parseInt(time.substring(firstIndex + 1, lastIndex));
        second = Integer.parseInt(time.substring(lastIndex + 1));
        return hours * 60 * 60 + (minutes * 60) + second;
    }

    public static long formatTurnSecond2(String time) {
        int firstIndex = time.indexOf(":");
        int minutes = 0;
        int second = 0;
        // Everything before the first colon is minutes and the rest is seconds: "05:30" gives 330,
        // and "90:00" gives 5400.
        minutes = Integer.parseInt(time.substring(0, firstIndex));
        second = Integer.parseInt(time.substring(firstIndex + 1, time.length()));
        return minutes * 60 + second;
    }

    public static String change(int time, boolean changeMinute) {
        int hours = 0;
        int minutes = 0;
        int second = 0;
        // temp is what is left under a whole hour: 3725 gives hours 1 and temp 125, which splits
        // into minutes 2 and second 5.
        int temp = time % 3600;
        if (time >= 3600) {
            hours = time / 3600;
            if (temp != 0) {
                if (temp >= 60) {
                    minutes = temp / 60;
                    if (temp % 60 != 0) {
                        second = temp % 60;
                    }
                } else {
                    second = temp;
                }
            }
        } else {
            minutes = time / 60;
            if (time % 60 != 0) {
                second = time % 60;
            }
        }
        // With changeMinute, the hour part is always shown ("00:02:05" for 125); without it, hours
        // appear only when nonzero ("02:05"). Parts of 10 or more are printed as they are, so
        // 36000 gives "10:00:00".
        if (changeMinute) {
            return (hours < 10 ? "0" + hours : hours) + ":" + ((minutes < 10 ? "0" + minutes : minutes)) + ":"
                    + ((second < 10 ? "0" + second : second)) + "";
        } else {
            return (hours == 0 ? "" : (hours < 10 ? "0" + hours : hours) + ":") + ((minutes < 10 ? "0" + minutes : minutes)) + ":"
                    + ((second < 10 ? "0" + second : second)) + "";
        }
    }

    public static String change(int time) {
        return change(time, false);
    }

    /**
     * 还剩多少小时
     */
    public static String formatLongToTimeStr(Long seconds) {
        // 3661 gives 1, 1 and 1, shown as "01:01:01"; a null argument throws when unboxed.
        long hour = seconds / 60 / 60;
        long minute = seconds / 60 % 60;
        long second = seconds % 60;
        // Prints the breakdown to standard output on every call.
        System.out.println("还剩" + hour + "小时" + minute + "分钟" + second + "秒");
        // Negative input gives negative parts, each printed as 00, and an hour part of 0 is left
        // out, so -65 gives "00:00".
        return (hour == 0 ? "" : (hour < 10 ? "0" + (hour < 0 ? 0 : hour) : hour) + ":") + ((minute < 10 ? "0" + (minute < 0 ? 0 : minute) : minute)) + ":"
                + ((second < 10 ? "0" + (second < 0 ? 0 : second) : second)) + "";
    }
}
