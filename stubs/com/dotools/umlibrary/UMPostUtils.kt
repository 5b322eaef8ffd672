package com.dotools.umlibrary

import android.content.Context
import android.util.Log

/**
 * Stand-in for the maker's analytics library (umlibrary), which no registry serves: nothing is sent;
 * each call and its event map is written to the log with the tag [TAG].
 */
object UMPostUtils {

    private const val TAG = "UMPostUtils"

    fun preInit(context: Context?, appKey: String, channel: String) {
        Log.i(TAG, "preInit channel=$channel")
    }

    fun initAuto(context: Context?) {
        Log.i(TAG, "initAuto")
    }

    fun submitPolicyGrant(context: Context?, granted: Boolean) {
        Log.i(TAG, "submitPolicyGrant $granted")
    }

    fun onEvent(context: Context?, eventId: String) {
        Log.i(TAG, "onEvent $eventId")
    }

    fun onEventMap(context: Context?, eventId: String, map: Map<String, String>) {
        Log.i(TAG, "onEventMap $eventId $map")
    }

    fun onActivityResume(context: Context?) {
        Log.i(TAG, "onActivityResume ${context?.javaClass?.simpleName}")
    }

    fun onActivityPause(context: Context?) {
        Log.i(TAG, "onActivityPause ${context?.javaClass?.simpleName}")
    }
}
