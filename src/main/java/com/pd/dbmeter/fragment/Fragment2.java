/*
 * Runs the capture page. While resumed, it opens the camera preview if permission has been given,
 * makes sure MainActivity is measuring dB, and every 150 ms copies the latest readings onto the
 * overlay. onPause undoes this: it releases the camera and cancels the timer, and it stops
 * measuring unless Fragment1 reports its index button as open. openCamera and surfaceCreated both
 * call startPreview, so whichever comes second attaches the preview. A shutter press saves a JPEG
 * and passes its path, plus a snapshot DbInfoBean, to ActivityCaptureShow.
 */
package com.pd.dbmeter.fragment;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dotools.umlibrary.UMPostUtils;
import com.pd.dbmeter.R;
import com.pd.dbmeter.activity.ActivityCaptureShow;
import com.pd.dbmeter.activity.MainActivity;
import com.pd.dbmeter.adapter.PermissionAdapter;
import com.pd.dbmeter.base.BaseFragment;
import com.pd.dbmeter.bean.DbInfoBean;
import com.pd.dbmeter.definition.IntentKeys;
import com.pd.dbmeter.utils.LocationUtil;
import com.pd.dbmeter.utils.PermissionUtil;
import com.pd.dbmeter.utils.ToastUtil;
import com.pd.dbmeter.utils.db.DbEnum;
import com.pd.dbmeter.utils.db.TimeUtil;
import com.pd.dbmeter.view.RecyclerViewNoScroll;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 拍照页
 * Camera preview with the live readings laid over it. The preview is open only while the page is
 * shown and the permissions are granted; otherwise the permission list asks for them.
 */
public class Fragment2 extends BaseFragment {

    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    @BindView(R.id.rlBottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rlTopSpan)
    RelativeLayout rlTopSpan;
    @BindView(R.id.rlBottomSpan)
    RelativeLayout rlBottomSpan;
    @BindView(R.id.tvDb)
    TextView tvDb;
    @BindView(R.id.tvAverage)
    TextView tvAverage;
    @BindView(R.id.tvMin)
    TextView tvMin;
    @BindView(R.id.tvMax)
    TextView tvMax;
    @BindView(R.id.tvLong)
    TextView tvLong;
    @BindView(R.id.ivCapture)
    ImageView ivCapture;
    @BindView(R.id.tvDes)
    TextView tvDes;
    @BindView(R.id.tvNow)
    TextView tvNow;
    @BindView(R.id.tvDbTxt)
    TextView tvDbTxt;
    @BindView(R.id.llPermission)
    LinearLayout llPermission;
    @BindView(R.id.tvPermissionBtn)
    TextView tvPermissionBtn;
    @BindView(R.id.rvPermission)
    RecyclerViewNoScroll rvPermission;

