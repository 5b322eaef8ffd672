/*
 * Loads one full-screen video ad through TT_FullVideo and shows it once it is cached, but only if
 * the caller reported the page as visible.
 */
package com.pd.dbmeter.adv

import android.app.Activity
import android.util.Log

import api.fullvideo.FullVideo_API_TT

import com.dotools.toutiaolibrary.TT_FullVideo

/**
 * 半屏插屏广告
 */
object InteractionADUtils {

    /**
     * 加载插屏广告，加载好时页面仍可见（isActivityShow）才展示；加载失败只记日志
     */
    fun showHalfInteraction(activity: Activity, page: String, posId: String, isActivityShow: Boolean) {
        // A new loader is made for each call, and the listener captures it so the cached ad can be
        // shown from inside the callback.
        val tt = TT_FullVideo()
        tt.LoadTTFullVideo(activity, posId, 1, object : FullVideo_API_TT.TTFullVideoListener {
            override fun onError(code: Int, message: String) {
                Log.e("InteractionAD", "$page: $message--$code")
            }

            override fun onObShow() {
            }

            override fun onObVideoBarClick() {
            }

            override fun onObClose() {
            }

            override fun onSkippedVideo() {
            }

            override fun onVideoComplete() {
            }

            override fun onFullScreenVideoCachedReady() {
                // isActivityShow is a value taken when the call was made. A page that was visible
                // then but is hidden while the ad loads still shows the ad.
                if (isActivityShow) {
                    tt.show(activity)
                }
            }
        })
    }
}
