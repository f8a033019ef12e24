/*
 * Vibrates the device once for 500 ms, choosing the vibrator API by platform level.
 */
package com.alratia.supervpn.common.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

object VibrateUtil {
    fun vibrate(context: Context) {
        val vibrator: Vibrator
        // From S the vibrator comes from VibratorManager. Below O, VibrationEffect does not exist,
        // so the plain millisecond overload is used and the method returns early.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            vibrator =
                (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                vibrator.vibrate(500)
                return
            }
        }
        vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
