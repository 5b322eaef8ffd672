/*
 * Shows a full-screen calibration dialog whose seek bar edits the stored volume offset, and shows
 * live max, min and current decibel readings while it is open. The context must be a MainActivity:
 * the dialog reads readings from it, starts and stops its listening, and asks it for the record
 * permission. When the permission is granted at construction, a Timer polls MainActivity every 200
 * ms and posts the readings to the UI thread. The owner must call releaseTimer to stop polling.
 * Registering a dismiss listener also sends an analytics event with the current offset.
 */
package com.pd.dbmeter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dotools.umlibrary.UMPostUtils;
import com.pd.dbmeter.AppConfig;
import com.pd.dbmeter.DbConfig;
import com.pd.dbmeter.MyApplication;
import com.pd.dbmeter.R;
import com.pd.dbmeter.activity.MainActivity;
import com.pd.dbmeter.bean.DbInfoBean;
import com.pd.dbmeter.fragment.Fragment1;
import com.pd.dbmeter.utils.BitmapUtil;
import com.pd.dbmeter.utils.PermissionUtil;
import com.pd.dbmeter.utils.StringUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import taoketianxia.px.com.common_util.util.LogUtil;

public class DialogJudgeSetting extends Dialog {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvNormalTitle)
    TextView tvNormalTitle;
    @BindView(R.id.tvCurrent)
    TextView tvCurrent;
    @BindView(R.id.tvMin)
    TextView tvMin;
    @BindView(R.id.tvMax)
    TextView tvMax;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tvCurrentTxt)
    TextView tvCurrentTxt;
    @BindView(R.id.tvMinTxt)
    TextView tvMinTxt;
    @BindView(R.id.tvMaxTxt)
    TextView tvMaxTxt;
    private Context context;
    private double Max;
    private double Min = 30;
    /**
     * The timer and its task are non-null only between startTimer and releaseTimer; the null check
     * in startTimer relies on this to avoid scheduling a second timer.
     */
    private Timer timer;
    private TimerTask timerTask;
    private DbInfoBean dbInfoBean;

    public DialogJudgeSetting(Context context) {
        this(context, R.style.FullScreenDialog);
    }

    public DialogJudgeSetting(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_judge_setting, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        Window dialogWindow = this.getWindow();
        // The height comes from MyApplication.getScreenHeight() rather than MATCH_PARENT, so the
        // window is sized to that stored pixel value.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, MyApplication.getScreenHeight());
        dialogWindow.setWindowAnimations(R.style.DialogActivityAnimation);  //设置窗口弹出动画

        this.setCancelable(true);
        // The back key cancels the dialog, but taps outside it do not.
        this.setCanceledOnTouchOutside(false);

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
                dismiss();
            }
        });
        // Glide decodes the thumb asynchronously and scales it to an x100-by-x100 square before
        // setting it, so the seek bar shows its default thumb until the load finishes.
        Glide.with(context).asBitmap().load(R.drawable.ic_seek_bar_thumb).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Bitmap thumb = BitmapUtil.getNewBitmap(resource, (int)(context.getResources().getDimension(R.dimen.x100)), (int)(context.getResources().getDimension(R.dimen.x100)));
                BitmapDrawable bmpThumb = new BitmapDrawable(thumb);
                seekBar.setThumb(bmpThumb);
            }
        });
        int volOffset = DbConfig.getVolOffset();
        // progress is the offset shifted by 20
        seekBar.setProgress(volOffset + 20);

        // The listener is attached after the initial setProgress, so restoring the saved value
        // does not write it back to DbConfig.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.i(AppConfig.LOG_TAG + "JUDGE:", "" + progress);

                // Every progress step is saved at once, dragging included; for example, progress
                // 25 stores +5 and progress 12 stores -8.
                DbConfig.setVolOffset(progress - 20);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Without the permission, only the request is made, and this path never starts the timer.
        if (PermissionUtil.checkPermission(PermissionUtil.recordPermission)) {
            startTimer();
        } else {
            ((MainActivity) context).checkRecorderPermission();
        }
    }

    /**
     * Starts MainActivity's listening only if it is not already running, then creates the polling
     * timer once.
     */
    private void startTimer() {
        if (!((MainActivity) context).isDBListening()) {
            ((MainActivity) context).startDBListening();
        }

        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread; the bean is read here, but the views
                    // are touched only inside runOnUiThread.
                    dbInfoBean = ((MainActivity) context).getDbBean();
                    if (dbInfoBean != null) {
                        ((MainActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each string is parsed as a double and truncated toward zero, so
                                // "57.8" shows as 57; a non-numeric string throws
                                // NumberFormatException on the UI thread.
                                tvMax.setText((int)Double.parseDouble(dbInfoBean.getMax()) + "");
                                tvMin.setText((int)Double.parseDouble(dbInfoBean.getMin()) + "");
                                tvCurrent.setText((int)Double.parseDouble(dbInfoBean.getCurrentDb()) + "");
                            }
                        });

                    }

                }
            };
            // The first run happens immediately (delay 0), then every 200 ms.
            timer.schedule(timerTask, 0, 200);
        }
    }

    /**
     * Cancels the timer and its task and nulls both, so a later startTimer builds a fresh pair.
     * Listening is stopped only when Fragment1 reports its index button closed, so a measurement
     * running on the main screen keeps going.
     */
    public void releaseTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;

        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = null;
        LogUtil.e(AppConfig.LOG_TAG + "isBtnIndexOpen", Fragment1.isIndexBtnOpen() + "");
        if (!Fragment1.isIndexBtnOpen()) {
            ((MainActivity) context).stopDBListening();
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        HashMap hashMap = new HashMap();
        hashMap.put("value", DbConfig.getVolOffset() > 0 ? "加" + DbConfig.getVolOffset() : DbConfig.getVolOffset() == 0 ? "0" : "减" + Math.abs(DbConfig.getVolOffset()));
        UMPostUtils.INSTANCE.onEventMap(context, "action_adjust", hashMap);
    }
}
