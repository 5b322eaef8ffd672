/*
 * Shows a settings screen whose rows open dialogs, web pages, an email composer and agreement or
 * privacy screens. The generated Fragment4_ViewBinding fills the three TextView fields and sends
 * every row click to onViewClicked, which chooses an action by view id. onResume rereads the sound
 * offset and auto-save delay from DbConfig into tv1 and tv2. The settings dialog calls onResume
 * again when it closes, so those labels pick up any edits. onPause stops decibel listening on
 * MainActivity unless Fragment1 reports its index button as open.
 */
package com.pd.dbmeter.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dotools.dtcommon.privacy.AgreementActivity;
import com.dotools.dtcommon.privacy.ICPActivity;
import com.dotools.dtcommon.privacy.PrivacyPolicyActivity;
import com.dotools.dtcommon.utils.PackageUtils;
import com.dotools.dtcommon.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pd.dbmeter.AppConfig;
import com.pd.dbmeter.DbConfig;
import com.pd.dbmeter.MyWebActivity;
import com.pd.dbmeter.R;
import com.pd.dbmeter.activity.ActivitySettingAutoSave;
import com.pd.dbmeter.activity.ActivityWebView;
import com.pd.dbmeter.activity.MainActivity;
import com.pd.dbmeter.base.BaseFragment;
import com.pd.dbmeter.bean.DbInfoBean;
import com.pd.dbmeter.definition.IntentKeys;
import com.pd.dbmeter.definition.SharedPreferenceKey;
import com.pd.dbmeter.dialog.DialogCommonNotice;
import com.pd.dbmeter.dialog.DialogJudgeSetting;
import com.pd.dbmeter.dialog.ICommonDialog;
import com.pd.dbmeter.utils.FileUtil;
import com.pd.dbmeter.utils.StringUtil;
import com.pd.dbmeter.utils.ToastUtil;
import com.pd.dbmeter.utils.db.TimeUtil;

import java.lang.reflect.Type;
import java.util.List;

import taoketianxia.px.com.common_util.util.SharedPreferenceUtil;

