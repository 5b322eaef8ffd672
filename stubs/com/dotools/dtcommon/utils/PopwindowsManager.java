package com.dotools.dtcommon.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for the maker's common library (dtcommon), which no registry serves: shows the permission
 * explanation popup, built in code, in the middle of the activity.
 */
public class PopwindowsManager {

    private static PopwindowsManager sInstance;
    private PopupWindow mPermissionPopWin;

    public static PopwindowsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PopwindowsManager();
        }
        return sInstance;
    }

    /**
     * Shows the text with an agree button that calls the callback; the popup stays until
     * dismissPermissionPopWin. cancelable lets a tap outside or the back key close it too.
     */
    public void showPermissionPopWin(Activity activity, String text,
                                     PermissionAlertPopWin.onClickCallback callback, boolean cancelable) {
        dismissPermissionPopWin();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        layout.addView(textView);
        Button agree = new Button(activity);
        agree.setText("同意");
        agree.setOnClickListener(v -> callback.onClickAgree());
        layout.addView(agree);

        mPermissionPopWin = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, cancelable);
        mPermissionPopWin.setOutsideTouchable(cancelable);
        mPermissionPopWin.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void dismissPermissionPopWin() {
        if (mPermissionPopWin != null && mPermissionPopWin.isShowing()) {
            mPermissionPopWin.dismiss();
        }
        mPermissionPopWin = null;
    }
}
