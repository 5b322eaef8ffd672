/*
 * Keeps one shared instance and a static Context so that callers can pass event maps to
 * UMPostUtils under fixed event names. It also reads the channel value from the app's manifest
 * metadata. getInstance must run before the event methods, because they use the context that
 * getInstance stores.
 */
package com.pd.dbmeter.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dotools.umlibrary.UMPostUtils;

import java.util.HashMap;
import java.util.Map;

public class UMUtils {
    private static UMUtils um;
    private static HashMap<String, String> map = new HashMap<>();
    private static Context context;

    public synchronized static UMUtils getInstance(Context context) {
        // Each call clears the static map and replaces the stored context, even when the instance
        // already exists. The event methods therefore use whichever context was passed most
        // recently.
        map.clear();
        UMUtils.context = context;
        if (um == null) {
            um = new UMUtils();
            return um;
        } else {
            return um;
        }
    }

    /**
     * 通用计时器UM方法
     *
     * @param map
     */
    public void timerUse(Map<String,String> map) {
        // Posts the caller's own map, which is the parameter and not the static field of the same
        // name.
        UMPostUtils.INSTANCE.onEventMap(context,"timer_use", map);
    }

    /**
     * 功能使用次数分析
     * @param map
     */
    public void funcNum(Map<String,String> map){
        UMPostUtils.INSTANCE.onEventMap(context,"function_num", map);
    }

    /**
     * 页面访问次数分析
     * @param map
     */
    public void pagesNum(Map<String,String> map){
        UMPostUtils.INSTANCE.onEventMap(context,"pages_num", map);
    }

    /**
     * 获取当前app渠道号
     *
     * @param context
     * @return
     */
    public static String getUMChannelName(Context context) {
        return getUmengChannel(context);
    }

    public static String getUmengChannel(Context context) {
        String channel = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // The metadata value may be stored as an integer or as a string. An integer is
            // appended to the empty string, giving its decimal text. Any other type leaves the
            // result empty. A missing metadata bundle throws inside the try block, so the empty
            // string is returned.
            if (appInfo.metaData.get("UMENG_CHANNEL") instanceof Integer) {
                channel += appInfo.metaData.getInt("UMENG_CHANNEL");
            } else if (appInfo.metaData.get("UMENG_CHANNEL") instanceof String) {
                channel = appInfo.metaData.getString("UMENG_CHANNEL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

}
