package com.dotools.switchmodel

import android.content.Context

/**
 * Stand-in for the maker's remote switch service (switchmodel), which no registry serves. Nothing is
 * fetched: every switch is read from the stand-in's own preferences file [PREFS_NAME], where a run
 * can set one as the remote config would. An absent switch is off, an absent interval 0.
 */
class SMHolder private constructor() {

    /**
     * The hot-start settings: intervals stored under [HOT_INTERVAL_PREFIX] + key.
     */
    val hot = Hot()

    /**
     * The remote service would fetch the switches of this package, version and channel here; the
     * stand-in has nothing to fetch.
     */
    fun init(context: Context, packageName: String, versionCode: Int, channel: String) {
    }

    /**
     * Whether switch data for ads is present: the boolean [HAS_ADV_DATA].
     */
    fun getHasADVData(context: Context): Boolean {
        return prefs(context).getBoolean(HAS_ADV_DATA, false)
    }

    /**
     * Whether the switch [key] is on: the boolean stored under [key].
     */
    fun isOpen(context: Context, key: String): Boolean {
        return prefs(context).getBoolean(key, false)
    }

    class Hot {
        /**
         * The hot-start interval in seconds for [key]: the int stored under [HOT_INTERVAL_PREFIX] + key.
         */
        fun getHotIntervalTime(context: Context, key: String): Int {
            return prefs(context).getInt(HOT_INTERVAL_PREFIX + key, 0)
        }
    }

    companion object {
        /** The preferences file the switches are read from. */
        const val PREFS_NAME = "switch_model_stub"

        /** Boolean key read by [getHasADVData]. */
        const val HAS_ADV_DATA = "has_adv_data"

        /** Prefix of the int keys read by [Hot.getHotIntervalTime]. */
        const val HOT_INTERVAL_PREFIX = "hot_interval_"

        private val instance = SMHolder()

        fun getInstance(): SMHolder {
            return instance
        }

        private fun prefs(context: Context) =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
}
