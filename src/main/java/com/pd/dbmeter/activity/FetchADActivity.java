/*
 * Hosts a full-screen video ad. actionStart opens the activity, and onCreate asks TT_FullVideo to
 * load the ad into it. The listener posts show, click, skip and load-failure events to the
 * analytics utility. The activity finishes itself when the ad is closed or fails to load, and
 * onDestroy releases the loader.
 */
package com.pd.dbmeter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import api.ttfullvideo.FullVideo_API_TT;

import com.dotools.toutiaolibrary.TT_FullVideo;
import com.dotools.umlibrary.UMPostUtils;
import com.pd.dbmeter.AppConfig;

// 穿山甲全屏广告视频
public class FetchADActivity extends AppCompatActivity {

    /**
     * One loader per activity instance; onDestroy passes teardown to it.
     */
    protected TT_FullVideo tt = new TT_FullVideo();

    /**
     * Started from the application context, so it needs a new task.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, FetchADActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts at once and no layout is set; the activity stays open until onObClose or
        // onError finishes it.
        tt.LoadTTFullVideo(FetchADActivity.this, "YOUR_TT_APP_ID", AppConfig.TT_FETCH_ID, 1, false,
                1, new FullVideo_API_TT.TTFullVideoListener() {
                    //全屏视频显示
                    @Override
                    public void onObShow() {
                        UMPostUtils.INSTANCE.onEvent(getApplicationContext(),
                                "fullscreen_chaping_show");
                    }

                    //全屏视频点击
                    @Override
                    public void onObVideoBarClick() {
                        UMPostUtils.INSTANCE.onEvent(getApplicationContext(),
                                "fullscreen_chaping_click");
                    }

                    //全屏视频关闭
                    @Override
                    public void onObClose() {
                        // Closing the ad is the normal exit; finishing also leads to onDestroy
                        // releasing tt.
                        finish();
                    }

                    //跳过
                    @Override
                    public void onSkippedVideo() {
                        UMPostUtils.INSTANCE.onEvent(getApplicationContext(),
                                "fullscreen_chaping_skip");
                    }

                    //播放完成
                    @Override
                    public void onVideoComplete() {
                    }

                    //拉取失败
                    @Override
                    public void onError(int code, String msg) {
                        // A failed load is reported and logged with its code, then the activity
                        // finishes rather than staying open with no content.
                        UMPostUtils.INSTANCE.onEvent(getApplicationContext(),
                                "fullscreen_chaping_pullfailed");
                        Log.e("FetchADActivity", msg + "--" + code);
                        finish();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Running in onDestroy covers both finish paths and destruction by the system.
        tt.onDestroy();
    }
}
