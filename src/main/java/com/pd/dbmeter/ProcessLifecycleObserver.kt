/*
 * Launches FullVideoActivity when the whole app comes back to the foreground after staying in the
 * background longer than a remotely configured interval. ProcessLifecycleOwner calls onStop when
 * the app leaves the foreground, which records the time. It calls onStart when the app returns,
 * which runs check on every start except the first. check also requires the ad switch to be on, a
 * current activity outside limitName, and no ad screen already running.
 */
package com.pd.dbmeter

import android.content.Intent
import android.os.Handler
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.dotools.switchmodel.SMHolder
import com.pd.dbmeter.adv.ADVConstant

class ProcessLifecycleObserver(
    val application: MyApplication
) : DefaultLifecycleObserver {
    private var lastTime = 0L
    //间隔秒数
    private var limitTime = 1
    /**
     * MyApplication's activity callbacks write this; it stays null until the first activity is
     * created, and while it is null check does nothing.
     */
    var nowShowActivityName: String? = null
    private var isOnCreate = true
    var limitName =
        arrayOf("SplashActivity")

    var mHandler = Handler()


    override fun onCreate(owner: LifecycleOwner) {
        Log.e("AppObserver", "onCreate")
    }

    override fun onStart(owner: LifecycleOwner) {
        // 首次启动不检查，之后每次回到前台时检查
        if (isOnCreate) {
            isOnCreate = false

        } else {
            check()
        }
        Log.e("AppObserver", "onStart")
    }

    override fun onResume(owner: LifecycleOwner) {
        Log.e("AppObserver", "onResume")
    }

    override fun onPause(owner: LifecycleOwner) {

        Log.e("AppObserver", "onPause")
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.e("AppObserver", "onStop")
        lastTime = System.currentTimeMillis()
    }


    private fun check() {
        try {
            if (!ADVConstant.getFullVideoOpen(application)) {
                //如果没开插播,就直接返回
                return
            }
            limitTime =
                SMHolder.getInstance().hot.getHotIntervalTime(application, "full_video")
            // Integer division truncates the seconds. With limitTime 30, a gap of 30999 ms gives
            // 30, which is not more than 30, so no ad; a gap of 31000 ms gives 31 and passes. A
            // limit of zero or less turns the check off.
            if ((System.currentTimeMillis() - lastTime) / 1000 > limitTime && limitTime > 0) {
                if (nowShowActivityName.isNullOrEmpty()) {
                    return
                }
                var showActivityName = nowShowActivityName!!
                // For example, "ui.SplashActivity" becomes "SplashActivity" and matches limitName,
                // while a name without dots is used whole.
                val splitArr = showActivityName.split(".")
                if (!splitArr.isNullOrEmpty()) {
                    if (splitArr.size > 1) {
                        showActivityName = splitArr[splitArr.size - 1]
                    } else {
                        showActivityName = splitArr[0]
                    }
                    var isHas = false
                    for (it in limitName) {
                        if (showActivityName == it) {
                            isHas = true
                            break
                        }
                    }
                    if (!isHas) {
                        if (MyApplication.isFullVideoIng) {
                            return
                        }
                        // FLAG_ACTIVITY_NEW_TASK is needed because this start comes from the
                        // application context, which has no task of its own. The isFullVideoIng
                        // flag is read before the 500 ms wait, and FullVideoActivity sets it only
                        // in its own onCreate.
                        mHandler.postDelayed(Runnable {
                            val intent = Intent(application, FullVideoActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            application.startActivity(intent)
                        }, 500)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
