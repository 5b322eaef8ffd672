/*
 * Shows a page in a WebView whose address and title come from the launching intent's bundle. The
 * page's own navigations are routed in the web view client: special app schemes and other non-web
 * links go to outside apps, and ordinary web links are loaded back into the same view. SSL errors
 * are refused after a prompt. File uploads go through the Android content picker.
 * onShowFileChooser keeps the page's callback, and onActivityResult later passes the picked URIs
 * back to it.
 */
package com.pd.dbmeter.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pd.dbmeter.AppConfig;
import com.pd.dbmeter.R;
import com.pd.dbmeter.base.BaseActivity;
import com.pd.dbmeter.definition.IntentKeys;
import com.pd.dbmeter.utils.DialogUtil;
import com.pd.dbmeter.utils.ToastUtil;
import com.pd.dbmeter.utils.WebUtil;

import java.util.HashMap;
import java.util.Map;

import taoketianxia.px.com.common_util.util.LogUtil;

public class ActivityWebView extends BaseActivity {
    /**
     * Both values are read from the IntentKeys.BUNDLE extra in onCreate. loadUrl is the first page
     * shown.
     */
    private String loadUrl, title;
    @BindView(R.id.tvNormalTitle)
    TextView tvNormalTitle;
    @BindView(R.id.wbReport)
    WebView wbReport;
    //微信支付页面需要在webview中添加的header参数---referer
    private String payReferer = "http://referer.example";
    //安卓文件选择器回调
    private ValueCallback<Uri[]> mUploadAndroidMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        setMainStyleStatusBar(true);
        Bundle bundle = getIntent().getBundleExtra(IntentKeys.BUNDLE);
        if (bundle != null) {
            loadUrl = bundle.getString(IntentKeys.WEB_URL);
            title = bundle.getString(IntentKeys.TITLE);
            tvNormalTitle.setText(title);
        } else {
            ToastUtil.showToast(this, "加载失败！");
            back();
        }
        // JavaScript and DOM storage are turned on so that script-driven pages can run.
        wbReport.getSettings().setJavaScriptEnabled(true);
        wbReport.getSettings().setDomStorageEnabled(true);
        // The chrome client only handles file chooser requests for upload inputs.
        wbReport.setWebChromeClient(new HHWebViewChromeClient());
        wbReport.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every path returns true, so the WebView never continues a navigation by itself.
                // Web pages are loaded only through the explicit view.loadUrl calls below.
                try {
                    // The intent is built up front so its scheme can be checked in the last
                    // branch. If no app can take it, startActivity throws, and the outer catch
                    // turns that into a toast.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")
                            || url.startsWith("mailto://") || url.startsWith("tel:")
                            || url.startsWith("dianping://")) {                          // 微信支付、支付宝支付、大众点评以及电话和邮件应用程序的处理拦截
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("market://")) {    //应用市场内拉起应用评价页的处理拦截
                        try {
                            String[] split = url.split("id=");
                            if (split.length >= 2) {
                                String appPkg = split[split.length - 1];     //拿到包名
                                WebUtil.jumpMarketRate(ActivityWebView.this, appPkg);
                            }
                        } catch (Exception e) {
                            LogUtil.e(AppConfig.LOG_TAG + "shouldOverrideUrlLoading", e.toString());
                        }
                        return true;
                    } else if (url.startsWith("https://wx.tenpay.com")) { //微信支付的处理拦截
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", payReferer);
                        // The page is reloaded with the extra header instead of being left to the
                        // WebView, because only loadUrl can attach headers.
                        view.loadUrl(url, extraHeaders);
                        return true;
                    } else {
                        String action = intent.getAction();
                        String scheme = intent.getScheme();

                        System.out.println("action:" + action);
                        System.out.println("scheme:" + scheme);

                        // Any scheme other than http or https belongs to an outside app. A loading
                        // dialog covers the hand-off and is closed 1500 ms later by the posted
                        // Runnable.
                        if (!"http".equals(scheme) && !"https".equals(scheme)) {

                            Log.e(AppConfig.LOG_TAG + "LOAD_X5_URL", "url_stop:" + scheme);
                            DialogUtil.showLoading(ActivityWebView.this);
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    DialogUtil.dismissLoading();
                                }
                            }, 1500);
                            startActivity(intent);
                            return true;
                        }
                    }
                    // Links that carry this package parameter are consumed without loading
                    // anything.
                    if (url.contains("pkgname=com.android36kr.app")) {
                        // 针对36氪，主动拦截后续调起App的跳转
                        return true;
                    }
                    view.loadUrl(url);
                    Log.e(AppConfig.LOG_TAG + "LOAD_X5_URL", url);
                } catch (Exception e) {
                    LogUtil.e(AppConfig.LOG_TAG + "shouldOverrideUrlLoading", e.toString());
                    ToastUtil.showToast(ActivityWebView.this, "无法打开该链接");
                }
                return true;
            }

            //证书验证失败时提示用户，不继续加载
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler mHandler, SslError error) {
                // Each button and a back-key release call cancel on the handler, so the page that
                // failed SSL is never loaded.
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityWebView.this);
                builder.setMessage("ssl证书验证失败");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mHandler.cancel();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mHandler.cancel();
                            }
                        });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog,
                                         int keyCode,
                                         KeyEvent event) {
                        if (
                                event.getAction() == KeyEvent.ACTION_UP &&
                                        keyCode == KeyEvent.KEYCODE_BACK) {
                            mHandler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        WebSettings mWebSettings = wbReport.getSettings();
        // Keeps image loading on, so pictures are fetched along with the page.
        mWebSettings.setBlockNetworkImage(false);
        // Mixed-content mode only exists from API 21. Below that it is left at the WebView
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        wbReport.loadUrl(loadUrl);
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ivBack) {
            back();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one used by the file chooser in HHWebViewChromeClient.
        if (requestCode == 100) {
            onActivityResultAboveL(requestCode, resultCode, data);
        }
    }

    /**
     * Passes the picked files back to the page's pending upload callback and then clears the
     * callback. The page gets null if the user cancelled or nothing came back.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // With no pending callback there is nothing to answer, so the result is dropped.
        if (requestCode != 100 || mUploadAndroidMsg == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    // Several picks arrive as ClipData and fill one slot per item.
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        results[i] = uri;
                        LogUtil.e(AppConfig.LOG_TAG+"onActivityResultAboveL", "onActivityResultAboveL: " + uri.getPath());
                    }
                }
                // A single data URI, when present, replaces the array built from ClipData.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mUploadAndroidMsg.onReceiveValue(results);
        // Clearing the field leaves no pending callback, so a late or repeated result is ignored
        // by the guard above.
        mUploadAndroidMsg = null;
    }

    /**
     * Answers the page's file input by opening the system content picker.
     */
    class HHWebViewChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true commits this activity to answer filePathCallback once, which
            // onActivityResultAboveL does.
            mUploadAndroidMsg = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                    && fileChooserParams.getAcceptTypes().length > 0) {
                intent.setType(fileChooserParams.getAcceptTypes()[0]);
            } else {
                intent.setType("*/*");
            }
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 100);
            return true;
        }
    }
}
