/*
 * Inflates dialog_common_notice_single when the dialog is built and has setters for the title, the
 * message and the button text. Unlike DialogCommonNotice, this class never touches the title's
 * visibility, which is left to the layout.
 */
package com.pd.dbmeter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pd.dbmeter.R;

/**
 * One-button notice, used for the forced update. The button calls onSingleSurePressed and leaves
 * the dialog open; closing it is left to the caller's dismiss listener.
 */
public class DialogCommonNoticeSingle extends Dialog {

    private TextView tvTitle;
    private TextView tvMsg;
    private TextView tvSure;

    /**
     * Null until setDialogSingle is called. Without a callback, pressing the button does nothing
     * at all.
     */
    private ICommonDialogSingle dialogSingle;

    public DialogCommonNoticeSingle(Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public DialogCommonNoticeSingle(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent, so the window size comes from the dialog theme and not from the
        // root layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_notice_single, null);
        setContentView(view);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvMsg = view.findViewById(R.id.tvMsg);
        tvSure = view.findViewById(R.id.tvSure);
        // Centres the window. getWindow() is already set up by the Dialog constructor.
        getWindow().setGravity(Gravity.CENTER);

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogSingle != null) {
                    dialogSingle.onSingleSurePressed();
                }
            }
        });
    }

    /**
     * Replaces any earlier callback, and the click handler reads it at the moment of each press.
     */
    public void setDialogSingle(ICommonDialogSingle dialogSingle) {
        this.dialogSingle = dialogSingle;
    }

    public void setTitleTxt(String title) {
        tvTitle.setText(title);
    }

    public void setMsgTxt(String msg) {
        tvMsg.setText(msg);
    }

    public void setSureTxt(String sure) {
        tvSure.setText(sure);
    }
}