public class Fragment4 extends BaseFragment {
    /**
     * tv1 shows the signed sound offset and is hidden when the offset is zero; tv2 shows the
     * auto-save delay; icpTxt is both a label and a click target.
     */
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.icpTxt)
    TextView icpTxt;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment4;
    }

    /**
     * Runs after the binder has filled the fields, so tv1 and icpTxt are not null here; the HTML u
     * tag underlines the text so it looks like a link.
     */
    @Override
    protected void init(View view) {
        StringUtil.changeFont(tv1);
        icpTxt.setText(Html.fromHtml("<u>京ICP备18060885号-17A</u>"));
    }


    /**
     * Every id listed here has a matching listener in Fragment4_ViewBinding, so adding a row needs
     * the id in this annotation and a case in the switch.
     */
    @OnClick({R.id.rl1, R.id.icpTxt, R.id.rl2, R.id.rl4, R.id.rl5, R.id.rl6, R.id.rl7, R.id.rl8, R.id.rl9})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl1:
                // The dialog needs a live, unfinished activity to attach its window to, so the
                // click is dropped otherwise.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                final DialogJudgeSetting settingDialog = new DialogJudgeSetting(getActivity());
                // Releases the dialog's timer, then calls onResume directly so tv1 and tv2 show
                // whatever the dialog changed in DbConfig.
                settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        settingDialog.releaseTimer();
                        onResume();
                    }
                });
                settingDialog.show();
                break;
            case R.id.rl2:
                redirectTo(ActivitySettingAutoSave.class);
                break;
            case R.id.icpTxt:
                startActivity(new Intent(requireContext(), ICPActivity.class));
                break;
            case R.id.rl4:
                Bundle bundle = new Bundle();
                bundle.putString(IntentKeys.TITLE, "分贝知识");
                bundle.putString(IntentKeys.WEB_URL, AppConfig.SETTING_KNOWLEDGE);
                redirectTo(ActivityWebView.class, false, bundle);
                break;
            case R.id.rl5:
                // Builds a subject from app name, version, device model and SDK level; for
                // example, name X, version 1.0, model M and SDK 29 give "X(1.0); M(29):意见反馈".
                String title = getString(R.string.app_name) + "(" + PackageUtils.getVersionName(requireActivity(),
                        requireActivity().getPackageName()) + "); " + Build.MODEL + "(" + Build.VERSION.SDK_INT + "):" + "意见反馈";
                Utils.INSTANCE.sendEmail(requireActivity(), "feedback@mail.example", "意见反馈：" + title);
                break;
            case R.id.rl6:
                Bundle paramBundle = new Bundle();
                paramBundle.putString(IntentKeys.TITLE, "关于我们");
                paramBundle.putString(IntentKeys.WEB_URL, AppConfig.SETTING_ABOUTUS);
                redirectTo(ActivityWebView.class, false, paramBundle);
                break;
            case R.id.rl7:
                if (getActivity() != null) {
                    // Missing history reads back as the empty-string default; the stored value is
                    // a JSON array of DbInfoBean.
                    String listData = (String) SharedPreferenceUtil.getParam(SharedPreferenceKey.sp_save_history, "");
                    // Empty or missing history skips the dialog and falls through to the toast.
                    if (listData != null && !"".equals(listData)) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic List<DbInfoBean>
                        // type, so Gson builds typed beans rather than maps.
                        Type type = new TypeToken<List<DbInfoBean>>() {
                        }.getType();
                        try {
                            final List<DbInfoBean> dbInfoList = gson.fromJson(listData, type);
                            // A stored JSON null or an empty array shows the same no-records
                            // toast; return leaves the method so the toast after the switch is not
                            // repeated.
                            if (dbInfoList == null || dbInfoList.size() <= 0) {
                                ToastUtil.showToast(getActivity(), "未发现录音记录");
                                return;
                            }
                            DialogCommonNotice noticeDialog = new DialogCommonNotice(getActivity());
                            noticeDialog.setMsgTxt("确定要清空所有记录吗");
                            noticeDialog.setICommonDialog(new ICommonDialog() {
                                @Override
                                public void onSurePressed() {
                                    // Delete the recorded files before clearing the saved history
                                    for (int i = 0; i < dbInfoList.size(); i++) {
                                        FileUtil.deleteFile(dbInfoList.get(i).getFilePath());
                                    }
                                    // Runs only after every listed file has been passed to
                                    // deleteFile, so the saved paths are still available while the
                                    // loop runs.
                                    SharedPreferenceUtil.clear(SharedPreferenceKey.sp_save_history);
                                    ToastUtil.showToast(getActivity(), "清理成功！");
                                }

                                @Override
                                public void onCancelPressed() {

                                }
                            });
                            noticeDialog.show();
                        } catch (Exception e) {

                        }
                        // Also reached when parsing throws, so in that case neither the dialog nor
                        // the toast appears.
                        break;
                    }
                }
                ToastUtil.showToast(getActivity(), "未发现录音记录");
                break;
            case R.id.rl8:
                // The channel reported by PackageUtils is compared case-insensitively; for that
                // one channel the agreement opens in MyWebActivity with isPrivacy false, and every
                // other channel uses the library AgreementActivity.
                if (PackageUtils.getUmengChannel(requireActivity()).equalsIgnoreCase("oppo")) {
                    Intent intent = new Intent(requireActivity(), MyWebActivity.class);
                    intent.putExtra("isPrivacy", false);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(requireContext(), AgreementActivity.class));
                }
                break;
            case R.id.rl9:
                // Same channel split as the agreement row, with isPrivacy true selecting the
                // privacy page.
                if (PackageUtils.getUmengChannel(requireActivity()).equalsIgnoreCase("oppo")) {
                    Intent intent = new Intent(requireActivity(), MyWebActivity.class);
                    intent.putExtra("isPrivacy", true);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(requireContext(), PrivacyPolicyActivity.class));
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The cast assumes MainActivity hosts this fragment; listening continues only while
        // Fragment1's index button is open.
        if (!Fragment1.isIndexBtnOpen() && getActivity() != null) {
            ((MainActivity) getActivity()).stopDBListening();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An offset of 3 gives "+ 3dB", and -5 gives "- 5dB" because the sign and Math.abs are
        // written separately; an offset of 0 hides the label.
        int volOffset = DbConfig.getVolOffset();
        if (volOffset != 0) {
            tv1.setVisibility(View.VISIBLE);
            tv1.setText((volOffset > 0 ? "+ " : "- ")
                    + Math.abs(volOffset) + "dB");
        } else {
            tv1.setVisibility(View.GONE);
        }
        // TimeUtil turns the delay in seconds into display text, and the suffix 后 means "after".
        String autoSaveTime = TimeUtil.secondToTimeAutoSave(DbConfig.getAutoSaveTimeDelay());
        tv2.setText(autoSaveTime + "后");
    }

}
