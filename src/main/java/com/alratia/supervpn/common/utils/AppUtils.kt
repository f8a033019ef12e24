package com.alratia.supervpn.common.utils

import android.app.Activity
import android.content.Intent

object AppUtils {
    /**
     * Sends the app to the background by opening the home screen. Always returns true.
     */
    fun goHome(activity: Activity): Boolean {
        activity.startActivity(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        return true
    }
}
