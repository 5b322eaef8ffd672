/*
 * Shows a full-screen summary of the recorded sound levels. On construction it inflates its
 * layout, binds the views and styles the texts, then fills them with the time span, maximum,
 * minimum and average, read from shared measurement state in Constant and DbCalculationUtil. The
 * confirm button captures llAll as a rounded-corner image and saves it, closing the dialog on
 * success; the back arrow and the back key also close it. When the remote "ad_feed" switch is
 * open, an express ad loads into mContainer and its load, show and failure events are reported.
 * The Context passed in must be an Activity, and a BaseActivity for the average.
 */
package com.pd.dbmeter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.express.Express_API_TT;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dotools.dtcommon.utils.ChannelMgr;
import com.dotools.dtcommon.utils.DisplayUtils;
import com.dotools.switchmodel.SMHolder;
import com.dotools.toutiaolibrary.TT_Express;
import com.dotools.umlibrary.UMPostUtils;
import com.pd.dbmeter.Constant;
import com.pd.dbmeter.DbConfig;
import com.pd.dbmeter.R;
import com.pd.dbmeter.base.BaseActivity;
import com.pd.dbmeter.utils.BitmapUtil;
import com.pd.dbmeter.utils.StringUtil;
import com.pd.dbmeter.utils.ToastUtil;
import com.pd.dbmeter.utils.db.DbCalculationUtil;
import com.pd.dbmeter.utils.db.TimeUtil;
import com.pd.dbmeter.view.DbChartView;

import java.util.Date;

