/*
 * Shows a full-screen white dialog that lists the microphone and storage permissions with their
 * purposes through PermissionAdapter, above a start button. The start button dismisses the dialog
 * and calls the optional IDialogPermission callback, while the back arrow only dismisses. The
 * window is laid out edge to edge, and on API 28 and above it extends into the display cutout.
 */
package com.pd.dbmeter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pd.dbmeter.R;
import com.pd.dbmeter.adapter.PermissionAdapter;
import com.pd.dbmeter.view.RecyclerViewNoScroll;

import taoketianxia.px.com.common_util.util.SystemUtil;

public class DialogPermission extends Dialog {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvNormalTitle)
    TextView tvNormalTitle;
    @BindView(R.id.rvPermission)
    RecyclerViewNoScroll rvPermission;
    @BindView(R.id.tvStart)
    TextView tvStart;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvPermissionTxt)
    TextView tvPermissionTxt;
    private Activity context;
    /**
     * The name and description arrays are paired by index, so both must keep the same length and
     * order.
     */
    private String[] permissionNameArray = new String[]{"麦克风：", "存储相册："};
    private String[] permissionDesArray = new String[]{"用于接收环境音用于测试分贝",
            "用于存储历史分贝记录"};

    private PermissionAdapter permissionAdapter;

    private Handler handler;

    private IDialogPermission iDialogPermission;

    public void setiDialogPermission(IDialogPermission iDialogPermission) {
        this.iDialogPermission = iDialogPermission;
    }

    public DialogPermission(Activity context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public DialogPermission(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setWindowAnimations(R.style.DialogBottomAnimation);  //设置窗口弹出动画
        // The fullscreen flag hides the status bar while the dialog is shown.
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.getDecorView().setBackgroundColor(Color.WHITE);
        WindowManager.LayoutParams wmLayoutParams = dialogWindow.getAttributes();
        wmLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // On API 28 and above, content may draw into the short-edge cutout, and the layout flags
        // let it lie behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            dialogWindow.setAttributes(lp);
            dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        dialogWindow.setAttributes(wmLayoutParams);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);

        // No layout pass has run yet, so this is the width declared in the layout XML; it yields a
        // pixel size only when that width is fixed, not match_parent or wrap_content.
        int width = tvPermissionTxt.getLayoutParams().width;
        rvPermission.getLayoutParams().width = (int) (width - context.getResources().getDimension(R.dimen.x40));
        permissionAdapter = new PermissionAdapter(context);
        rvPermission.setAdapter(permissionAdapter);
        rvPermission.setLayoutManager(new LinearLayoutManager(context));
        permissionAdapter.setPermissionNameArray(permissionNameArray);
        permissionAdapter.setPermissionDesArray(permissionDesArray);
        permissionAdapter.notifyDataSetChanged();

        // The handler is tied to the looper of the thread that builds the dialog, so the re-enable
        // posted below runs on that thread.
        handler = new Handler(Looper.myLooper());

        tvNormalTitle.setText("授权");
        tvVersion.setText(SystemUtil.getVerName(context));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button for 2000 ms absorbs repeated taps. It is re-enabled later
                // even though the dialog has already been dismissed.
                tvStart.setClickable(false);
                handler.postDelayed(() -> tvStart.setClickable(true), 2000);
                // Dismissing before the callback means onOk runs with the dialog already closing.
                dismiss();

                if (iDialogPermission != null) {
                    iDialogPermission.onOk();
                }
            }
        });

    }
}
