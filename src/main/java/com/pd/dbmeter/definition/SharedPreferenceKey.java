/*
 * String keys for values kept through SharedPreferenceUtil. DbConfig reads and writes
 * sp_auto_save_time through these keys.
 */
package com.pd.dbmeter.definition;

/**
 * SharedPreference 的键
 */
public class SharedPreferenceKey {
    public static final String sp_first_launch = "sp_first_launch";//启动次数
    public static final String sp_last_version_value = "sp_last_version_value";//上次的版本名
    public static final String sp_save_history = "sp_save_history";//历史记录（json）
    public static final String sp_rate_record = "sp_rate_record";//录音页好评弹窗
    public static final String sp_rate_capture = "sp_rate_capture";//拍照页好评弹窗
    public static final String sp_auto_save_time = "sp_auto_save_time";//自动保存延时（秒）
}
