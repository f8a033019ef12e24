/*
 * Checks whether the device has any location provider switched on, and sends the user to the
 * system location settings screen. Both functions reach framework services and catch any exception
 * instead of passing it to the caller.
 */
package com.alratia.supervpn.common.utils

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import com.alratia.supervpn.MainApplication

object LocationUtil {
    fun isGPSEnable(): Boolean {
        try {
            val locationManager = MainApplication.instance()
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // Either provider is enough, so this is true when GPS or network location is on. An
            // exception thrown while getting the service or querying a provider falls through to
            // false.
            if (gps || network) {
                return true
            }
        } catch (e: Exception) {

        }
        return false
    }


    /**
     * 打开系统定位设置页面，让用户开启GPS
     * @param context 用于启动设置页面
     */
    fun openGPS(context: Context) {
        try {

            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            // NEW_TASK lets a context that is not an Activity, such as the application, start the
            // settings activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
