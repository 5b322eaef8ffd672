/*
 * Shows a centered loading dialog with a progress icon and a notice text. setShowType switches the
 * icon and text between a row and a column and adjusts margins, icon size and padding from
 * dimension resources. The view fields are bound during construction, so the setters work as soon
 * as the constructor returns.
 */
package com.pd.dbmeter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pd.dbmeter.R;

public class DialogLoading extends Dialog {
    /**
     * These are compared by value in setShowType: 1 selects the row layout and 0 the column
     * layout.
     */
    public static int SHOW_HORIZONTAL = 1;
    public static int SHOW_VERTICAL = 0;

    @BindView(R.id.pIcon)
    ProgressBar pIcon;
    @BindView(R.id.llProcess)
    LinearLayout llProcess;
    @BindView(R.id.rlAll)
    RelativeLayout rlAll;
    @BindView(R.id.tvNotice)
    TextView tvNotice;
    private Context context;

    public DialogLoading(Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    /**
     * A loading dialog that shows the given notice text.
     */
    public DialogLoading(Context context, String notice) {
        // Delegating first inflates and binds the views, so tvNotice is non-null when the text is
        // set.
        this(context);
        setNoticeInfo(notice);
    }

    public DialogLoading(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        getWindow().setGravity(Gravity.CENTER);
        this.setCancelable(true);
        // The back key cancels the dialog, but outside taps do not.
        this.setCanceledOnTouchOutside(false);
    }

    public void setNoticeInfo(String notice) {
        tvNotice.setText(notice);
    }

    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setShowNotice(int visibility) {
        tvNotice.setVisibility(visibility);
    }

    /**
     * Any value other than the two constants leaves the layout unchanged. The vertical branch does
     * not resize pIcon, so switching back keeps the x80 size set by the horizontal branch.
     */
    public void setShowType(int showType) {
        if (showType == SHOW_HORIZONTAL) {
            llProcess.setOrientation(LinearLayout.HORIZONTAL);
            // The cast holds only while tvNotice's parent is a LinearLayout; mutating the params
            // and setting them again triggers a new layout pass.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvNotice.getLayoutParams();
            layoutParams.setMargins((int)context.getResources().getDimension(R.dimen.x30), 0, 0, 0);
            tvNotice.setLayoutParams(layoutParams);

            pIcon.getLayoutParams().width = (int)context.getResources().getDimension(R.dimen.x80);
            pIcon.getLayoutParams().height = (int)context.getResources().getDimension(R.dimen.x80);
            rlAll.setPadding((int)context.getResources().getDimension(R.dimen.x50),
                    (int)context.getResources().getDimension(R.dimen.x30),
                    (int)context.getResources().getDimension(R.dimen.x30),
                    (int)context.getResources().getDimension(R.dimen.x50));
        } else if (showType == SHOW_VERTICAL) {
            llProcess.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvNotice.getLayoutParams();
            layoutParams.setMargins(0, (int)context.getResources().getDimension(R.dimen.x10), 0, 0);
            tvNotice.setLayoutParams(layoutParams);

            rlAll.setPadding((int)context.getResources().getDimension(R.dimen.x80),
                    (int)context.getResources().getDimension(R.dimen.x80),
                    (int)context.getResources().getDimension(R.dimen.x80),
                    (int)context.getResources().getDimension(R.dimen.x80));
        }
    }
}
