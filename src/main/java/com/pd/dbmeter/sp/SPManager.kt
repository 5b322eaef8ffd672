/*
 * Wraps one stored Int in a Kotlin property. Each read or write of fetchADTime goes straight to
 * SharedPreferenceUtil, with no cached copy.
 */
package com.pd.dbmeter.sp

import taoketianxia.px.com.common_util.util.SharedPreferenceUtil

/**
 * 应用配置的存取
 */
object SPManager {
    private const val SP_FETCH_AD_TIME = "sp_fetch_ad_time"

    /**
     * 回到前台拉取广告的间隔（秒），默认 0
     */
    var fetchADTime: Int
        get() = SharedPreferenceUtil.getParam(SP_FETCH_AD_TIME, 0) as Int
        set(value) {
            SharedPreferenceUtil.setParam(SP_FETCH_AD_TIME, value)
        }
}
