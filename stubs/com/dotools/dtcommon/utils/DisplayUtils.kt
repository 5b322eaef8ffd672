package com.dotools.dtcommon.utils

import android.content.Context

/**
 * Stand-in for the maker's common library (dtcommon), which no registry serves: unit conversion by
 * the display density.
 */
object DisplayUtils {

    /**
     * Pixels to dp, rounded: 300 px at density 3.0 gives 100.
     */
    fun px2dp(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }
}
