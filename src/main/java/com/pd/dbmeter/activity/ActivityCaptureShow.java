/*
 * Shows a captured photo next to a summary of one sound measurement, and saves a cropped
 * screenshot of that card to the gallery. onCreate sizes the photo frame to a 3:4 portrait box,
 * loads the photo path with Glide and fills the labels from the DbInfoBean in the intent bundle.
 * If there is no bundle, it shows a toast and closes. The share icon calls screenShort, which
 * crops the window's drawing cache, saves the result and may then offer a rating dialog.
 * sharePicture and buildTransaction package a bitmap as a WeChat SDK request through the wxapi
 * handle created in onCreate.
 */
package com.pd.dbmeter.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dotools.umlibrary.UMPostUtils;
import com.pd.dbmeter.MyApplication;
import com.pd.dbmeter.R;
import com.pd.dbmeter.base.BaseActivity;
import com.pd.dbmeter.bean.DbInfoBean;
import com.pd.dbmeter.definition.IntentKeys;
import com.pd.dbmeter.definition.SharedPreferenceKey;
import com.pd.dbmeter.utils.BitmapUtil;
import com.pd.dbmeter.utils.DialogUtil;
import com.pd.dbmeter.utils.StringUtil;
import com.pd.dbmeter.utils.ToastUtil;
import com.pd.dbmeter.utils.db.DbEnum;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import taoketianxia.px.com.common_util.util.SharedPreferenceUtil;

/**
 * 拍照结果展示
 */

