/*
 * Shows the launch screen and then opens MainActivity. On first start a WelcomeDialog must be
 * accepted before anything else runs. After that, showSP picks one of two paths: the SDK splash
 * view, polled every 500 ms until its SDK reports ready, or a logo with a short skip countdown.
 * Every exit goes through doNext, which relies on the shared mCanJump flag (false in onPause, true
 * in onResume), so a navigation requested while paused waits until the screen resumes. All delayed
 * tasks run on one handler, which onDestroy clears.
 */
package com.pd.dbmeter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.dotools.toutiaolibrary.TTManagerHolder;
import com.dotools.umlibrary.UMPostUtils;
import com.dtbus.ggs.KGSManager;
import com.ido.news.splashlibrary.callback.SplashCallBack;
import com.ido.news.splashlibrary.view.SplashView;
import com.ido.news.splashlibrary.view.SplashViewBuilder;
import com.pd.dbmeter.AppConfig;
import com.pd.dbmeter.MyApplication;
import com.pd.dbmeter.R;
import com.pd.dbmeter.base.BaseActivity;
import com.pd.dbmeter.definition.SharedPreferenceKey;
import com.pd.dbmeter.utils.CommonFunction;
import com.pd.dbmeter.view.dialog.WelcomeDialog;

import taoketianxia.px.com.common_util.util.SharedPreferenceUtil;

/**
 * 欢迎页面 进入APP 首先出现，之后显示 主页面
 */
public class ActivityLaunch extends BaseActivity{

