/*
 * Shows app dialogs from static helpers: a rating prompt, a full ProgressDialog and a small
 * DialogLoading. Each loading kind has its own static field, so at most one of each is tracked.
 * Showing a new one first dismisses the tracked one if it is visible, and the dismiss methods
 * close the tracked one while swallowing exceptions. The rating prompt is not tracked, and it
 * writes 1 under the given preference key when it closes.
 */
package com.pd.dbmeter.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pd.dbmeter.MyApplication;
import com.pd.dbmeter.R;
import com.pd.dbmeter.dialog.DialogCommonNotice;
import com.pd.dbmeter.dialog.DialogLoading;
import com.pd.dbmeter.dialog.ICommonDialog;

import taoketianxia.px.com.common_util.util.SharedPreferenceUtil;

public class DialogUtil {

    /**
     * Tracked small loading dialog; dismissLoadingSmall closes only this one, and the field keeps
     * its reference after dismissal.
     */
    private static DialogLoading dialogSmall;
    /**
     * Tracked ProgressDialog shared by every showLoading overload and dismissLoading.
     */
    private static ProgressDialog dialog;

    public static void showRateDialog(Context context, final String spKey) {
        // This local shadows the static field, so dismissLoading never closes the rating prompt.
        DialogCommonNotice dialog = new DialogCommonNotice(context);
        // The width is 90% of the screen width, e.g. 972 px on a 1080 px screen.
        dialog.setDialogWidth((float) (MyApplication.getScreenWidth() * 0.9));
        dialog.setMsgTxt(context.getResources().getString(R.string.rate_str));
        dialog.setSureTxt("赞！五星鼓励");
        dialog.setCancelTxt("下次再说");
        dialog.setIvIcon(R.drawable.ic_dialog_rate);
        dialog.setICommonDialog(new ICommonDialog() {
            @Override
            public void onSurePressed() {
                WebUtil.jumpMarketRate(context);
            }

            @Override
            public void onCancelPressed() {

            }
        });
        dialog.show();
        // Fires on any dismissal, whatever closed the dialog, and sets the value under spKey to 1.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SharedPreferenceUtil.setParam(spKey, 1);
            }
        });
    }

    /**
     * 进度条对话框
     */
    public static void showLoading(Context context) {
        // Closes a visible earlier dialog first; otherwise it would stay on screen once the field
        // points to the new one.
        if (dialog != null && dialog.isShowing()) {
            dismissLoading();
        }
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
        dialog.setMessage("加载数据中......");
        dialog.setIndeterminate(false);//设置进度条是否为不明确
        // Only taps outside are blocked; cancelable is left unchanged.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 进度条对话框
     */
    public static void showLoading(Context context, String msg) {
        if (dialog != null && dialog.isShowing()) {
            dismissLoading();
        }
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
        dialog.setMessage(msg);
        dialog.setIndeterminate(false);//设置进度条是否为不明确
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 进度条对话框
     */
    public static void showLoading(Context context, String title, String msg) {
        // Unlike the other show methods, this one swallows any exception, so a failed show gives
        // the caller no error and leaves no dialog on screen.
        try {
            if (dialog != null && dialog.isShowing()) {
                dismissLoading();
            }
            dialog = new ProgressDialog(context);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
            dialog.setTitle(title);
            dialog.setMessage(msg);
            dialog.setIndeterminate(false);//设置进度条是否为不明确
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * 小进度条对话框 默认为横向显示图片和文字
     */
    public static void showLoadingSmall(Context context) {
        showLoadingSmall(context, DialogLoading.SHOW_HORIZONTAL);
    }

    /**
     * 小进度条对话框
     */
    public static void showLoadingSmall(Context context, int showType) {
        // Same replace rule as showLoading, applied to dialogSmall.
        if (dialogSmall != null && dialogSmall.isShowing()) {
            dismissLoadingSmall();
        }
        dialogSmall = new DialogLoading(context);
        dialogSmall.setShowType(showType);
        dialogSmall.show();
    }


    /**
     * 小进度条对话框
     */
    public static void showLoadingSmall(Context context, String info) {
        showLoadingSmall(context, DialogLoading.SHOW_HORIZONTAL, info);
    }

    /**
     * 小进度条对话框
     */
    public static void showLoadingSmall(Context context, int showType, String info) {
        if (dialogSmall != null && dialogSmall.isShowing()) {
            dismissLoadingSmall();
        }
        dialogSmall = new DialogLoading(context);
        dialogSmall.setShowType(showType);
        // The info text is set before show, so the dialog opens with it.
        dialogSmall.setNoticeInfo(info);
        dialogSmall.show();
    }

    public static void dismissLoading() {
        try {
            // The isShowing guard makes repeated or early calls do nothing; exceptions from
            // dismiss are dropped.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    public static void dismissLoadingSmall() {
        try {
            if (dialogSmall != null && dialogSmall.isShowing()) {
                dialogSmall.dismiss();
            }
        } catch (Exception e) {

        }
    }
}
