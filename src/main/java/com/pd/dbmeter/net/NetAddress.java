/*
 * Server base address and the endpoint URLs, each formed by appending an API path to BASE_URL.
 */
package com.pd.dbmeter.net;

public class NetAddress {

    public static final String BASE_URL = "http://server.example/";
    public static String COMMON_GET_RICHTEXT = BASE_URL + "api/index/getText";//获取富文本

    public static String GET_USER = BASE_URL + "api/user/getUser";//获取用户信息
    public static String GET_ANDROID_INFO = BASE_URL + "api/index/getAndroid";//获取版本信息

}
