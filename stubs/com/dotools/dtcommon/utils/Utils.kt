package com.dotools.dtcommon.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Stand-in for the maker's common library (dtcommon), which no registry serves: hands a mail to the
 * device's mail app.
 */
object Utils {

    /**
     * Opens a mailto: intent to the given address with the subject filled in.
     */
    fun sendEmail(activity: Activity, to: String, subject: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to"))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        activity.startActivity(intent)
    }
}
