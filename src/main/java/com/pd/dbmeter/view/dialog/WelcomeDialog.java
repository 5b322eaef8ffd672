/*
 * Shows the first-launch terms dialog and reports the user's choice to a listener supplied through
 * newInstance. Agree reaches the listener only when the checkbox is ticked, while refuse always
 * does. The notice line is built from plain text plus two tappable spans for the agreement and
 * privacy texts. The dialog cannot be cancelled, so one of the buttons must be pressed, and the
 * host decides what each one does.
 */
package com.pd.dbmeter.view.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pd.dbmeter.AppConfig;
import com.pd.dbmeter.R;
import com.pd.dbmeter.utils.StringUtil;

public class WelcomeDialog extends BaseDialogFragment {

    private RelativeLayout mRlContainer;
    private TextView mTvContent;
    private TextView mTvNotice;
    private CheckBox mCheckBox;
    private Button mBtnRefuse;
    private Button mBtnAgree;

    private View mRoot;
    /**
     * Receives both button results; each button handler checks it for null before calling it.
     */
    private ButtonClickListener mBtnListener;
    private static final String TAG = "WelcomeDialog";

    public WelcomeDialog() {
    }

    /**
     * A dialog without a listener, as when the system rebuilds it through the no-argument
     * constructor, closes itself at once; the host then shows a new one with its listener.
     */
    public static WelcomeDialog newInstance(ButtonClickListener listener) {
        WelcomeDialog welcomeDialog = new WelcomeDialog();
        welcomeDialog.setButtonClickListener(listener);
        return welcomeDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBtnListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_welcome, container, false);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Non-cancelable, so back presses and outside taps do not close the dialog.
        this.setCancelable(false);
        // Fixed size of 278 by 440 dp converted to pixels; the transparent drawable replaces the
        // default window background behind the layout.
        getDialog().getWindow().setLayout(SizeUtils.dp2px(278), SizeUtils.dp2px(440));
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews(View view) {
        mRlContainer = view.findViewById(R.id.rl_rv_container);
        mTvContent = view.findViewById(R.id.tv_dw_content);
        mTvNotice = view.findViewById(R.id.tv_dw_notice);
        mCheckBox = view.findViewById(R.id.cb_dw);
        mBtnRefuse = view.findViewById(R.id.btn_dw_refuse);
        mBtnAgree = view.findViewById(R.id.btn_dw_agree);
        // Debouncing ignores rapid repeat taps, so the listener is not called twice, for example
        // initializing SDKs or exiting twice.
        ClickUtils.applySingleDebouncing(mBtnRefuse, v -> {
            if (mBtnListener != null) {
                mBtnListener.onClickNegative(this);
            }
        });
        ClickUtils.applySingleDebouncing(mBtnAgree, v -> {
            // Agree is blocked with a toast until the checkbox is ticked, and the listener is not
            // called.
            if (!mCheckBox.isChecked()) {
                ToastUtils.showShort("请勾选已经阅读相关协议");
                return;
            }
            if (mBtnListener != null) {
                mBtnListener.onClickPositive(this);
            }
        });
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

    }

    private void initData() {
        String notice = getContext().getString(R.string.welcome_dialog_notice);
        mTvContent.setText(notice);
        // LinkMovementMethod lets any links in the notice string receive taps.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(getResources().getString(R.string.welcome_dialog_notice1));
        String str1 = "《用户协议》";
        SpannableStringBuilder spannableString1 = new SpannableStringBuilder(str1);
        // The span covers the whole title, from 0 to its length, with the agreement address;
        // EXCLUSIVE_EXCLUSIVE keeps text appended next to it, such as 及, out of the span.
        spannableString1.setSpan(
                new StringUtil.NoUnderLineSpan(getActivity(), AppConfig.AGREEMENT_SERVICE, str1),
                0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.append(spannableString1);
        spannableString.append("及");
        String str2 = "《隐私声明》";
        SpannableStringBuilder spannableString2 = new SpannableStringBuilder(str2);
        spannableString2.setSpan(
                new StringUtil.NoUnderLineSpan(getActivity(),
                        AppConfig.AGREEMENT_PRIVATE, str2),
                0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.append(spannableString2);
        // The finished text reads: first notice part, 《用户协议》, 及, 《隐私声明》; the movement method below
        // is needed for the two spans to receive taps.
        mTvNotice.setText(spannableString);
        mTvNotice.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void setButtonClickListener(ButtonClickListener listener) {
        this.mBtnListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface di) {
        super.onDismiss(di);
    }

    public interface ButtonClickListener {
        /**
         * Called only after agree with the box ticked; the dialog stays open until the host
         * dismisses it.
         */
        void onClickPositive(WelcomeDialog dialog);

        /**
         * Called on refuse, with no checkbox check.
         */
        void onClickNegative(WelcomeDialog dialog);
    }
}
