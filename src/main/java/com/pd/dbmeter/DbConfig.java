/*
 * Keeps the fixed audio capture format, which is 44100 Hz, mono and 16-bit PCM, together with the
 * measuring limits. It also wraps two stored user settings, the auto-save delay and the dB offset,
 * in getters and setters backed by SharedPreferenceUtil. getHistoryRecordTitle builds its text
 * from the stored delay each time it is called.
 */
package com.pd.dbmeter;

import android.media.AudioFormat;

import com.pd.dbmeter.definition.SharedPreferenceKey;
import com.pd.dbmeter.utils.db.TimeUtil;

import taoketianxia.px.com.common_util.util.SharedPreferenceUtil;

/**
 * 分贝测量的配置
 */
public class DbConfig {
    /**
     * 采样率
     */
    public static final int frequency = 44100;
    /**
     * 声道：单声道输入
     */
    public static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    /**
     * 编码：16位PCM
     */
    public static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * 可选的自动保存延时（秒）
     */
    public static final Integer[] autoSaveTimeArray = {5, 10, 30, 60, 300};
    /**
     * Used until sp_auto_save_time has been written, and equal to the first entry of
     * autoSaveTimeArray.
     */
    private static final int defaultAutoSaveTimeDelay = 5;

    /**
     * 低于此值（加校准值）的分贝不记录
     */
    public static final int minDbRecordVol = 0;
    /**
     * 录音最长时间（秒）
     */
    public static final int dbRecorderWavTimeLong = 600;
    /**
     * 图表保留的数据条数，达到时统计弹窗显示提示
     */
    public static final int maxShowStatisticDialogTime = 300;
    /**
     * 停止测量时自动显示统计弹窗所需的最少数据条数
     */
    public static final int autoShowStatisticDialogTime = 10;

    /**
     * 分贝校准值的存储键，范围 -20..20
     */
    private static final String sp_vol_offset = "sp_vol_offset";

    public static int getAutoSaveTimeDelay() {
        // Returns the stored delay, or 5 if setAutoSaveTimeDelay has never stored one.
        return (int) SharedPreferenceUtil.getParam(SharedPreferenceKey.sp_auto_save_time, defaultAutoSaveTimeDelay);
    }

    public static void setAutoSaveTimeDelay(int seconds) {
        // Any int is stored as given, and nothing here limits it to the values in
        // autoSaveTimeArray.
        SharedPreferenceUtil.setParam(SharedPreferenceKey.sp_auto_save_time, seconds);
    }

    public static int getVolOffset() {
        // Returns 0, meaning no correction, until setVolOffset has stored a value.
        return (int) SharedPreferenceUtil.getParam(sp_vol_offset, 0);
    }

    public static void setVolOffset(int volOffset) {
        // Stored as given, and the -20..20 range noted on the key is not checked here.
        SharedPreferenceUtil.setParam(sp_vol_offset, volOffset);
    }

    /**
     * 历史记录页标题
     */
    public static String getHistoryRecordTitle() {
        // The delay is read again on every call, so the title follows the latest
        // setAutoSaveTimeDelay.
        return "测量超过" + TimeUtil.secondToTimeAutoSave(getAutoSaveTimeDelay()) + "后将自动保存录音";
    }
}
