/*
 * Inflates dialog_common_notice once when the dialog is built and keeps references to its views.
 * Callers can then set the texts, the icon and the width through setters, before or after show().
 * The one-argument constructor applies the DarkFullScreenDialog style. Every view is looked up in
 * init, so each setter works right after construction.
 */
package com.pd.dbmeter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pd.dbmeter.R;

/**
 * Two-button notice: a message, an optional title and icon, and sure / cancel buttons. Either
 * button closes the dialog first and then calls the ICommonDialog callback, if one is set.
 */
public class DialogCommonNotice extends Dialog {

    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvMsg;
    private TextView tvCancel;
    private TextView tvSure;

    /**
     * Null until setICommonDialog is called. The click handlers check for null, so without a
     * callback the buttons only close the dialog.
     */
    private ICommonDialog iCommonDialog;

    public DialogCommonNotice(Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public DialogCommonNotice(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        // The view is inflated with no parent, so layout params on the root element of the XML are
        // not applied. The window size comes from the theme or from setDialogWidth.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_notice, null);
        setContentView(view);
        ivIcon = view.findViewById(R.id.ivIcon);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvMsg = view.findViewById(R.id.tvMsg);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvSure = view.findViewById(R.id.tvSure);
        // getWindow() is not null here, because a Dialog creates its window in its constructor.
        getWindow().setGravity(Gravity.CENTER);
        // The title shows only once setTitleTxt is called, so a plain confirm shows just the
        // message.
        tvTitle.setVisibility(View.GONE);

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (iCommonDialog != null) {
                    iCommonDialog.onSurePressed();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (iCommonDialog != null) {
                    iCommonDialog.onCancelPressed();
                }
            }
        });
    }

    /**
     * Replaces any earlier callback. Passing null leaves both buttons only closing the dialog.
     */
    public void setICommonDialog(ICommonDialog iCommonDialog) {
        this.iCommonDialog = iCommonDialog;
    }

    public void setTitleTxt(String title) {
        tvTitle.setText(title);
        // Making the title visible here is what undoes the GONE set in init.
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setMsgTxt(String msg) {
        tvMsg.setText(msg);
    }

    public void setSureTxt(String sure) {
        tvSure.setText(sure);
    }

    public void setCancelTxt(String cancel) {
        tvCancel.setText(cancel);
    }

    /**
     * 设置顶部图标
     */
    public void setIvIcon(int resId) {
        ivIcon.setImageResource(resId);
        // The icon's starting visibility comes from the layout, and this call makes it visible
        // whatever that was.
        ivIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the window width in px.
     */
    public void setDialogWidth(float width) {
        // Reads the current attributes, changes only the width and writes them back, so the
        // gravity set in init stays. The float is cut off toward zero, so 300.7 becomes 300 px.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) width;
        getWindow().setAttributes(params);
    }
}
