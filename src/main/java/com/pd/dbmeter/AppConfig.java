/*
 * Holds fixed string values shared by the app: a log tag, ad slot ids and the pages opened from
 * settings and from the agreement screens. MyWebActivity loads AGREEMENT_PRIVATE or
 * AGREEMENT_SERVICE, depending on its isPrivacy extra.
 */
package com.pd.dbmeter;

/**
 * 应用配置：日志标签、广告位id和页面地址
 */
public class AppConfig {
    /**
     * Ends in an underscore, so it reads as the first part of a longer tag.
     */
    public static final String LOG_TAG = "DbMeter_";

    //广告位id
    public static final String GDT_SPLASH_ID = "YOUR_GDT_SPLASH_ID";
    public static final String TT_SPLASH_ID = "YOUR_TT_SPLASH_ID";
    public static final String TT_FETCH_ID = "YOUR_TT_FETCH_ID";

    //设置页面地址
    public static final String SETTING_KNOWLEDGE = "http://server.example/dbmeter/knowledge.html";//分贝知识
    public static final String SETTING_ABOUTUS = "http://server.example/dbmeter/aboutus.html";//关于我们

    //协议地址
    public static final String AGREEMENT_SERVICE = "http://server.example/dbmeter/agreement_service.html";//用户协议
    public static final String AGREEMENT_PRIVATE = "http://server.example/dbmeter/agreement_private.html";//隐私声明
}
