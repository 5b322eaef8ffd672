package com.pd.dbmeter.utils;

/**
 * 定位工具类
 */
public class LocationUtil {
}
