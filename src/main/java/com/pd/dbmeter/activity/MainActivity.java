/*
 * Hosts four tab fragments in one content frame and connects them to the background recording
 * service. On the first resume with record permission, it binds the service and registers a
 * broadcast receiver. Each value the receiver passes to getDbValue becomes a fresh DbInfoBean with
 * max, min, average and a status word. Raw byte and FFT arrays are cached as they arrive.
 * Fragments read these through the public getters and control recording through methods that
 * forward to the service binder. Those methods do nothing until the connection is made. A screen
 * wake lock is held from onResume to onPause.
 */
package com.pd.dbmeter.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.pd.dbmeter.R;
import com.pd.dbmeter.adv.InteractionADUtils;
import com.pd.dbmeter.base.BaseTabActivity;
import com.pd.dbmeter.bean.DbInfoBean;
import com.pd.dbmeter.fragment.Fragment1;
import com.pd.dbmeter.fragment.Fragment2;
import com.pd.dbmeter.fragment.Fragment3;
import com.pd.dbmeter.fragment.Fragment4;
import com.pd.dbmeter.service.DbReceiver;
import com.pd.dbmeter.service.DbRecorderServices;
import com.pd.dbmeter.service.ReceiverKey;
import com.pd.dbmeter.utils.PermissionUtil;
import com.pd.dbmeter.utils.db.DbCalculationUtil;
import com.pd.dbmeter.utils.db.DbEnum;
import com.pd.dbmeter.view.MainTabBtn;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseTabActivity {

    @BindView(R.id.rlAll)
    RelativeLayout rlAll;
    @BindView(R.id.mt1)
    MainTabBtn mt1;
    @BindView(R.id.mt2)
    MainTabBtn mt2;
    @BindView(R.id.mt3)
    MainTabBtn mt3;
    @BindView(R.id.mt4)
    MainTabBtn mt4;
    @BindView(R.id.mainContent)
    FrameLayout mainContent;

    /**
     * Set by the first back press and reset by a timer thread 2000 ms later. A second press while
     * it is true exits.
     */
    private Boolean isExit = false;
    private MainTabBtn currentTab;
    /**
     * Null until onServiceConnected runs, which happens after bindService returns. The forwarding
     * methods below check it first.
     */
    private DbRecorderServices.DbBinder dbBinder;

    private PowerManager.WakeLock mWakeLock;
    private DbReceiver dbReceiver;
    private DbInfoBean dbBean;
    private double Max;
    private double Min;
    /**
     * Latest raw audio buffer and FFT result from the receiver. They stay null until the first
     * broadcast of each kind.
     */
    private byte[] dbBytes;
    private int[] fftByte;

    private Intent dbIntent;
    /**
     * Stays true until the service is bound. Without permission the setup is tried again on the
     * next resume.
     */
    private boolean isFirstLoad = true;
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            dbBinder = (DbRecorderServices.DbBinder) iBinder;

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    private boolean isShowHalfSplash = false;
    private boolean isActivityShow = false;
    private Handler mHandler = new Handler();
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that showHalfSplash reads the extra from the new intent,
        // not the one that started the activity.
        setIntent(intent);
        showHalfSplash();
    }

    private void showHalfSplash() {
        if (getIntent() != null) {
            isShowHalfSplash = getIntent().getBooleanExtra("isShowHalfSplash", false);
        }

        if (isShowHalfSplash) {
            Log.e("aabb", "showHalfInteraction");
            // The lambda reads isActivityShow when it runs 1000 ms later, so it sees whether
            // onResume or onPause happened last by then.
            mHandler.postDelayed(() -> InteractionADUtils.INSTANCE.showHalfInteraction(MainActivity.this, "MainActivity", "YOUR_INTERACTION_AD_ID", isActivityShow), 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setMainStyleStatusBar(true);
        initTab();
        keepScreenOpen();
        showHalfSplash();
    }

    private void keepScreenOpen() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm != null) {
            // SCREEN_DIM_WAKE_LOCK keeps the screen on, though it may be dimmed. The lock is only
            // created here and is acquired and released with the resume cycle.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "WakeLock");
        }
    }

    private void initTab() {

        mt1.setmClass(Fragment1.class);
        mt2.setmClass(Fragment2.class);
        mt3.setmClass(Fragment3.class);
        mt4.setmClass(Fragment4.class);

        //关闭tab，并设置当前选中的tab为第一个
        clearTabs();
        // The tab returned by changeTabs is kept as currentTab and passed back on the next switch.
        // On this first call currentTab is still null.
        currentTab = (MainTabBtn) changeTabs(currentTab, mt1, R.id.mainContent);

    }

    @Override
    protected Context getContext() {
        return MainActivity.this;
    }

    @OnClick({R.id.mt1, R.id.mt2, R.id.mt3, R.id.mt4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mt1:
                currentTab = (MainTabBtn) changeTabs(currentTab, mt1, R.id.mainContent);
                break;

            case R.id.mt2:
                currentTab = (MainTabBtn) changeTabs(currentTab, mt2, R.id.mainContent);
                break;

            case R.id.mt3:
                currentTab = (MainTabBtn) changeTabs(currentTab, mt3, R.id.mainContent);
                break;

            case R.id.mt4:
                currentTab = (MainTabBtn) changeTabs(currentTab, mt4, R.id.mainContent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后取消退出状态
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        // dbReceiver is set in the same block that binds the service, so a non-null receiver means
        // both registrations exist and must be undone.
        if (dbReceiver != null) {
            try {
                unregisterReceiver(dbReceiver);
                unbindService(mConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityShow = true;
        try {
            // Permission is checked on each resume until it is granted, so setup happens on the
            // first resume after the user allows recording.
            if (isFirstLoad) {//只有首次打开时执行内部
                if (PermissionUtils.isGranted(PermissionUtil.recordPermission)) {
                    dbIntent = new Intent(this, DbRecorderServices.class);
                    dbIntent.setAction(ReceiverKey.DB_VOL);
                    dbIntent.setAction(ReceiverKey.DB_VOL_BYTE);
                    dbIntent.setAction(ReceiverKey.DB_VOL_FFT);
                    bindService(dbIntent, mConnection, BIND_AUTO_CREATE);

                    //开启动态注册广播
                    dbReceiver = new DbReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ReceiverKey.DB_VOL);
                    intentFilter.addAction(ReceiverKey.DB_VOL_BYTE);
                    intentFilter.addAction(ReceiverKey.DB_VOL_FFT);
                    registerReceiver(dbReceiver, intentFilter);
                    dbReceiver.setIdbReceiver(new DbReceiver.IDBReceiver() {
                        @Override
                        public void getDbValue(String db) {

                            double currentVol = Double.valueOf(db);
                            dbBean = new DbInfoBean();
                            dbBean.setCurrentDb(db);

                            //赋值计算后的最大值和最小值
                            DbCalculationUtil.setCurrentVolDb(currentVol);
                            Max = DbCalculationUtil.getMaxVolDb();
                            Min = DbCalculationUtil.getMinVolDb();
                            dbBean.setMax(Max + "");
                            dbBean.setMin(Min + "");

                            //当前平均值计算
                            double average = DbCalculationUtil.getAverageDb(MainActivity.this);
                            dbBean.setAverage(average + "");

                            //赋值状态词
                            String dbStr = DbEnum.getDbStr(currentVol);
                            dbBean.setNoticeInfo(dbStr);

                        }

                        @Override
                        public void getDbByte(byte[] bufferReadResult) {
                            dbBytes = bufferReadResult;
                        }

                        @Override
                        public void getFftByte(int[] resultFFt) {
                            fftByte = resultFFt;
                        }
                    });

                    isFirstLoad = false;
                }
            }
            // Acquired on every resume and released in onPause, so the lock is held only while the
            // activity is in the foreground.
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityShow = false;
        try {
            if (mWakeLock != null) {
                mWakeLock.release();
            }
        } catch (Exception e) {
        }
    }

    //获取实时音量数据
    public DbInfoBean getDbBean() {
        return dbBean;
    }

    /**
     * Clears the max and min kept in DbCalculationUtil, which every later reading is compared
     * against.
     */
    public void releaseMaxAndMin() {
        DbCalculationUtil.release();
    }

    public void checkRecorderPermission() {
        if (dbBinder != null) {
            dbBinder.checkPermission();
        }
    }

    public void startRecord() {
        if (dbBinder != null) {
            dbBinder.startRecorder();
        }
    }

    public void stopRecord() {
        if (dbBinder != null) {
            dbBinder.stopRecorder();
        }
    }

    public void startDBListening() {
        if (dbBinder != null) {
            dbBinder.startDbRecordListener();
        }
    }

    public void stopDBListening() {
        if (dbBinder != null) {
            dbBinder.stopDbRecordListener();
        }
    }

    /**
     * The three duration and count getters return 0 before the service connects.
     */
    public long getDbListenDuration() {
        if (dbBinder != null) {
            return dbBinder.getDbListenDuration();
        } else {
            return 0;
        }
    }

    public long getDbRecordDuration() {
        if (dbBinder != null) {
            return dbBinder.getDbRecordDuration();
        } else {
            return 0;
        }
    }

    public long getDbListenCum() {
        if (dbBinder != null) {
            return dbBinder.getDbListenCum();
        } else {
            return 0;
        }
    }

    public byte[] getDbBytes() {
        return dbBytes;
    }

    public int[] getFFt() {
        return fftByte;
    }

    public boolean isDBListening() {
        if (dbBinder != null) {
            return dbBinder.isDbListening();
        } else {
            return true;
        }
    }

    public boolean isRecording() {
        if (dbBinder != null) {
            return dbBinder.isRecording();
        } else {
            return true;
        }

    }
}
