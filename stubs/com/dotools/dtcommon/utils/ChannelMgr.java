package com.dotools.dtcommon.utils;

import android.content.Context;

/**
 * Stand-in for the maker's common library (dtcommon), which no registry serves: the release channel
 * of the build.
 */
public class ChannelMgr {

    /**
     * The UMENG_CHANNEL meta-data of the manifest, or "" when there is none.
     */
    public static String getUmengChannel(Context context) {
        return PackageUtils.getUmengChannel(context);
    }
}
