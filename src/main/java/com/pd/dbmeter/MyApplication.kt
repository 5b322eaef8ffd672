/*
 * Sets up process-wide state when the app starts. It stores the context and screen size in
 * companion fields, pre-initializes Umeng statistics and the switch model, and registers
 * ProcessLifecycleObserver with ProcessLifecycleOwner. Activity lifecycle callbacks pass that
 * observer the name of the latest created or resumed activity, which it uses to decide on
 * foreground ads. The ad and network SDKs start through initSdk, which onCreate calls only when
 * CommonFunction.ifFirstStart() returns false.
 */
package com.pd.dbmeter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.view.WindowManager

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex

import com.dotools.dtcommon.utils.ChannelMgr
import com.dotools.dtcommon.utils.PackageUtils
import com.dotools.switchmodel.SMHolder
import com.dotools.toutiaolibrary.TTManagerHolder
import com.dotools.umlibrary.UMPostUtils
import com.lzy.okgo.OkGo
import com.pd.dbmeter.utils.CommonFunction

import taoketianxia.px.com.common_util.BaseApplication
import taoketianxia.px.com.common_util.util.ToastUtil

class MyApplication : BaseApplication() {

    private var processLifecycleObserver: ProcessLifecycleObserver? = null
    override fun onCreate() {
        super.onCreate()
        val cxt = this
        umengChannel = ChannelMgr.getUmengChannel(cxt)
        processLifecycleObserver = ProcessLifecycleObserver(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(processLifecycleObserver!!)

        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {
                // localClassName is the class name relative to the package and may contain dots
                // for subpackages, so the observer keeps only its last segment.
                processLifecycleObserver!!.nowShowActivityName = activity.localClassName
            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                processLifecycleObserver!!.nowShowActivityName = activity.localClassName
            }
        })
        context = cxt
        ToastUtil.init(this)
        initScreen()
        initCamera()
        //预初始化友盟统计
        UMPostUtils.preInit(cxt, "YOUR_UMENG_APPKEY", umengChannel)
        SMHolder.getInstance()
            .init(cxt, packageName, PackageUtils.getVersionCode(cxt), umengChannel)

        if (!CommonFunction.ifFirstStart()) {
            initSdk()
        }
    }


    fun initSdk() {
        UMPostUtils.initAuto(this)
        //Toutiao
        TTManagerHolder.init(
            applicationContext,
            "YOUR_TOUTIAO_APPID",
            true,
            false
        )
        initAdSdk()
        OkGo.getInstance().init(this)
    }

    private fun initAdSdk() {
        // Handler() binds to the calling thread's looper, so when this is reached from onCreate
        // the check runs on the main thread about 100 ms later.
        Handler().postDelayed({
            //拉配置是否开启广告
            if (!TTManagerHolder.getIsSdkReady() && SMHolder.getInstance().getHasADVData(this@MyApplication)) {
                TTManagerHolder.start()
            }
        }, 100)

    }

    /**
     * 用新的空 VM 策略替换默认策略，不再检测 file:// Uri 暴露
     */
    private fun initCamera() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install must run in attachBaseContext, before any class from a secondary dex
        // file is loaded.
        MultiDex.install(this)
    }


    private fun initScreen() {
        val mWindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // These are read once, in onCreate, from the default display in pixels, so they reflect
        // the orientation the app started in.
        screenWidth = mWindowManager.defaultDisplay.width
        screenHeight = mWindowManager.defaultDisplay.height
    }

    override fun onTerminate() {
        super.onTerminate()
    }


    companion object {
        private var context: Context? = null
        var isFullVideoIng = false


        @get:JvmStatic
        var screenHeight = 0

        @get:JvmStatic
        var screenWidth = 0

        var umengChannel = ""

        @JvmStatic
        fun getContext(): MyApplication? {
            // This returns null until onCreate has stored the application, and the cast only
            // narrows the type of the stored instance.
            return context as MyApplication?
        }

    }
}