    /**
     * Not null only between a successful openCamera and releaseCamera, and openCamera uses that to
     * avoid opening twice.
     */
    private Camera camera;
    /**
     * Set by startTimer in onResume and cleared when onPause cancels it, so at most one timer runs
     * at a time.
     */
    private Timer timer;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment2;
    }

    @Override
    protected void init(View view) {
        rvPermission.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The permission list is set up once here, and onResume decides whether llPermission is
        // shown.
        rvPermission.setAdapter(new PermissionAdapter(getActivity()));
        // The surface may arrive after the camera is opened; the preview is attached to it then.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so permissions granted in system settings take effect on
        // return.
        if (PermissionUtil.checkPermission(PermissionUtil.permissionArray)) {
            llPermission.setVisibility(View.GONE);
            openCamera();
        } else {
            llPermission.setVisibility(View.VISIBLE);
        }
        // releaseMaxAndMin and startDBListening run only when MainActivity is not listening yet,
        // so a session already running is left as it is.
        if (!((MainActivity) getActivity()).isDBListening()) {
            ((MainActivity) getActivity()).releaseMaxAndMin();
            ((MainActivity) getActivity()).startDBListening();
        }
        // A new Timer is made on each resume, and onPause cancels the old one first.
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Released on every pause so the camera is free while the page is hidden. onResume opens
        // it again.
        releaseCamera();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Measuring goes on after leaving this page when Fragment1.isIndexBtnOpen() returns true.
        // The getActivity check skips the call when the fragment is detached.
        if (!Fragment1.isIndexBtnOpen() && getActivity() != null) {
            ((MainActivity) getActivity()).stopDBListening();
        }
    }

    private void openCamera() {
        // Stops a resume, or a permission success after opening, from opening the camera a second
        // time.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() returns the first back-facing camera, or null if there is none, and it
            // throws if the camera is busy or not allowed. In either case the catch below leaves
            // camera null.
            camera = Camera.open();
            // Turns only the on-screen preview 90 degrees for portrait. The JPEG bytes given to
            // jpegCallback are not rotated by this.
            camera.setDisplayOrientation(90);
            // If the surface does not exist yet, this attempt can fail inside startPreview's
            // catch. surfaceCreated then calls startPreview again.
            startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            camera = null;
        }
    }

    private void startPreview() {
        // Returns when no camera is open, which happens when permission is missing or opening
        // failed.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            // Failures are only logged, and the overlay and timer keep running without a preview.
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before release. Clearing the field lets openCamera run again
            // on the next resume.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Every 150 ms, on the Timer's thread, reads the latest reading and posts it to the views.
     */
    private void startTimer() {
        // The Timer runs its task on its own background thread. Views are changed only inside
        // runOnUiThread.
        timer = new Timer();
        // Runs once at once and then on a fixed delay of 150 ms, so a slow tick pushes the later
        // ones back.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // getActivity() can be null when a tick runs while the fragment is detached, and
                // the tick is then skipped.
                if (getActivity() == null) return;
                final MainActivity activity = (MainActivity) getActivity();
                // The bean and the duration are read on the timer thread and captured as finals
                // for the UI runnable.
                final DbInfoBean bean = activity.getDbBean();
                final long duration = activity.getDbListenDuration();
                activity.runOnUiThread(() -> {
                    if (bean != null) {
                        // The value is cut off toward zero for display, so "63.8" shows as 63. It
                        // must be a numeric string, since Double.parseDouble throws on anything
                        // else.
                        double current = Double.parseDouble(bean.getCurrentDb());
                        tvDb.setText("" + (int) current);
                        // average is shown as stored and is not parsed, so any decimals it holds
                        // appear.
                        tvAverage.setText(bean.getAverage() + "dBA");
                        tvMin.setText((int) Double.parseDouble(bean.getMin()) + "dBA");
                        tvMax.setText((int) Double.parseDouble(bean.getMax()) + "dBA");
                        // DbEnum gets the value before it is cut off, so the status word can tell
                        // 63.8 apart from 63.0.
                        tvDes.setText(DbEnum.getDbStr(current));
                    }
                    // The duration and the clock update even while no bean exists yet.
                    tvLong.setText(TimeUtil.secondToTime(duration));
                    // The pattern stops at minutes, so this text changes about once a minute.
                    tvNow.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date()));
                });
            }
        }, 0, 150);
    }

    @OnClick({R.id.ivCapture, R.id.tvPermissionBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivCapture:
                // With no open camera the press is ignored, and no event is logged.
                if (camera != null) {
                    // takePicture stops the preview. Only a later openCamera, after onPause has
                    // released the camera, starts it again.
                    camera.takePicture(null, null, jpegCallback);
                    UMPostUtils.INSTANCE.onEvent(requireContext(), "btn_capture");
                }
                break;
            case R.id.tvPermissionBtn:
                // Uses the same permission list as the onResume check, so success here means the
                // camera can be opened at once.
                PermissionUtil.getPermission(PermissionUtil.permissionArray, new PermissionUtil.IPermission() {
                    @Override
                    public void onSuccess() {
                        llPermission.setVisibility(View.GONE);
                        openCamera();
                    }

                    @Override
                    public void onFail(List<String> failPermissions) {
                        // Denied for good points the user to system settings. Any other denial
                        // asks them to grant the permissions.
                        if (AndPermission.hasAlwaysDeniedPermission(requireActivity(), failPermissions)) {
                            ToastUtil.showToast(requireActivity(), "APP所需权限被禁止，请到设置中开启");
                        } else {
                            ToastUtil.showToast(requireActivity(), "请开启相关权限才能正常使用APP功能");
                        }
                    }
                });
                break;
        }
    }

    /**
     * Saves the JPEG and opens the capture page with the photo and the readings at that moment.
     */
    private final Camera.PictureCallback jpegCallback = (data, cam) -> {
        // The callback can arrive after the fragment has detached, and the photo is then dropped.
        if (getActivity() == null) return;
        // App-specific pictures folder, with the current millisecond as the name. Since API 19
        // this folder needs no storage permission.
        File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            // If writing fails, the capture page is not opened.
            return;
        }
        MainActivity activity = (MainActivity) getActivity();
        DbInfoBean current = activity.getDbBean();
        // Without a live bean each reading becomes "0". That keeps every field numeric for
        // Double.parseDouble calls such as those in startTimer.
        boolean hasDb = current != null;
        // A separate bean is built from the current values, and changes made later to the live
        // bean do not touch it.
        DbInfoBean dbInfo = new DbInfoBean();
        dbInfo.setCurrentDb(hasDb ? current.getCurrentDb() : "0");
        dbInfo.setMax(hasDb ? current.getMax() : "0");
        dbInfo.setMin(hasDb ? current.getMin() : "0");
        dbInfo.setAverage(hasDb ? current.getAverage() : "0");
        dbInfo.setDuration(TimeUtil.secondToTime(activity.getDbListenDuration()));
        dbInfo.setLocation(LocationUtil.getLocationStr(getActivity()));

        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.CAMERA_PHOTO_LOCAL_PATH, file.getAbsolutePath());
        bundle.putSerializable(IntentKeys.DBINFO, dbInfo);
        redirectTo(ActivityCaptureShow.class, false, bundle);
    };
}
