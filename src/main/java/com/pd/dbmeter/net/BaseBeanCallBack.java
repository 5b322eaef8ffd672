/*
 * Base OkHttp string callback that first parses each response as EmptyBean and sends statuses 101
 * and 102 to EventBus as a LoginOutTimeEvent. For status 404 it fetches version info and posts an
 * UpdateVersionEvent when the server version is newer. Any other status is parsed into
 * responseClass and handed to onBeanResponse. The small loading dialog is dismissed on every path,
 * including errors and parse failures. Subclasses override onBeanResponse for data and call
 * super.onError before their own error handling.
 */
package com.pd.dbmeter.net;

import com.google.gson.Gson;
import com.pd.dbmeter.AppConfig;
import com.pd.dbmeter.MyApplication;
import com.pd.dbmeter.bean.EmptyBean;
import com.pd.dbmeter.bean.GetAndroidBean;
import com.pd.dbmeter.bean.event.LoginOutTimeEvent;
import com.pd.dbmeter.bean.event.UpdateVersionEvent;
import com.pd.dbmeter.utils.DialogUtil;
import com.pd.dbmeter.utils.StringUtil;
import com.pd.dbmeter.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import taoketianxia.px.com.common_util.util.LogUtil;
import taoketianxia.px.com.common_util.util.SystemUtil;

/**
 * 基类回调   判断返回数据的状态码
 */
public abstract class BaseBeanCallBack<T> extends StringCallback {
    /**
     * Target type for the second Gson parse; it must be a class Gson can build from the full
     * response JSON.
     */
    private Class<T> responseClass;

    public BaseBeanCallBack(Class responseClass) {
        super();
        this.responseClass = responseClass;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        DialogUtil.dismissLoadingSmall();
        LogUtil.e(AppConfig.LOG_TAG, call.request().method() + "__" + e.getMessage());
    }

    @Override
    public void onResponse(String response, int id) {
        // Gson returns null for an empty body, so bean.getStatus() then throws and lands in the
        // catch below, which logs a parse failure and never calls onBeanResponse.
        try {
            EmptyBean bean = new Gson().fromJson(response, EmptyBean.class);
            // Statuses 101, 102 and 404 return early, so for them onBeanResponse is never called
            // and callers get neither a success nor an error callback.
            if (bean.getStatus() == 101) {
                //重新登录
                EventBus.getDefault().post(new LoginOutTimeEvent(bean.getMsg(), "重新登录"));
                DialogUtil.dismissLoadingSmall();
                return;
            } else if (bean.getStatus() == 102) {
                //退出登录
                EventBus.getDefault().post(new LoginOutTimeEvent(bean.getMsg(), "退出登录"));
                DialogUtil.dismissLoadingSmall();
                return;
            } else if (bean.getStatus() == 404) {
                // The version check uses BaseStringCallback rather than this class, so its
                // response is not screened again for 101, 102 or 404. The process exits if this
                // request fails.
                OkHttpUtils.post()
                        .url(NetAddress.GET_ANDROID_INFO)
                        .params(NetHelper.getBaseParameterMap())
                        .build()
                        .execute(new BaseStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                super.onError(call, e, id);
                                ToastUtil.showToast("获取版本信息异常");
                                System.exit(0);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                super.onResponse(response, id);
                                GetAndroidBean bean = new Gson().fromJson(response, GetAndroidBean.class);
                                if (bean.getStatus() == 1) {
                                    // compareVersion returning 1 means the server version is newer
                                    // than the installed one; an equal or older version posts
                                    // nothing.
                                    if (StringUtil.compareVersion(bean.getData().getVersion(), SystemUtil.getVerName(MyApplication.getContext())) == 1) {
                                        int level = bean.getData().getLevel();
                                        String url = bean.getData().getUrl();
                                        String con = bean.getData().getCon();
                                        EventBus.getDefault().post(new UpdateVersionEvent(level, url, con));
                                    }
                                }
                            }
                        });
                DialogUtil.dismissLoadingSmall();
                return;
            }
            // Second parse of the same string, now into the caller's type; no status is checked
            // here, so subclasses also see any other status, such as 0 with a server message.
            T t = new Gson().fromJson(response, responseClass);
            onBeanResponse(t, id);
            DialogUtil.dismissLoadingSmall();
        } catch (Exception e) {
            DialogUtil.dismissLoadingSmall();
            LogUtil.e(AppConfig.LOG_TAG, "数据解析失败_" + e.getMessage());
        }
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
    }

    /**
     * The default does nothing; subclasses override it to receive the parsed bean.
     */
    public void onBeanResponse(T bean, int id) {

    }


}
