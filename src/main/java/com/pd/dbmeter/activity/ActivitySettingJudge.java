/*
 * Calibration screen. A seek bar sets the volume offset stored in DbConfig, while live readings
 * show the current, lowest and highest values. onCreate starts DbRecorderServices with the DB_VOL
 * action and registers a DbReceiver for that same action. Its callback parses each reading. When a
 * reading passes the recording threshold plus the offset, it updates Min and Max and the three
 * labels. onDestroy unregisters the receiver.
 */
package com.pd.dbmeter.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pd.dbmeter.AppConfig;
import com.pd.dbmeter.DbConfig;
import com.pd.dbmeter.R;
import com.pd.dbmeter.base.BaseActivity;
import com.pd.dbmeter.service.DbReceiver;
import com.pd.dbmeter.service.DbRecorderServices;
import com.pd.dbmeter.service.ReceiverKey;
import com.pd.dbmeter.utils.BitmapUtil;
import com.pd.dbmeter.utils.StringUtil;

import taoketianxia.px.com.common_util.util.LogUtil;

/**
 * 设置 - 校准
 */
public class ActivitySettingJudge extends BaseActivity {


    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvNormalTitle)
    TextView tvNormalTitle;
    @BindView(R.id.tvCurrent)
    TextView tvCurrent;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tvCurrentTxt)
    TextView tvCurrentTxt;
    @BindView(R.id.tvMax)
    TextView tvMax;
    @BindView(R.id.tvMaxTxt)
    TextView tvMaxTxt;
    @BindView(R.id.tvMin)
    TextView tvMin;
    @BindView(R.id.tvMinTxt)
    TextView tvMinTxt;


    private DbReceiver dbReceiver;

    // 测量值的最小值 , 默认设置为正常环境值
    private double Min = 30;

    // 测量值的最大值
    private double Max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_judge);
        ButterKnife.bind(this);
        setMainStyleStatusBar(true);

        StringUtil.changeFont(tvMin, "fonts/GravityLight_66Ro.otf");
        StringUtil.changeFont(tvMax, "fonts/GravityLight_66Ro.otf");
        StringUtil.changeFont(tvCurrent, "fonts/GravityUltralight_9AMZ.otf");

        StringUtil.changeFont(tvMinTxt, "fonts/GravityLight_66Ro.otf");
        StringUtil.changeFont(tvMaxTxt, "fonts/GravityLight_66Ro.otf");
        StringUtil.changeFont(tvCurrentTxt, "fonts/GravityUltralight_9AMZ.otf");

        tvNormalTitle.setText("校准");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });


        // Glide loads the thumb drawable asynchronously and scales it to an x100 square. It
        // replaces the seek bar thumb only when ready, and until then the default thumb shows.
        Glide.with(this)
                .asBitmap()
                .load(R.drawable.ic_seek_bar_thumb)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // 获取处理后的小图标
                        Bitmap bitmap1 = BitmapUtil.getNewBitmap(resource,
                                (int) getResources().getDimension(R.dimen.x100),
                                (int) getResources().getDimension(R.dimen.x100));

                        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap1);
                        seekBar.setThumb(bitmapDrawable);
                    }
                });


        // seekBar 进度 = 音量偏移值 + 20
        int value = DbConfig.getVolOffset();
        // For example, an offset of -5 gives progress 15 and an offset of 0 gives 20. The listener
        // is attached after this call, so this initial setProgress does not write the offset back.
        seekBar.setProgress(value + 20);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.i(AppConfig.LOG_TAG + "JUDGE:", progress + "");
                // Every progress change is saved at once, so progress 35 stores an offset of 15.
                // The next threshold check below already uses it.
                DbConfig.setVolOffset(progress - 20);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // 开启服务,持续获取音量大小
        Intent intent = new Intent(ActivitySettingJudge.this, DbRecorderServices.class);
        // The service intent and the receiver filter use the same action string.
        intent.setAction(ReceiverKey.DB_VOL);
        startService(intent);

        dbReceiver = new DbReceiver();
        IntentFilter fil = new IntentFilter();
        fil.addAction(ReceiverKey.DB_VOL);
        registerReceiver(dbReceiver, fil);
        dbReceiver.setIdbReceiver(new DbReceiver.IDBReceiver() {
            @Override
            public void getDbValue(String db) {
                // A reading string that is not numeric throws NumberFormatException here.
                double value = Double.valueOf(db);

                // 当测量值大于最小记录值时,更新显示
                if (value > DbConfig.minDbRecordVol + DbConfig.getVolOffset()) {

                    if (value > Max) {
                        Max = value;
                    }

                    if (value < Min) {
                        Min = value;
                    }

                    // The cast truncates, so 42.9 is shown as 42.
                    tvCurrent.setText("" + (int) value);
                    tvMin.setText("" + (int) Min);
                    tvMax.setText("" + (int) Max);

                }
            }

            @Override
            public void getDbByte(byte[] data) {

            }

            @Override
            public void getFftByte(int[] data) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the registerReceiver call in onCreate. Without it, the receiver would
        // outlive the activity.
        unregisterReceiver(dbReceiver);
    }

}
