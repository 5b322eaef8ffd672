/*
 * Bound service that measures sound level and records audio. Binding runs a permission check; on
 * success it starts a one-second Timer, installs an AudioRecordUtil callback and starts dB
 * listening. The callback rebroadcasts each dB reading, raw byte buffer and FFT array as separate
 * intents. Each tick adds the current dB to the listening totals, starts recording once listening
 * has lasted the configured delay, adds to the recording totals while recording, and keeps a
 * rolling per-second map. At the maximum recording length, stopRecord saves a history entry and
 * resets every counter.
 */
package com.pd.dbmeter.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.blankj.utilcode.util.PermissionUtils;
import com.dotools.umlibrary.UMPostUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pd.dbmeter.AppConfig;
import com.pd.dbmeter.Constant;
import com.pd.dbmeter.DbConfig;
import com.pd.dbmeter.MyApplication;
import com.pd.dbmeter.bean.DbInfoBean;
import com.pd.dbmeter.definition.IntentKeys;
import com.pd.dbmeter.definition.SharedPreferenceKey;
import com.pd.dbmeter.utils.PermissionUtil;
import com.pd.dbmeter.utils.ToastUtil;
import com.pd.dbmeter.utils.db.AudioRecordUtil;
import com.pd.dbmeter.utils.db.DbCalculationUtil;
import com.pd.dbmeter.utils.db.TimeUtil;
import com.yanzhenjie.permission.AndPermission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import taoketianxia.px.com.common_util.util.LogUtil;
import taoketianxia.px.com.common_util.util.SharedPreferenceUtil;

public class DbRecorderServices extends Service {
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds counted by timer ticks since the last reset. It is compared with recordDelay to
     * decide when recording starts and whether stopRecord saves history.
     */
    private long dbListeningDuration = 0;
    /**
     * Ticks counted only while AudioRecordUtil reports recording; reaching
     * DbConfig.dbRecorderWavTimeLong ends the session.
     */
    private long dbRecordDuration = 0;
    /**
     * Sums of the clamped per-tick dB values over listening and over recording; dbRecordCum with
     * dbRecordDuration feeds the saved average.
     */
    private long dbListeningCum;
    private long dbRecordCum;
    /**
     * Latest reading plus the configured offset; the recorder callback writes it and each timer
     * tick reads it.
     */
    private double dbCurrentValue = 0;
    private DbBinder dbBinder;
    private AudioRecordUtil audioRecordUtil;
    /**
     * Listening seconds to wait before recording starts; startRecord reads it from preferences.
     */
    private int recordDelay;

