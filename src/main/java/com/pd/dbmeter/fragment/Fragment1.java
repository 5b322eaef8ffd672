/*
 * Runs the sound-level page: it binds its widgets, labels the spectrum axes, and drives a disc
 * gauge, a wave view and current, minimum and maximum readouts from whatever MainActivity is
 * measuring. A 150 ms Timer polls MainActivity for a DbInfoBean and raw audio bytes, then posts
 * the widget updates to the UI thread. The record button asks for the microphone permission if it
 * is missing, and otherwise toggles listening by calling MainActivity's start and stop methods.
 * The static isListening flag is shared with other code through isIndexBtnOpen and is resynced
 * from MainActivity.isDBListening on each toggle and on each later resume. Stopping cancels the
 * timer, so every path that starts listening again restarts it first.
 */
package com.pd.dbmeter.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.PermissionUtils;
import com.dotools.dtcommon.utils.PermissionAlertPopWin;
import com.dotools.dtcommon.utils.PopwindowsManager;
import com.dotools.umlibrary.UMPostUtils;
import com.pd.dbmeter.AppConfig;
import com.pd.dbmeter.Constant;
import com.pd.dbmeter.DbConfig;
import com.pd.dbmeter.MyApplication;
import com.pd.dbmeter.R;
import com.pd.dbmeter.activity.MainActivity;
import com.pd.dbmeter.base.BaseFragment;
import com.pd.dbmeter.bean.DbInfoBean;
import com.pd.dbmeter.dialog.DialogStatisticChart;
import com.pd.dbmeter.utils.BytesTransUtil;
import com.pd.dbmeter.utils.PermissionUtil;
import com.pd.dbmeter.utils.StringUtil;
import com.pd.dbmeter.utils.ToastUtil;
import com.pd.dbmeter.view.AudioVisualizerView;
import com.pd.dbmeter.view.SoundDiscView;
import com.pd.dbmeter.view.VisualizerView;
import com.pd.dbmeter.view.WaveView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import taoketianxia.px.com.common_util.util.LogUtil;

public class Fragment1 extends BaseFragment {

    @BindView(R.id.fbView)
    SoundDiscView fbView;
    @BindView(R.id.ivBtn)
    ImageView ivBtn;
    @BindView(R.id.tvCurrent)
    TextView tvCurrent;
    @BindView(R.id.tvMin)
    TextView tvMin;
    @BindView(R.id.tvMax)
    TextView tvMax;
    @BindView(R.id.visualView)
    VisualizerView visualView;
    @BindView(R.id.llVer)
    LinearLayout llVer;
    @BindView(R.id.llHor)
    LinearLayout llHor;
    @BindView(R.id.tvCurrentTxt)
    TextView tvCurrentTxt;
    @BindView(R.id.tvMinTxt)
    TextView tvMinTxt;
    @BindView(R.id.tvMaxTxt)
    TextView tvMaxTxt;

