/*
 * Base string callback that dismisses the small loading dialog on every outcome and shows a
 * generic failure toast when the body cannot be parsed as EmptyBean.
 */
package com.pd.dbmeter.net;

import com.google.gson.Gson;
import com.pd.dbmeter.AppConfig;
import com.pd.dbmeter.bean.EmptyBean;
import com.pd.dbmeter.utils.DialogUtil;
import com.pd.dbmeter.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import taoketianxia.px.com.common_util.util.LogUtil;

/**
 * 基类回调   解析返回数据 如果解析失败  则统一弹提示
 */
public abstract class BaseStringCallback extends StringCallback {

    @Override
    public void onError(Call call, Exception e, int id) {
        DialogUtil.dismissLoadingSmall();
        LogUtil.e(AppConfig.LOG_TAG, e.getMessage());
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            DialogUtil.dismissLoadingSmall();
            EmptyBean basicEntity = new Gson().fromJson(response, EmptyBean.class);
            // Reading the status throws when Gson returned null for an empty body, which leads to
            // the toast below; the value itself is not used.
            basicEntity.getStatus();
        } catch (Exception e) {
            DialogUtil.dismissLoadingSmall();
            ToastUtil.showToast("获取信息失败！请稍后再试");
        }
    }


}
