package com.pd.dbmeter;

import android.os.Bundle;

import com.pd.dbmeter.activity.ActivityWebView;
import com.pd.dbmeter.definition.IntentKeys;

/**
 * User agreement (isPrivacy false) or privacy policy (isPrivacy true) page, shown the way
 * ActivityWebView shows any page: the title and URL are put into the intent's bundle before
 * ActivityWebView reads it.
 */
public class MyWebActivity extends ActivityWebView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isPrivacy = getIntent().getBooleanExtra("isPrivacy", false);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.TITLE, isPrivacy ? "隐私政策" : "用户协议");
        bundle.putString(IntentKeys.WEB_URL, isPrivacy ? AppConfig.AGREEMENT_PRIVATE : AppConfig.AGREEMENT_SERVICE);
        getIntent().putExtra(IntentKeys.BUNDLE, bundle);
        super.onCreate(savedInstanceState);
    }
}
