/*
 * Base for the app's activities. It keeps the activity on the default EventBus from onCreate to
 * onDestroy so it can receive update events. Update level 2 shows a forced dialog whose dismissal
 * ends the process; any other level shows an optional one. It also provides navigation helpers
 * that nest an optional Bundle under IntentKeys.BUNDLE and play slide transitions, plus two status
 * bar styles.
 */
package com.pd.dbmeter.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.pd.dbmeter.R;
import com.pd.dbmeter.bean.event.UpdateVersionEvent;
import com.pd.dbmeter.definition.IntentKeys;
import com.pd.dbmeter.dialog.DialogCommonNotice;
import com.pd.dbmeter.dialog.DialogCommonNoticeSingle;
import com.pd.dbmeter.dialog.ICommonDialog;
import com.pd.dbmeter.dialog.ICommonDialogSingle;
import com.pd.dbmeter.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import taoketianxia.px.com.common_util.util.StatusBarUtil;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * The latest forced and optional update dialogs, kept so a repeated event does not stack a
     * second dialog over one still showing.
     */
    private DialogCommonNoticeSingle updateDialog;
    private DialogCommonNotice updateDialogNotForce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration succeeds because this class declares an @Subscribe method; every subclass
        // inherits it.
        EventBus.getDefault().register(this);
    }

    /**
     * @param isMainStyle 是否是主装状态的StatusBar
     */
    protected void setMainStyleStatusBar(boolean isMainStyle) {
        // Main style draws content under a transparent status bar: window flags from Lollipop on,
        // StatusBarUtil helpers below that.
        if (isMainStyle) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                StatusBarUtil.setTransparentForImageViewInFragment(this, null);
                StatusBarUtil.setLightMode(this);
            }
        } else {
            StatusBarUtil.setColor(this, Color.WHITE , 0);
            StatusBarUtil.setLightMode(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Overloads fill in defaults: don't finish, no bundle.
     */
    public void redirectTo(Class<? extends Activity> activity) {
        redirectTo(activity, false);
    }

    public void redirectTo(Class<? extends Activity> activity, boolean isFinishCurrentActivity) {
        redirectTo(activity, isFinishCurrentActivity, null);
    }

    public void redirectTo(Class<? extends Activity> activity, boolean isFinishCurrentActivity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        if (bundle != null) {
            // The bundle is nested, so receivers read it with getBundleExtra(IntentKeys.BUNDLE)
            // rather than from top-level extras.
            intent.putExtra(IntentKeys.BUNDLE, bundle);
        }
        startActivity(intent);
        if (isFinishCurrentActivity) {
            finish();
        }

        // overridePendingTransition only takes effect right after startActivity or finish, so it
        // runs last.
        setAnimationIn();
    }

    public void redirectToForResult(Class<? extends Activity> activity, int requestCode) {
        redirectToForResult(activity, null, requestCode);
    }

    /**
     * Unlike redirectTo, this never finishes the current activity, because the result has to come
     * back to it.
     */
    public void redirectToForResult(Class<? extends Activity> activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        if (bundle != null) {
            intent.putExtra(IntentKeys.BUNDLE, bundle);
        }
        startActivityForResult(intent, requestCode);

        setAnimationIn();
    }

    /**
     * 设置页面切入动画
     */
    public void setAnimationIn() {
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * 设置页面切出动画
     */
    public void setAnimationOut() {
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * finish comes first so the right-slide exit transition applies to this closing activity.
     */
    protected void back() {
        finish();
        setAnimationOut();
    }

    /**
     * 版本更新
     */
    @Subscribe
    public void onEvent(UpdateVersionEvent event) {
        String updateUrl = event.getUpdateUrl();
        String updateContent = event.getUpdateContent();
        // Only level 2 is forced; any other value, e.g. 1 or 0, takes the optional path.
        if (event.getUpdateLevel() == 2) {
            // A dialog that is still showing is left as is; a new one is built only when none
            // exists or the last one has closed.
            if (updateDialog == null || !updateDialog.isShowing()) {
                updateDialog = new DialogCommonNoticeSingle(this);
                updateDialog.setDialogSingle(new ICommonDialogSingle() {
                    @Override
                    public void onSingleSurePressed() {
                        // Uri.parse or startActivity can throw, for example when no app handles
                        // ACTION_VIEW; the user is told and the process exits, because a forced
                        // update leaves no way to go on.
                        try {
                            Uri uri = Uri.parse(updateUrl);
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.showToast(BaseActivity.this, "获取升级地址失败！");
                            System.exit(0);
                        }
                    }
                });
                updateDialog.setMsgTxt(updateContent);
                updateDialog.setSureTxt("去更新");
                updateDialog.setTitleTxt("更新提示");

                // Showing on a finishing activity's window can fail, so show is skipped then.
                if (!isFinishing()) {
                    updateDialog.show();
                }
                // Any dismissal, whether by the button or otherwise, ends the process, so the app
                // cannot be used without updating.
                updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        System.exit(0);
                    }
                });
            }
        } else {
            versionUpdateNoForce(updateUrl, updateContent);
        }
    }


    /**
     * Optional update: the same reuse rule as the forced dialog, but a failed launch only shows a
     * toast and the app keeps running.
     */
    private void versionUpdateNoForce(final String updateUrl, String updateContent) {
        if (updateDialogNotForce == null || !updateDialogNotForce.isShowing()) {
            updateDialogNotForce = new DialogCommonNotice(this);
            updateDialogNotForce.setTitleTxt("更新提示");
            updateDialogNotForce.setSureTxt("去更新");
            updateDialogNotForce.setMsgTxt(updateContent);
            updateDialogNotForce.setICommonDialog(new ICommonDialog() {
                @Override
                public void onSurePressed() {
                    try {
                        Uri uri = Uri.parse(updateUrl);
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.showToast(BaseActivity.this, "获取升级地址失败！");
                    }
                }

                @Override
                public void onCancelPressed() {

                }
            });
            if (!isFinishing()) {
                updateDialogNotForce.show();
            }
        }
    }


}