    public DbRecorderServices() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dbBinder = new DbBinder();
        audioRecordUtil = new AudioRecordUtil(MyApplication.getContext());
    }

    private void startListening() {
        // When the permission is not granted, nothing is started and dB listening is stopped.
        if (!PermissionUtils.isGranted(PermissionUtil.recordPermission)) {
            ToastUtil.showToast(MyApplication.getContext(), "录音所需权限被禁止，请到设置中开启");
            audioRecordUtil.stopDbListen();
            return;
        }
        PermissionUtil.getPermission(PermissionUtil.recordPermission, new PermissionUtil.IPermission() {
            @Override
            public void onSuccess() {
                // The callback is installed before startDbRecordListener, so the first readings
                // are already broadcast.
                dbBinder.startRecorder();
                audioRecordUtil.setiRecorder(new AudioRecordUtil.IRecorder() {
                    @Override
                    public void getDB(double db) {
                        Intent intent = new Intent();
                        intent.setAction(ReceiverKey.DB_VOL);
                        Bundle bundle = new Bundle();
                        // A negative sum is sent as "0.0", because the int 0 is promoted to
                        // double, but the field keeps the raw value until the timer clamps it. For
                        // example, a reading of 30 with an offset of -40 stores -10 and broadcasts
                        // "0.0".
                        dbCurrentValue = db + DbConfig.getVolOffset();
                        bundle.putString("dbValue", (dbCurrentValue < 0 ? 0 : dbCurrentValue) + "");
                        // This int tags the broadcast kind: 1 for the value, 2 for bytes, 3 for
                        // FFT.
                        bundle.putInt("dbPermission", 1);
                        intent.putExtra(IntentKeys.BUNDLE, bundle);
                        sendBroadcast(intent);
                    }

                    @Override
                    public void getByte(byte[] bytes) {
                        Intent intent = new Intent();
                        intent.setAction(ReceiverKey.DB_VOL_BYTE);
                        Bundle bundle = new Bundle();
                        bundle.putByteArray("dbByte", bytes);
                        bundle.putInt("dbPermission", 2);
                        intent.putExtra(IntentKeys.BUNDLE, bundle);
                        sendBroadcast(intent);
                    }

                    @Override
                    public void getFFt(int[] fftBytes) {
                        Intent intent = new Intent();
                        intent.setAction(ReceiverKey.DB_VOL_FFT);
                        Bundle bundle = new Bundle();
                        bundle.putIntArray("dbFftByte", fftBytes);
                        bundle.putInt("dbPermission", 3);
                        intent.putExtra(IntentKeys.BUNDLE, bundle);
                        sendBroadcast(intent);
                    }
                });
                dbBinder.startDbRecordListener();
            }

            @Override
            public void onFail(List<String> deniedList) {
                // The toast depends on whether the permission is permanently denied; either way,
                // listening is stopped.
                if (AndPermission.hasAlwaysDeniedPermission(MyApplication.getContext(), deniedList)) {
                    ToastUtil.showToast(MyApplication.getContext(), "录音所需权限被禁止，请到设置中开启");
                } else {
                    ToastUtil.showToast(MyApplication.getContext(), "请开启录音权限才能正常使用此处功能");
                }
                audioRecordUtil.stopDbListen();
            }
        });

    }

    private void startRecord() {
        final LinkedHashMap<String, String> dbValueMap = Constant.getDbValueMap();
        // The stored preference is cast to int, so it must be saved as an Integer; the DbConfig
        // value is the default when it is unset.
        recordDelay = (int) SharedPreferenceUtil.getParam(SharedPreferenceKey.sp_auto_save_time, DbConfig.getAutoSaveTimeDelay());
        // The Timer is reused while it exists, and stopRecord nulls it because a cancelled Timer
        // cannot schedule again. Cancelling the old task keeps a single task ticking.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Recording opens on the first tick where listening has already lasted recordDelay
                // seconds, checked before this tick's increment. With a delay of 5, that is the
                // sixth tick.
                if (!audioRecordUtil.isRecording() && dbListeningDuration >= recordDelay) {
                    audioRecordUtil.openRecord();
                }
                // Once the recording reaches its maximum length, stopRecord saves the session and
                // cancels this timer, and then the collected map is published. Returning skips
                // this tick's accumulation.
                if (dbRecordDuration >= DbConfig.dbRecorderWavTimeLong) {
                    stopRecord();
                    //生成图表数据 显示
                    Constant.setDbValueMap(dbValueMap);
                    return;
                }
                // Clamps negative readings so the totals and the map never receive values below 0.
                dbCurrentValue = dbCurrentValue < 0 ? 0 : dbCurrentValue;
                if (audioRecordUtil.isRecording()) {
                    dbRecordDuration += 1;
                    dbRecordCum += dbCurrentValue;
                }
                dbListeningDuration += 1;
                dbListeningCum += dbCurrentValue;
                try {
                    // Keys are tick numbers as strings. When the map is full, the key exactly max
                    // ticks old is removed: with a max of 60, tick 61 removes "1" before adding
                    // "61", which keeps 60 entries.
                    if (dbValueMap.size() >= DbConfig.maxShowStatisticDialogTime) {
                        dbValueMap.remove(dbListeningDuration - DbConfig.maxShowStatisticDialogTime + "");
                    }
                } catch (Exception e) {
                    LogUtil.e(AppConfig.LOG_TAG + "_set_statistic_dialog_data_error", e.toString());
                }
                // Stored values are truncated to whole dB; LinkedHashMap keeps them in tick order.
                dbValueMap.put(dbListeningDuration + "", (int) dbCurrentValue + "");
            }
        };
        // Runs at once and then every 1000 ms, so each tick counts as one second.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Saves a history entry only if a recording is in progress and listening has reached
     * recordDelay. Then, in every case, it cancels the timer, zeroes all counters and stops the
     * audio recording.
     */
    private void stopRecord() {
        //保存录音信息到历史记录

        if (audioRecordUtil.isRecording() && dbListeningDuration >= recordDelay) {
            DbInfoBean dbInfoBean = new DbInfoBean();
            dbInfoBean.setMin(((int) DbCalculationUtil.getMinVolDb()) + "");
            dbInfoBean.setMax(((int) DbCalculationUtil.getMaxVolDb()) + "");
            // getAverageDb receives the sum of clamped per-second values and the number of
            // recorded seconds.
            dbInfoBean.setAverage(DbCalculationUtil.getAverageDb(dbRecordCum, dbRecordDuration) + "");
            dbInfoBean.setDuration(TimeUtil.secondToTime(dbRecordDuration));
            dbInfoBean.setFilePath(audioRecordUtil.getRecordFilePath());
            dbInfoBean.setFileDate(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date()));
            try {
                // History is one JSON array in preferences; a missing or empty value starts a new
                // list.
                String savedJson = (String) SharedPreferenceUtil.getParam(SharedPreferenceKey.sp_save_history, "");
                List<DbInfoBean> dbInfoList = null;
                if (savedJson == null || "".equals(savedJson)) {
                    dbInfoList = new ArrayList<>();
                } else {
                    dbInfoList = new Gson().fromJson(savedJson, new TypeToken<List<DbInfoBean>>() {
                    }.getType());
                }
                // The newest entry goes first. Any exception while loading or saving the history
                // is swallowed, so the teardown below still runs.
                dbInfoList.add(0, dbInfoBean);
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("duration", TimeUtil.secondToTimeAutoSave(dbRecordDuration));
                // Reports the recorded duration as an analytics event named "list_history" before
                // the history is saved.
                UMPostUtils.INSTANCE.onEventMap(MyApplication.getContext(), "list_history", eventMap);

                SharedPreferenceUtil.setParam(SharedPreferenceKey.sp_save_history, new Gson().toJson(dbInfoList));
            } catch (Exception e) {

            }
        }

        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = null;
        dbRecordDuration = 0;
        dbRecordCum = 0;
        dbListeningDuration = 0;
        dbListeningCum = 0;
        audioRecordUtil.stopRecord();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it;
        // listening is started from onBind instead.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = null;
        // Stops listening, then calls stopRecorder, which may still save a history entry if a
        // recording was running.
        dbBinder.stopDbRecordListener();
        dbBinder.stopRecorder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        startListening();
        return dbBinder;
    }

    /**
     * Binder returned from onBind; its methods call straight into this service instance, and
     * DbServiceConnection casts to it directly.
     */
    public class DbBinder extends Binder {
        public void checkPermission() {
            startListening();
        }

        public void startRecorder() {
            startRecord();
        }

        public void stopRecorder() {
            stopRecord();
        }

        public void startDbRecordListener() {
            if (audioRecordUtil != null) {
                audioRecordUtil.startDbListen();
            }
        }

        public void stopDbRecordListener() {
            if (audioRecordUtil != null) {
                audioRecordUtil.stopDbListen();
            }
        }

        /**
         * Reports true when no AudioRecordUtil exists; onCreate creates it.
         */
        public boolean isDbListening() {
            if (audioRecordUtil != null) {
                return audioRecordUtil.isDBListening();
            }
            return true;
        }

        /**
         * These getters return the service's live counters, which stopRecord resets to 0.
         */
        public long getDbListenDuration() {
            return DbRecorderServices.this.getDbListeningDuration();
        }

        public long getDbRecordDuration() {
            return DbRecorderServices.this.getDbRecordingDuration();
        }

        public long getDbListenCum() {
            return DbRecorderServices.this.getDbListeningCum();
        }


        public boolean isRecording() {
            if (audioRecordUtil != null) {
                return audioRecordUtil.isRecording();
            }
            return true;
        }
    }


    public long getDbListeningDuration() {
        return dbListeningDuration;
    }

    public long getDbRecordingDuration() {
        return dbRecordDuration;
    }

    public long getDbListeningCum() {
        return dbListeningCum;
    }
}