public class DialogStatisticChart extends Dialog {
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvCurrent)
    TextView tvCurrent;
    @BindView(R.id.tvMinTxt)
    TextView tvMinTxt;
    @BindView(R.id.tvMaxTxt)
    TextView tvMaxTxt;
    @BindView(R.id.tvCurrentTxt)
    TextView tvCurrentTxt;
    @BindView(R.id.tvCurrentTxt2)
    TextView tvCurrentTxt2;
    @BindView(R.id.tvMin)
    TextView tvMin;
    @BindView(R.id.tvMinTxt2)
    TextView tvMinTxt2;
    @BindView(R.id.tvMax)
    TextView tvMax;
    @BindView(R.id.tvMaxTxt2)
    TextView tvMaxTxt2;
    @BindView(R.id.vChart)
    DbChartView vChart;
    @BindView(R.id.rlPatchDbAll)
    RelativeLayout rlPatchDbAll;
    @BindView(R.id.mContainer)
    FrameLayout mContainer;
    @BindView(R.id.rlDialog)
    LinearLayout rlDialog;
    @BindView(R.id.llAll)
    LinearLayout llAll;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvDurationNotice)
    TextView tvDurationNotice;
    @BindView(R.id.tvNormalTitle)
    TextView tvNormalTitle;
    /**
     * Kept instead of getContext(), which for a themed dialog returns a ContextThemeWrapper; the
     * casts to BaseActivity and Activity below need the caller's own Activity.
     */
    private Context context;

    public DialogStatisticChart(Context context) {
        // Defaults to the full-screen dark style.
        this(context, R.style.DarkFullScreenDialog);
    }

    public DialogStatisticChart(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_statistic_chart, null);
        setContentView(view);
        // Binding needs the inflated view, so it runs after inflation; every bound field used
        // below is null until this line.
        ButterKnife.bind(this, view);
        Window window = getWindow();
        // Set after setContentView so the window fills the screen instead of wrapping its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        // With both flags off, the back key and outside taps do not cancel, so only ivBack, the
        // explicit dismiss in onBackPressed or a successful save closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvCurrent.setTextColor(context.getResources().getColor(R.color.black));
        tvCurrentTxt.setTextColor(context.getResources().getColor(R.color.black));
        tvCurrentTxt2.setTextColor(context.getResources().getColor(R.color.black));
        tvMax.setTextColor(context.getResources().getColor(R.color.colorGray));
        tvMaxTxt.setTextColor(context.getResources().getColor(R.color.colorGray));
        tvMaxTxt2.setTextColor(context.getResources().getColor(R.color.colorGray));
        tvMin.setTextColor(context.getResources().getColor(R.color.colorGray));
        tvMinTxt.setTextColor(context.getResources().getColor(R.color.colorGray));
        tvMinTxt2.setTextColor(context.getResources().getColor(R.color.colorGray));
        StringUtil.changeFont(tvMin);
        StringUtil.changeFont(tvMax);
        StringUtil.changeFont(tvCurrent);
        StringUtil.changeFont(tvMinTxt);
        StringUtil.changeFont(tvMaxTxt);
        StringUtil.changeFont(tvCurrentTxt);
        StringUtil.changeFont(tvDate);
        tvCurrentTxt2.setText("平均");

        String endTime = TimeUtil.changeDate2Str(new Date(), "HH:mm:ss");
        // Each entry in the value map counts as one second, so the start is now minus its size;
        // e.g. 90 entries at 10:01:30 give a start of 10:00:00. Only the start carries the date,
        // the end shows just the time.
        String startTime = TimeUtil.changeDate2Str(new Date(System.currentTimeMillis() - Constant.getDbValueMap().size() * 1000L), "yyyy年 MM月dd日 HH:mm:ss");

        // The notice shows once the recording reaches the configured maximum length, counted in
        // entries.
        if (Constant.getDbValueMap() != null && Constant.getDbValueMap().size() >= DbConfig.maxShowStatisticDialogTime) {
            tvDurationNotice.setVisibility(View.VISIBLE);
        }
        tvDate.setText(startTime + " 至 " + endTime);
        // The int cast truncates, so a maximum of 72.8 shows as 72; the average is shown exactly
        // as returned.
        tvMax.setText("" + (int) DbCalculationUtil.getMaxVolDb());
        tvMin.setText("" + (int) DbCalculationUtil.getMinVolDb());
        tvCurrent.setText("" + DbCalculationUtil.getAverageDb((BaseActivity) context));
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenShort();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogStatisticChart.this.dismiss();
            }
        });
        tvNormalTitle.setText("测试结果");

        // The ad loads only when the remote switch named ad_feed is open for this context.
        if(SMHolder.Companion.getInstance().isOpen(context,"ad_feed")){
            loadToutiaoAd(mContainer);
        }
    }

    /**
     * 截屏保存到相册
     */
    public void screenShort() {
        llAll.setDrawingCacheEnabled(true);
        llAll.buildDrawingCache();
        // Copies the cached drawing at the measured size of llAll, so the layout must already have
        // been measured, which means the dialog has been shown.
        Bitmap bitmap = Bitmap.createBitmap(llAll.getDrawingCache(), 0, 0,
                llAll.getMeasuredWidth(), llAll.getMeasuredHeight());
        if (null != bitmap) {
            // A failure from rounding or saving shows a toast, and the dialog stays open.
            try {
                // The corner radius comes from the x30 dimension.
                Bitmap bitmap1 = BitmapUtil.getRoundedCornerBitmap(bitmap, context.getResources().getDimension(R.dimen.x30));
                BitmapUtil.saveBitmap(context, bitmap1);
                ToastUtil.showToast(context, "保存成功！请到本地相册查看");
                dismiss();
            } catch (Exception e) {
                ToastUtil.showToast(context, "保存失败！");
                return;
            }
            // Logged only once the picture is saved.
            UMPostUtils.INSTANCE.onEvent(context,"btn_savePhoto");
        }
    }

    /**
     * Delegates unchanged to Dialog, so a listener set here also fires after the dismiss that
     * follows a successful save.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    //Banner
    private void loadToutiaoAd(ViewGroup mBannerContainer){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        TT_Express ad_express = new TT_Express();
        // Width is the real screen width (system bars included) minus 100 px, then converted to
        // dp; e.g. 1080 px gives 980 px before conversion. The last boolean is true only on one
        // named distribution channel.
        ad_express.LoadTTExpress((Activity) context, "950733265", DisplayUtils.INSTANCE.px2dp(getContext(),width - 100), 0, false, ChannelMgr.getUmengChannel(context).equals("huawei"), mBannerContainer, new Express_API_TT.TTExpressListener() {
            @Override
            public void onLoad(int count) {
                UMPostUtils.INSTANCE.onEvent(getContext(),"dialog_statistic_ad_load");
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail(String message, int code) {
                // Hiding the container leaves no empty space where the ad failed to render.
                mBannerContainer.setVisibility(View.GONE);
                UMPostUtils.INSTANCE.onEvent(getContext(),"dialog_statistic_ad_fail");
            }

            @Override
            public void onDislike() {

            }

            @Override
            public void onObShow(int type) {
                UMPostUtils.INSTANCE.onEvent(getContext(),"dialog_statistic_ad_show");
            }

            @Override
            public void onObClicked(int type) {

            }

            @Override
            public void onError(int code, String message) {
                // Unlike onRenderFail, a load error logs and reports but leaves the container
                // visible.
                Log.e("TT",code +"--"+message);
                UMPostUtils.INSTANCE.onEvent(getContext(),"dialog_statistic_ad_fail");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Because setCancelable(false) makes the inherited back handling skip cancel, this
        // explicit dismiss is what actually closes the dialog.
        this.dismiss();
    }
}