public class ActivityCaptureShow extends BaseActivity {


    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.rlPicBorder)
    RelativeLayout rlPicBorder;
    @BindView(R.id.llAllBorder)
    LinearLayout llAllBorder;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvDb)
    TextView tvDb;
    @BindView(R.id.tvNow)
    TextView tvNow;
    @BindView(R.id.tvAverage)
    TextView tvAverage;
    @BindView(R.id.tvMin)
    TextView tvMin;
    @BindView(R.id.tvMax)
    TextView tvMax;
    @BindView(R.id.tvLong)
    TextView tvLong;
    @BindView(R.id.tvDes)
    TextView tvDes;
    @BindView(R.id.tvLocation)
    TextView tvLocation;

    @BindView(R.id.tvDbTxt)
    TextView tvDbTxt;

    /**
     * Created in onCreate and read only by sharePicture when it sends a request.
     */
    private IWXAPI wxapi;

    private String picPath;
    private DbInfoBean dbInfoBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_show);
        ButterKnife.bind(this);
        setMainStyleStatusBar(true);

        StringUtil.changeFont(tvMin);
        StringUtil.changeFont(tvMax);
        StringUtil.changeFont(tvNow);
        StringUtil.changeFont(tvDb);
        StringUtil.changeFont(tvAverage);
        StringUtil.changeFont(tvLong);
        StringUtil.changeFont(tvDbTxt);

        wxapi = WXAPIFactory.createWXAPI(this, "", false);

        // The frame width is the screen width minus the x60 dimension, and its height is 4/3 of
        // that width. For example, a 1080 px screen with x60 = 60 px gives 1020 px, and 1020*4/3 =
        // 4080/3 = 1360 px. The multiply comes before the integer divide, so no precision is lost
        // first.
        int wid = (int) (MyApplication.getScreenWidth() - getResources().getDimension(R.dimen.x60));
        rlPicBorder.getLayoutParams().width = wid;
        rlPicBorder.getLayoutParams().height = wid * 4 / 3;

        // 获取传递过来的文件本地路径
        Bundle bundle = getIntent().getBundleExtra(IntentKeys.BUNDLE);

        // Without the bundle there is neither a path nor a bean, so the screen leaves at once.
        if (bundle != null) {
            picPath = bundle.getString(IntentKeys.CAMERA_PHOTO_LOCAL_PATH);
            dbInfoBean = (DbInfoBean) bundle.getSerializable(IntentKeys.DBINFO);

            Glide.with(this).load(picPath).into(ivPic);

            // With a null bean only the photo appears, and every label keeps its layout text.
            if (dbInfoBean != null) {
                // The timestamp is the moment this screen opens, not a time stored in the bean.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");  //获取时间
                tvNow.setText(simpleDateFormat.format(new Date()));

                // Current, max and min are parsed as double and then cast to int, which truncates
                // toward zero, so "65.8" shows 65. Text that is not numeric throws
                // NumberFormatException here. The average is shown exactly as stored.
                tvDb.setText("" + (int) Double.parseDouble(dbInfoBean.getCurrentDb()));
                tvAverage.setText(dbInfoBean.getAverage() + "dBA");
                tvMax.setText((int) Double.parseDouble(dbInfoBean.getMax()) + "dBA");
                tvMin.setText((int) Double.parseDouble(dbInfoBean.getMin()) + "dBA");
                // The description is chosen from the untruncated current value, not from the
                // number shown.
                tvDes.setText(DbEnum.getDbStr(Double.parseDouble(dbInfoBean.getCurrentDb())));
                tvLong.setText(dbInfoBean.getDuration() + "");
                tvLocation.setText(dbInfoBean.getLocation());
            }

        } else {
            ToastUtil.showToast(ActivityCaptureShow.this, "加载失败");
            back();
        }

    }


    /**
     * ButterKnife routes both icons here, and the view id picks the action.
     */
    @OnClick({R.id.ivShare, R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivShare:
                screenShort();
                break;
            case R.id.ivBack:
                back();
                break;
        }
    }

    /*
    截屏保存
     */
    public void screenShort() {
        // Enabling and building the drawing cache makes getDrawingCache return a bitmap of the
        // whole window, which is then cropped.
        View rootView = getWindow().getDecorView();//activity 里获得根布局
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();

        int viewTotalW = rlPicBorder.getWidth();
        int viewTotalH = rlPicBorder.getHeight();

        int screenW = rootView.getWidth();
        int screenH = rootView.getHeight();

        // The crop origin is llAllBorder's left/top inside its parent, and its size is
        // rlPicBorder's. If that rectangle runs past the cache bounds, createBitmap throws
        // IllegalArgumentException.
        int sx = llAllBorder.getLeft();
        int sy = llAllBorder.getTop();

        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache(), sx, sy, viewTotalW, viewTotalH);
        if (bitmap != null) {
            try {
                BitmapUtil.saveBitmap(ActivityCaptureShow.this, bitmap);

                ToastUtil.showToast(this, "保存成功！请到本地相册查看");

                // The rating dialog appears only while the stored count for sp_rate_capture is
                // still 0 and the activity is not finishing. The cast expects an Integer value.
                int showCount = (Integer) SharedPreferenceUtil.getParam(SharedPreferenceKey.sp_rate_capture, 0);
                if (showCount == 0 && !isFinishing()) {
                    DialogUtil.showRateDialog(this,SharedPreferenceKey.sp_rate_capture);
                }
            } catch (Exception e) {
                ToastUtil.showToast(this, "保存失败！");
                return;
            }

            // This event is logged only once the picture is saved.
            UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "btn_savePhoto");
        }
    }

    /**
     * Uses the full bitmap as the image payload and a 200x200 scaled copy as the thumbnail, then
     * targets a chat session.
     */
    private void sharePicture(Bitmap bitmap) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = imageObject;

        //创建缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        // The source bitmap is recycled here, so a caller must not draw or reuse it after this
        // call.
        bitmap.recycle();
        wxMediaMessage.thumbData = BitmapUtil.getBytesByBitmap2(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = wxMediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        wxapi.sendReq(req);

    }

    /**
     * Appends the current millisecond time to the type, for example "imgshareappdata" followed by
     * those digits. A null type yields only the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
