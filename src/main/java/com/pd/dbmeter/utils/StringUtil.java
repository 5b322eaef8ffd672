/*
 * Text helpers for three jobs: putting a font from assets on a TextView, checking that a string is
 * a plain decimal number, and a ClickableSpan that opens ActivityWebView. The span passes its
 * title and address in the same Bundle layout that MyWebActivity uses.
 */
package com.pd.dbmeter.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pd.dbmeter.activity.ActivityWebView;
import com.pd.dbmeter.definition.IntentKeys;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 设置为 GravityLight 字体
     */
    public static void changeFont(TextView textView) {
        changeFont(textView, "fonts/GravityLight_66Ro.otf");
    }

    /**
     * 设置为 assets 中的字体，assetPath 如 "fonts/GravityLight_66Ro.otf"
     */
    public static void changeFont(TextView textView, String assetPath) {
        // The font is loaded from assets again on each call, and createFromAsset throws if the
        // path is not found.
        Typeface typeface = Typeface.createFromAsset(textView.getContext().getAssets(), assetPath);
        textView.setTypeface(typeface);
    }

    /**
     * 是否为数字（可带正负号和小数），如 "100.0000" 为 true，"NaN"、"∞"、""、null 为 false
     */
    public static boolean isNumeric(String str) {
        // The whole string must match, so "1." and ".5" fail because digits are needed on both
        // sides of the point. "1e3" fails as well.
        return str != null && str.matches("[-+]?\\d+(\\.\\d+)?");
    }

    /**
     * 无下划线的可点击文字，点击后打开网页
     */
    public static class NoUnderLineSpan extends ClickableSpan {
        private Activity activity;
        private String url;
        private String title;

        public NoUnderLineSpan(Activity activity, String url, String title) {
            this.activity = activity;
            this.url = url;
            this.title = title;
        }

        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.TITLE, title);
            bundle.putString(IntentKeys.WEB_URL, url);
            // Opens ActivityWebView directly and not MyWebActivity, so any title and address can
            // be shown.
            Intent intent = new Intent(activity, ActivityWebView.class);
            intent.putExtra(IntentKeys.BUNDLE, bundle);
            activity.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super sets the link colour and an underline. Turning the underline off afterwards
            // keeps the colour.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
