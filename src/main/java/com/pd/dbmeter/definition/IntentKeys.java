/*
 * Keys for extras. MyWebActivity and NoUnderLineSpan put TITLE and WEB_URL in a Bundle stored
 * under BUNDLE. Fragment2 puts the photo path and the DbInfoBean straight into its own Bundle.
 */
package com.pd.dbmeter.definition;

/**
 * 页面间传值的键
 */
public class IntentKeys {
    public static final String BUNDLE = "bundle";
    public static final String TITLE = "title";
    public static final String WEB_URL = "web_url";
    public static final String CAMERA_PHOTO_LOCAL_PATH = "camera_photo_local_path";
    public static final String DBINFO = "dbinfo";
}
