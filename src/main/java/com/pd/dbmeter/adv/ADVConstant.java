/*
 * Tells whether the full-screen video ad is on, by asking the SMHolder singleton for the
 * "full_video" switch each time.
 */
package com.pd.dbmeter.adv;

import android.content.Context;

import com.dotools.switchmodel.SMHolder;

/**
 * 广告开关
 */
public class ADVConstant {

    /**
     * 全屏视频（插播）广告是否开启，读取 "full_video" 开关
     */
    public static boolean getFullVideoOpen(Context context) {
        return SMHolder.Companion.getInstance().isOpen(context, "full_video");
    }
}
