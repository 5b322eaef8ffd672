/*
 * Decides whether the app should treat this launch as a first start, using two stored preference
 * values: a launch count of 0, or a stored version name that differs from the running one.
 */
package com.pd.dbmeter.utils;

import com.pd.dbmeter.definition.SharedPreferenceKey;

import taoketianxia.px.com.common_util.BaseApplication;
import taoketianxia.px.com.common_util.util.SharedPreferenceUtil;
import taoketianxia.px.com.common_util.util.SystemUtil;

public class CommonFunction {
    /**
     * 判断是否首次启动应用
     */
    public static boolean ifFirstStart() {
        String lastAppVer = (String) SharedPreferenceUtil.getParam(SharedPreferenceKey.sp_last_version_value, "");
        int count = (int) SharedPreferenceUtil.getParam(SharedPreferenceKey.sp_first_launch, 0);

        if(count == 0) {
            return true;
        } else {
            // A missing or empty stored version counts as no upgrade, so with a nonzero count only
            // a differing version name returns true.
            if (lastAppVer == null || "".equals(lastAppVer) || lastAppVer.equals(SystemUtil.getVerName(BaseApplication.getContext()))) {
                return false;
            } else {
                return true;
            }
        }
    }
}
