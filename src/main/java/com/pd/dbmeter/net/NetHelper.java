/*
 * Builds the common POST parameters and wraps two endpoint calls, user info and named rich text,
 * on top of BaseBeanCallBack. Results go to listener interfaces supplied by the caller. A null
 * listener is allowed and simply gets no callbacks.
 */
package com.pd.dbmeter.net;

import com.google.gson.Gson;
import com.pd.dbmeter.Constant;
import com.pd.dbmeter.bean.EmptyStrDataBean;
import com.pd.dbmeter.bean.UserBean;
import com.pd.dbmeter.net.post.BasePostBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import taoketianxia.px.com.common_util.BaseApplication;
import taoketianxia.px.com.common_util.util.SystemUtil;

public class NetHelper {

    /**
     * Returns a new map on each call, so callers such as getRichText can add keys without
     * affecting other requests. The timestamp is in whole seconds, e.g. 1234567 ms gives "1234".
     * user_id and token are added only while logged in.
     */
    public static Map<String, String> getBaseParameterMap() {
        Map<String, String> map = new HashMap();
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("is_app", getBasePostStr());
        if (Constant.isLogin()) {
            map.put("user_id", Constant.getUserId());
            map.put("token", Constant.getUserToken());
        }
        return map;
    }

    /*
     * 获取用户信息
     * */
    public static void loadGetUser(final IGetUser iGetUser) {
        // Any bean that reaches onBeanResponse is passed to onSuccess whatever its status.
        // Responses with status 101, 102 or 404, or that fail to parse, reach neither listener
        // method.
        OkHttpUtils.post()
                .url(NetAddress.GET_USER)
                .params(getBaseParameterMap())
                .build()
                .execute(new BaseBeanCallBack<UserBean>(UserBean.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (iGetUser != null) {
                            // e.getMessage() can be null for an exception created without a
                            // message.
                            iGetUser.onError(e.getMessage());
                        }

                    }

                    @Override
                    public void onBeanResponse(UserBean response, int id) {
                        super.onBeanResponse(response, id);
                        if (iGetUser != null) {
                            iGetUser.onSuccess(response);
                        }

                    }
                });
    }

    /**
     * Listener for loadGetUser; onError receives the exception message of a failed request.
     */
    public interface IGetUser {

        void onError(String msg);

        void onSuccess(UserBean userBean);
    }

    public interface IRequestBaseUrl {

        void onError(String msg);

        void onSuccess();
    }

    /**
     * Serialises the app name, the installed version name and the channel name as JSON for the
     * is_app parameter; returns an empty string if Gson throws.
     */
    private static String getBasePostStr() {
        BasePostBean basePostBean = new BasePostBean();
        basePostBean.setApp("android");
        basePostBean.setVersion(SystemUtil.getVerName(BaseApplication.getContext()));
        basePostBean.setChannelName(SystemUtil.getChannelName(BaseApplication.getContext()));
        try {
            return new Gson().toJson(basePostBean);
        } catch (Exception e) {

        }
        return "";
    }

    public static void getRichText(String name, final IGetRichText iGetRichText) {
        Map<String, String> map = getBaseParameterMap();
        map.put("name", name);
        OkHttpUtils.post()
                .url(NetAddress.COMMON_GET_RICHTEXT)
                .params(map)
                .build()
                .execute(new BaseBeanCallBack<EmptyStrDataBean>(EmptyStrDataBean.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (iGetRichText != null) {
                            iGetRichText.onError(e.getMessage());
                        }

                    }

                    @Override
                    public void onBeanResponse(EmptyStrDataBean response, int id) {
                        super.onBeanResponse(response, id);
                        // Only status 1 counts as success and passes the data string on. Any other
                        // status passes the server message to onError.
                        if (response.getStatus() == 1) {
                            if (iGetRichText != null) {
                                iGetRichText.onSuccess(response.getData());
                            }
                        } else {
                            if (iGetRichText != null) {
                                iGetRichText.onError(response.getMsg());
                            }
                        }


                    }
                });
    }

    public interface IGetRichText {
        void onSuccess(String txt);

        void onError(String msg);
    }
}
