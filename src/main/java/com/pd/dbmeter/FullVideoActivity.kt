/*
 * Shows a full-screen video ad on its own screen. onCreate shows a loading dialog, raises the
 * shared MyApplication.isFullVideoIng flag and starts a TT_FullVideo load, and that load's
 * listener drives everything after. The listener reports analytics events and dismisses the dialog
 * once the ad shows or fails. It closes the screen on an error or when the ad is closed. When the
 * cached ad is ready, isActivityShow decides whether the ad is shown or dropped, and onDestroy
 * lowers the flag again.
 */
package com.pd.dbmeter

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import api.fullvideo.FullVideo_API_TT

import com.dotools.toutiaolibrary.TT_FullVideo
import com.dotools.umlibrary.UMPostUtils
import com.pd.dbmeter.dialog.DialogLoading

class FullVideoActivity : AppCompatActivity() {

    /**
     * The listener dismisses this on an error, on show, and when a ready ad is dropped, and each
     * of those callbacks checks it for null first.
     */
    var loadingDialog: DialogLoading? = null
    private var tt: TT_FullVideo? = null
    /**
     * This is true only between onResume and onPause, so a ready ad is never shown to a screen
     * that is not in the foreground.
     */
    var isActivityShow = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingDialog = DialogLoading(this, "视频正在加载中,请稍等...")
        loadingDialog!!.show()
        // ProcessLifecycleObserver.check reads this so it does not launch a second ad screen while
        // this one exists, and onDestroy resets it.
        MyApplication.isFullVideoIng = true
        showInteraction("YOUR_FULL_VIDEO_POSID")
    }

    private fun showInteraction(posid: String) {
        tt = TT_FullVideo()
        tt!!.LoadTTFullVideo(this, posid, 1, object : FullVideo_API_TT.TTFullVideoListener {
            override fun onError(code: Int, message: String) {
                UMPostUtils.onEvent(
                    this@FullVideoActivity.applicationContext,
                    "fullscreen_chaping_pullfailed"
                )
                Log.e("FullVideoError", message + "--" + code)
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }
                finish()

            }

            override fun onObShow() {
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }
                UMPostUtils.onEvent(
                    this@FullVideoActivity.applicationContext,
                    "fullscreen_chaping_show"
                )
            }

            override fun onObVideoBarClick() {

                UMPostUtils.onEvent(
                    this@FullVideoActivity.applicationContext,
                    "fullscreen_chaping_click"
                )
            }

            override fun onObClose() {
                finish()
            }

            override fun onSkippedVideo() {
                UMPostUtils.onEvent(
                    this@FullVideoActivity.applicationContext,
                    "fullscreen_chaping_skip"
                )
            }

            override fun onVideoComplete() {


            }

            override fun onFullScreenVideoCachedReady() {
                // 仅在页面可见时展示，否则直接关闭
                if (isActivityShow) {
                    if (tt != null) {
                        tt!!.show(this@FullVideoActivity)
                    }
                } else {
                    // Dropping the loaded ad here means it cannot be shown after this screen has
                    // decided to close.
                    tt = null
                    if (loadingDialog != null) {
                        loadingDialog!!.dismiss()
                    }
                    finish()
                }
            }

        })

    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
        isActivityShow = true
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
        isActivityShow = false
    }

    override fun finish() {
        super.finish()
        // Passing zero for both animations means every close of this screen happens without a
        // transition, whether it comes from an error, an ad close or an unseen ready ad.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        MyApplication.isFullVideoIng = false
    }
}
