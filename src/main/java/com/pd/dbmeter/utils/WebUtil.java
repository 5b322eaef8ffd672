/*
 * Opens URLs in an external browser or an app store through ACTION_VIEW intents. It also renders
 * an HTML fragment in a WebView after wrapping it in a fixed page template.
 */
package com.pd.dbmeter.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import taoketianxia.px.com.common_util.util.SystemUtil;

public class WebUtil {
    /**
     * 使用系统浏览器打开网页
     *
     * @param context
     * @param url
     */
    public static void redirect2Web(Context context, String url) {
        // A bad URL, or having no activity that can handle the intent, ends in the catch block,
        // which shows a toast instead of throwing.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(context, "加载失败！");
        }
    }


    /**
     * 应用市场评论
     *
     * @param context
     */
    public static void jumpMarketRate(Context context) {
        jumpMarketRate(context, SystemUtil.getPackageName(context));
    }

    /**
     * Builds a market: URI for the given package. On MIUI the Xiaomi store is forced as the
     * handler. NEW_TASK lets a non-activity context start it. Nothing here is caught, so a missing
     * store makes startActivity throw to the caller.
     */
    public static void jumpMarketRate(Context context, String pkgName) {
        Uri uri = Uri.parse("market://details?id=" + pkgName);
        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
        if (SystemUtil.isMIUI()) {
            goMarket.setPackage("com.xiaomi.market");
        }
        goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(goMarket);
    }

    /**
     * 跳转到指定的应用市场
     *
     * @param marketPackage 如有道：com.youdao.dict
     * @param className     如应用宝：com.tencent.android.qqdownloader    官方：com.xiaomi.market
     * @param tarPackage    如有道应用包名：com.youdao.note
     * @param context
     * @return
     */
    public static boolean jumpMarket(String marketPackage, String className, String tarPackage, Context context) {
        try {
            // getLaunchIntentForPackage gives null when the market app is not installed.
            // setComponent then throws, and the method returns false. The launcher component is
            // replaced by the one named by className.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(marketPackage);
            ComponentName cn = new ComponentName(marketPackage, className);
            intent.setComponent(cn);
            intent.setData(Uri.parse("market://details?id=" + tarPackage));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * WebView 加载图文
     *
     * @param htmlText 图文内容
     * @param wv
     */
    public static void loadWeb(String htmlText, WebView wv) {
        // Stretches images to full width, removes body margins, and wraps the content in a
        // pre-wrap paragraph, so the text's own line breaks are kept.
        String head = "<html><header><style type=\"text/css\"> img {width:100%;height:auto;}" +
                "body {margin-right:0px;margin-left:0px;margin-top:0px;word-wrap:break-word;}</style></header>" +
                "<body><p style=\"white-space: pre-wrap;\">";
        String tail = "</p></body></html>";
        htmlText = head + htmlText + tail;
        // replaceAll treats its first argument as a regex. Here it is a plain literal that matches
        // every opening img tag.
        htmlText = htmlText.replaceAll("<img", "<img width='100%'");
        htmlText = htmlText.replaceAll("<a", "<span");
        // A null base URL means relative links and images in the fragment have no base to resolve
        // against.
        wv.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8", null);
    }
}
