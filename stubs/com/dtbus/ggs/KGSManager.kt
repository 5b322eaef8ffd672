package com.dtbus.ggs

import android.content.Context

/**
 * Stand-in for the maker's ad switch service (ggs), which no registry serves. Nothing is fetched:
 * each switch is the boolean stored under its key in the stand-in's own preferences file
 * [PREFS_NAME], off when absent.
 */
class KGSManager {

    companion object {
        /** The preferences file the switches are read from. */
        const val PREFS_NAME = "kgs_manager_stub"

        /** Key of the full-screen video switch. */
        val FULLSCREEN_VIDEO = "fullscreen_video"

        /** Key of the GDT ad switch. */
        val GDT = "gdt"

        /**
         * Whether the switch [key] is on.
         */
        fun getKGStatus(key: String, context: Context): Boolean {
            return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false)
        }
    }
}