    @BindView(R.id.splash_container)
    FrameLayout splashContainer;
    @BindView(R.id.logo_icon)
    ImageView logo;
    @BindView(R.id.splash_skip)
    TextView splashSkip;
    /**
     * One main-thread handler runs both the SDK poll and the logo countdown, so a single call can
     * cancel both.
     */
    private Handler handler = new Handler();
    /**
     * Failed readiness checks so far; with a 500 ms delay, the poll gives up at 5, about 2.5
     * seconds after the first check.
     */
    private int count = 0;
    /**
     * Trace: the first tick runs at once and turns 2 into 1 (label 跳过1); the next tick, 1000 ms
     * later, sees 1 and calls doNext, so the logo stays about one second.
     */
    private int time = 2;// 显示APP图标 时间
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (TTManagerHolder.getInitSuccess()) {
                // Once the SDK is ready, the splash view's callbacks take over calling doNext and
                // this poll stops rescheduling itself.
                mSplashView.show();
            } else {
                // mCanJump is forced true before giving up, so doNext navigates at once instead of
                // only arming the flag.
                if (count >= 5) {
                    mCanJump = true;
                    doNext();
                } else {
                    count++;
                    handler.postDelayed(runnable, 500);
                }
            }
        }
    };
    private Runnable runnableTwo = new Runnable() {
        @Override
        public void run() {
            if (time == 1) {
                handler.removeCallbacks(runnableTwo);
                doNext();
            } else {
                time--;
                splashSkip.setText("跳过" + time);
                handler.postDelayed(runnableTwo, 1000);
            }

        }
    };

    private SplashView mSplashView;
    private String TAG = "SPLASH_";
    private boolean mCanJump = false;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        //状态栏
        setMainStyleStatusBar(true);
        initData();

    }

    /**
     * 开屏广告
     */
    private void initData () {
        // On first start nothing else runs until the dialog is answered; otherwise the splash
        // starts straight away.
        if (CommonFunction.ifFirstStart()) {
            WelcomeDialog.newInstance(new WelcomeDialog.ButtonClickListener() {
                @Override
                public void onClickPositive (WelcomeDialog dialog) {
                    dialog.dismiss();
                    // Acceptance is stored and the policy grant submitted before initSdk and
                    // showSP, so the SDKs start only after the user agreed.
                    SharedPreferenceUtil.setParam(SharedPreferenceKey.sp_first_launch, 1);
                    UMPostUtils.INSTANCE.submitPolicyGrant(getApplication(), true);
                    ((MyApplication) getApplication()).initSdk();
                    showSP();
                }

                @Override
                public void onClickNegative (WelcomeDialog dialog) {
                    dialog.dismiss();
                    // Refusing exits the app without showing the splash or the main screen.
                    AppUtils.exitApp();
                }
            }).show(getSupportFragmentManager(), "userAgreementDialog");
        } else {
            showSP();
        }
    }

    private void showSP () {
        // When this KGSManager status for the full-screen-video key is true, the SDK splash is not
        // built and only the logo countdown runs.
        if (KGSManager.Companion.getKGStatus(KGSManager.Companion.getFULLSCREEN_VIDEO(),
                getApplicationContext())) {
            showSpTwo();
        } else {
            // The view is built into splashContainer but not shown here; runnable calls show once
            // the SDK reports ready.
            mSplashView = new SplashViewBuilder(ActivityLaunch.this).setViewGroup(splashContainer)
                    .setIsShowIcon(false).setTxNativePosID(AppConfig.GDT_SPLASH_ID).setTtAppId("YOUR_TT_APP_ID")
                    .setTtNativePosID(AppConfig.TT_SPLASH_ID).setIsFullShow(true)
            .setCallBack(new SplashCallBack() {
                        @Override
                        public void onSuccess () {
                            Log.d(TAG, "onSuccess: ");
                            doNext();
                        }

                        @Override
                        public void onFailed () {
                            Log.d(TAG, "onFailed: ");
                            doNext();
                        }

                        @Override
                        public void onSkip () {
                            Log.d(TAG, "onSkip: ");
                            doNext();
                        }

                        @Override
                        public void onClick () {
                            Log.d(TAG, "onClick: ");
                            // A click pauses this activity, and onPause clears the flag, so a
                            // later onSuccess or onSkip only re-arms it; MainActivity then opens
                            // from onResume when the user returns.
                            mCanJump = true;
                        }

                        @Override
                        public void onShow () {
                        }
                    }).creat();
            handler.post(runnable);
        }
    }

    private void showSpTwo () {
        try {
            logo.setVisibility(View.VISIBLE);
            splashSkip.setVisibility(View.VISIBLE);
            splashSkip.setText("跳过" + time);
            splashSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View view) {
                    // Disabling the label and removing the pending tick keeps a tap and the
                    // countdown from both calling doNext.
                    splashSkip.setEnabled(false);
                    handler.removeCallbacks(runnableTwo);
                    doNext();
                }
            });
            handler.post(runnableTwo);
        } catch (Exception e) {
            // Any failure while setting up the logo path goes straight to doNext.
            e.printStackTrace();
            doNext();
        }
    }

    private void doNext () {
        // In normal flow onResume has already set mCanJump true, so the first call navigates;
        // while paused, onPause cleared it, so this call only sets it and onResume performs the
        // navigation.
        if (!mCanJump) {
            mCanJump = true;
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isSplash", true);
        startActivity(intent);
        // finish removes the launch screen, so back from MainActivity does not return here.
        finish();
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        //拦截返回键和home键，仅在开屏容器可见时交给返回键默认处理
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back keeps its default handling only while the splash container is visible;
                // otherwise back and home are consumed by returning true.
                if (splashContainer.getVisibility() == View.VISIBLE) {
                    return super.onKeyDown(keyCode, event);
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume () {
        super.onResume();
        // On the first resume the flag is still false, so nothing navigates; on later resumes a
        // doNext deferred while paused runs here.
        if (mCanJump) {
            doNext();
        }
        mCanJump = true;
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Neither the SDK poll nor the logo countdown may navigate after the splash is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause () {
        super.onPause();
        // Clearing the flag turns the next doNext into a deferral until onResume.
        mCanJump = false;
    }

}