    /**
     * Static, so every instance and every caller of isIndexBtnOpen share one value. It starts true
     * and is overwritten from MainActivity.isDBListening in initRecordFun and onResume, so
     * MainActivity's state wins over this copy.
     */
    private static boolean isListening = true;
    static final int yMax = 50;
    static final int yMin = 1;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment1;
    }

    @BindView(R.id.svVisual)
    SurfaceView svVisual;
    /**
     * Labels for the vertical axis of the spectrum, laid out top to bottom in llVer, one TextView
     * each.
     */
    private String[] visVerArray = {"-20", "-40", "-60", "-80", "-100", "-120"};
    /**
     * Nine frequency labels, laid out left to right in llHor with equal widths.
     */
    private String[] visHorArray = {"50", "100", "200", "500", "1k", "2k", "5k", "10k", "20k"};

    private AudioVisualizerView audioVisualizerView = new AudioVisualizerView();
    private Visualizer visualizer;

    /**
     * The order matters: views are styled, the axes are built and the surface is prepared before
     * the timer starts ticking against them.
     */
    @Override
    protected void init(View view) {
        StringUtil.changeFont(tvMin, "fonts/GravityLight_66Ro.otf");
        StringUtil.changeFont(tvMax, "fonts/GravityLight_66Ro.otf");
        StringUtil.changeFont(tvCurrent, "fonts/GravityUltralight_9AMZ.otf");
        StringUtil.changeFont(tvMinTxt, "fonts/GravityLight_66Ro.otf");
        StringUtil.changeFont(tvMaxTxt, "fonts/GravityLight_66Ro.otf");
        StringUtil.changeFont(tvCurrentTxt, "fonts/GravityUltralight_9AMZ.otf");

        // addView runs before getLayoutParams because the parent LinearLayout supplies the params,
        // which is also why the cast to LinearLayout.LayoutParams holds. Height 0 with weight 1
        // makes the six labels split llVer's height equally.
        for (int i = 0; i < visVerArray.length; i++) {
            TextView textView = new TextView(getActivity());
            textView.setText(visVerArray[i]);
            textView.setTextColor(Color.parseColor("#706D7F"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.y24));
            llVer.addView(textView);
            textView.setHeight(0);
            textView.setGravity(Gravity.RIGHT);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.weight = 1;
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
        }

        // Unlike the vertical loop, no size is forced to 0, so weight 1 shares only the space left
        // after each label's own width.
        for (int i = 0; i < visHorArray.length; i++) {
            TextView llhText = new TextView(getActivity());
            llhText.setText(visHorArray[i]);
            llhText.setTextColor(Color.parseColor("#706D7F"));
            llhText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.y24));
            llHor.addView(llhText);
            LinearLayout.LayoutParams hparams = (LinearLayout.LayoutParams) llhText.getLayoutParams();
            hparams.weight = 1;
            hparams.gravity = Gravity.CENTER;
            llhText.setLayoutParams(hparams);
        }

        audioVisualizerView.initDraw(svVisual, 25, (int) getResources().getDimension(R.dimen.y200), getActivity(), DbConfig.frequency);
        // Translucent format plus placing the surface on top lets the drawn spectrum show over the
        // views beneath it instead of over an opaque black surface.
        svVisual.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        svVisual.setZOrderOnTop(true);

        // The timer starts even without the record permission; it only reads what MainActivity
        // already holds.
        startTimer();

        bytesTransUtil = BytesTransUtil.getInstance();
        // The info block is 4:3 against the screen width, e.g. a width of 1080 gives a height of
        // 1080 * 4 / 3 = 1440.
        llInfo.getLayoutParams().height = MyApplication.getScreenWidth() * 4 / 3;

        if (!PermissionUtils.isGranted(PermissionUtil.recordPermission)) {
            ivBtn.setImageResource(R.drawable.ic_record_start);
        }

        // Without permission a click only asks for it; a second click after granting is what
        // starts listening.
        ivBtn.setOnClickListener(v -> {
            if (!PermissionUtils.isGranted(PermissionUtil.recordPermission)) {
                getPermission();
            } else {
                initRecordFun();
            }

        });

    }

    /**
     * Shows an explanation popup first and requests the record permission, with request code 100,
     * only after the user agrees. Both outcomes dismiss the popup. On failure, a permanent denial
     * gets a toast pointing to the system settings, and an ordinary denial gets a toast asking the
     * user to allow it. Success does not start recording by itself.
     */
    private void getPermission() {
        PopwindowsManager.getInstance().showPermissionPopWin(requireActivity(),
                "【我们需要您授予以下才能正常使用】\n\n" +
                        "权限使用说明：\n\n" +
                        "1.存储权限:用于保存测试后的截图存储至手机相册中\n" +
                        "2.麦克风权限:用于接收外部声音来进行噪音分贝测试\n\n" +
                        "※上述功能皆为本产品主功能，如不授权将无法正常使用！",
                new PermissionAlertPopWin.onClickCallback() {
                    @Override
                    public void onClickAgree() {
                        AndPermission.with(requireActivity()).requestCode(100).permission(
                                PermissionUtil.recordPermission
                        ).callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, List<String> grantPermissions) {
                                PopwindowsManager.getInstance().dismissPermissionPopWin();
                                AndPermission.hasPermission(requireActivity(), PermissionUtil.recordPermission);
                            }

                            @Override
                            public void onFailed(int requestCode, List<String> deniedPermissions) {
                                PopwindowsManager.getInstance().dismissPermissionPopWin();
                                if (AndPermission.hasAlwaysDeniedPermission(requireActivity(), deniedPermissions)) {
                                    ToastUtil.showToast(requireActivity(), "APP所需权限被禁止，请到设置中开启");

                                } else {
                                    ToastUtil.showToast(requireActivity(), "请开启相关权限才能正常使用APP功能");
                                }
                            }
                        }).start();
                    }
                }, false);
    }

    /**
     * 录制声音的页面使用开关
     */
    private void initRecordFun() {
        // MainActivity's state is read first because the timer or another page may have changed it
        // since the last click.
        isListening = ((MainActivity) getActivity()).isDBListening();
        HashMap<String, String> value = new HashMap<>();
        if (isListening) {
            ivBtn.setImageResource(R.drawable.ic_record_start);
            isListening = false;
            value.put("status", "暂停");
            // The statistics chart opens only once the shared value map holds at least
            // DbConfig.autoShowStatisticDialogTime entries; a shorter session stops without it.
            if (Constant.getDbValueMap() != null && Constant.getDbValueMap().size() >= DbConfig.autoShowStatisticDialogTime) {
                DialogStatisticChart statisticChart = new DialogStatisticChart(requireActivity());
                // Showing a dialog on a finishing activity would fail, so in that case it is built
                // but never shown.
                if (!requireActivity().isFinishing()) {
                    statisticChart.show();
                }

                statisticChart.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                    }
                });
                statisticChart.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
            }
            // The dialog is built before the map is cleared; clearing works on the shared map in
            // place, so the next session starts from zero entries.
            releaseListening();
            LinkedHashMap<String, String> valuesMap = Constant.getDbValueMap();
            valuesMap.clear();
            Constant.setDbValueMap(valuesMap);
        } else {
            //开启
            ivBtn.setImageResource(R.drawable.ic_record_stop);
            // Needed because releaseListening cancels the timer, and a cancelled Timer cannot be
            // scheduled again.
            startTimer();
            // The stored max and min are reset before listening and recording start, so the new
            // session's readouts don't inherit the old extremes.
            if (getActivity() != null) {
                ((MainActivity) getActivity()).releaseMaxAndMin();
                ((MainActivity) getActivity()).startDBListening();
                ((MainActivity) getActivity()).startRecord();
            }
            fbView.resetView();
            isListening = true;
            value.put("status", "开始");

        }
        // The same event is sent on start and on stop, told apart only by its status value.
        UMPostUtils.INSTANCE.onEventMap(requireContext(), "btn_start", value);

        LogUtil.e(AppConfig.LOG_TAG + "isBtnIndexOpen", "" + isListening);
    }


    /**
     * Lets onResume skip its resync on the first resume, because init has just set the page up.
     */
    private boolean isFirstLoad = true;
    /**
     * True only between onResume and onPause; the timer updates the wave view only while it is
     * true.
     */
    private boolean isShowingPage;

    private DbInfoBean dbInfoBean;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Runs on the Timer's own background thread, first at once and then every 150 ms (about 6–7
     * ticks a second). Any view change is posted to the UI thread. A timer still running is
     * cancelled first, so only one ever ticks.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(timerTask = new TimerTask() {
            @Override
            public void run() {

                // The tick can outlive the page's attachment, so each tick returns early while the
                // fragment has no activity.
                if (getActivity() == null) return;

                // Stored in a field so the UI runnable posted below reads it when it runs; it
                // shows whatever bean the latest tick stored.
                dbInfoBean = ((MainActivity) getActivity()).getDbBean();
                // Restores the start icon whenever MainActivity has stopped listening, even if
                // this page's button did not stop it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            if (!((MainActivity) getActivity()).isDBListening()) {
                                ivBtn.setImageResource(R.drawable.ic_record_start);
                            }
                        }

                    }
                });
                // setDatas is called here on the timer thread, not posted. Any exception in this
                // step is printed and the tick still goes on to the readouts.
                try {
                    if (isShowingPage) {
                        short[] shorts = bytesTransUtil.Bytes2Shorts(((MainActivity) getActivity()).getDbBytes());
                        if (shorts != null) {
                            waveView.setDatas(shorts);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Values arrive as strings. The disc gets the float, and the text drops the
                // fraction, e.g. "63.8" is shown as 63.
                if (dbInfoBean != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fbView.refreshView(Float.parseFloat(dbInfoBean.getCurrentDb()));
                            tvCurrent.setText("" + (int) (Double.parseDouble(dbInfoBean.getCurrentDb())));
                            tvMax.setText("" + (int) (Double.parseDouble(dbInfoBean.getMax())));
                            tvMin.setText("" + (int) (Double.parseDouble(dbInfoBean.getMin())));
                        }
                    });
                }
            }
        }, 0, 150);
    }


    @Override
    public void onPause() {
        super.onPause();
        isShowingPage = false;
    }

    /**
     * After the first resume, this resyncs the button, gauge and listening state with
     * MainActivity, but only while the record permission is granted.
     */
    @Override
    public void onResume() {
        super.onResume();
        isShowingPage = true;
        if (!isFirstLoad) {

            isListening = ((MainActivity) getActivity()).isDBListening();

            if (PermissionUtil.checkPermission(PermissionUtil.recordPermission)) {
                // MainActivity has stopped, so the page stops its own timer too and shows an idle
                // gauge.
                if (!isListening) {
                    releaseListening();
                    ivBtn.setImageResource(R.drawable.ic_record_start);
                    fbView.refreshView();

                } else {
                    // Still listening, so listening and recording are started again on
                    // MainActivity and the gauge is reset.
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).startDBListening();
                        ((MainActivity) getActivity()).startRecord();
                    }
                    fbView.resetView();
                    ivBtn.setImageResource(R.drawable.ic_record_stop);
                }
            }
        }
        isFirstLoad = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer lives as long as the fragment, which builds its page once.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Stops in two steps. A UI-thread runnable cancels the timer and its task, tells MainActivity
     * to stop listening and recording, and shows the start icon. Fifty milliseconds later a
     * Handler zeroes the three readouts and the disc. The Handler binds to the calling thread's
     * Looper, so this must be called from a thread that has one, as the click and onResume paths
     * do.
     */
    private void releaseListening() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fbView.releaseView();
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    ((MainActivity) getActivity()).stopDBListening();
                    ((MainActivity) getActivity()).stopRecord();

                    ivBtn.setImageResource(R.drawable.ic_record_start);
                }
            });
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvCurrent.setText("0");
                tvMax.setText("0");
                tvMin.setText("0");
                fbView.releaseView();
                fbView.refreshView(0);
            }
        }, 50);
    }

    @BindView(R.id.llInfo)
    LinearLayout llInfo;
    @BindView(R.id.waveView)
    WaveView waveView;
    private BytesTransUtil bytesTransUtil;

    /**
     * Returns the shared static flag, i.e. the value most recently set by any instance of this
     * page.
     */
    public static boolean isIndexBtnOpen() {
        return isListening;
    }

}
