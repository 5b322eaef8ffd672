/*
 * Holds one process-wide map of per-second dB readings.
 */
package com.pd.dbmeter;

import java.util.LinkedHashMap;

/**
 * 服务、分贝页和统计图表共用的分贝数据
 */
public class Constant {
    /**
     * 测量的秒数 → 该秒的分贝值（整数），按插入顺序排列
     */
    private static LinkedHashMap<String, String> dbValueMap = new LinkedHashMap<>();

    /**
     * Returns the shared instance itself, not a copy, so anything put into it is seen by every
     * other reader.
     */
    public static LinkedHashMap<String, String> getDbValueMap() {
        return dbValueMap;
    }

    /**
     * null 时换成空表，getDbValueMap 不会返回 null
     */
    public static void setDbValueMap(LinkedHashMap<String, String> dbValueMap) {
        Constant.dbValueMap = dbValueMap != null ? dbValueMap : new LinkedHashMap<String, String>();
    }
}
