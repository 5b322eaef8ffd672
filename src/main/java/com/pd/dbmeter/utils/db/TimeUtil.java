/*
 * Static helpers that turn a count of seconds into display text, either as Chinese hour, minute
 * and second units or as a zero-padded minutes:seconds pair, and format a Date with a pattern the
 * caller gives.
 */
package com.pd.dbmeter.utils.db;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式工具类
 */
public class TimeUtil {

    /**
     * 秒数转为 "X小时Y分钟Z秒"，为 0 的部分省略：5 为 "5秒"，60 为 "1分钟"，5400 为 "1小时30分钟"，0 为 "0秒"
     */
    public static String secondToTimeAutoSave(long seconds) {
        long hours = seconds / 3600;
        // Taking the remainder by 3600 before dividing by 60 drops whole hours, so 3725 gives 2
        // minutes here.
        long minutes = seconds % 3600 / 60;
        long second = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (minutes > 0) {
            sb.append(minutes).append("分钟");
        }
        if (second > 0) {
            sb.append(second).append("秒");
        }
        // Reached only when no part is positive, which covers an input of 0 and any negative input
        // such as -5.
        if (sb.length() == 0) {
            sb.append("0秒");
        }
        return sb.toString();
    }

    /**
     * 秒数转为 "MM:SS"，分钟不按小时进位：125 为 "02:05"，3725 为 "62:05"
     */
    public static String secondToTime(long seconds) {
        long minutes = seconds / 60;
        long second = seconds % 60;
        // A zero is added only below 10, so minutes of 100 or more print in full.
        return (minutes < 10 ? "0" + minutes : "" + minutes) + ":" + (second < 10 ? "0" + second : "" + second);
    }

    /**
     * 按 pattern 格式化日期
     */
    public static String changeDate2Str(Date date, String pattern) {
        // A new SimpleDateFormat is built on each call, so no formatter is shared between callers.
        return new SimpleDateFormat(pattern).format(date);
    }
}
