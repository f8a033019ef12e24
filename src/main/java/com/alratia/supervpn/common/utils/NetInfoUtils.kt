/*
 * Measures device-wide network traffic once a second and reports totals and speeds to a single
 * callback. start stores the baseline counters and the start time in one shared NetInfoBean. A
 * Timer then runs calculateNetSpeed every 1000 ms, which compares the counters with the previous
 * tick and updates that same bean before handing it to the callback. The state lives in a lazily
 * created singleton, and the callback runs on the Timer's thread. stop cancels the timer, and a
 * later start resets the bean and schedules a new one.
 */
package com.alratia.supervpn.common.utils

import android.net.TrafficStats
import com.alratia.supervpn.vpn.bean.NetInfoBean
import java.util.Timer
import java.util.TimerTask
import kotlin.LazyThreadSafetyMode

class NetInfoUtils {
    companion object {
        val instance: NetInfoUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetInfoUtils() }
    }

    interface NetSpeedCallback {
        fun onNetSpeedChange(info: NetInfoBean)
    }

    private var netSpeedCallback: NetSpeedCallback? = null
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private var lastTotalReceiveBytes: Long = 0
    private var lastTotalTransferBytes: Long = 0

    private var netInfo = NetInfoBean()

    private fun calculateNetSpeed() {
        val receiveBytes = getTotalDownloadBytes()
        val transferBytes = getTotalUploadBytes()
        // Speed is the change in the counter between one-second ticks, and it is 0 while the
        // stored last total is still 0. For example, a counter of 5000 followed by 5120 gives 120
        // per tick.
        val downloadSpeed: Long =
            if (lastTotalReceiveBytes <= 0) 0
            else receiveBytes - lastTotalReceiveBytes
        val uploadSpeed: Long =
            if (lastTotalTransferBytes <= 0) 0
            else transferBytes - lastTotalTransferBytes
        lastTotalReceiveBytes = receiveBytes
        lastTotalTransferBytes = transferBytes
        // Sizes are measured from the counters captured in start, and the peaks keep the larger of
        // the stored peak and the current speed.
        netInfo.apply {
            totalTime = System.currentTimeMillis() - startTime
            downloadSize = lastTotalReceiveBytes - startDownloadSize
            uploadSize = lastTotalTransferBytes - startUploadSize
            this.downloadSpeed = downloadSpeed
            this.uploadSpeed = uploadSpeed
            maxDownloadSpeed =
                if (downloadSpeed < maxDownloadSpeed) maxDownloadSpeed else downloadSpeed
            maxUploadSpeed = if (uploadSpeed < maxUploadSpeed) maxUploadSpeed else uploadSpeed
        }
        netSpeedCallback?.onNetSpeedChange(netInfo)
    }

    private fun resetInfo() {
        netSpeedCallback = null
        netInfo.reset()
    }

    /**
     * Returns the received total divided by 1024 with integer division, so 2047 bytes gives 1. It
     * returns 0 when the platform reports UNSUPPORTED, and the upload getter below behaves the
     * same way.
     */
    fun getTotalDownloadBytes(): Long {
        val receiveBytes = TrafficStats.getTotalRxBytes()
        if (receiveBytes == TrafficStats.UNSUPPORTED.toLong()) {
            return 0
        } else return receiveBytes / 1024
    }

    fun getTotalUploadBytes(): Long {
        val sendBytes = TrafficStats.getTotalTxBytes()
        if (sendBytes == TrafficStats.UNSUPPORTED.toLong()) {
            return 0
        } else return sendBytes / 1024
    }

    fun start(callback: NetSpeedCallback) {
        netSpeedCallback = callback
        netInfo.reset()
        netInfo.startTime = System.currentTimeMillis()
        netInfo.startDownloadSize = getTotalDownloadBytes()
        netInfo.startUploadSize = getTotalUploadBytes()
        // The first tick seeds the last totals again, so traffic from before this start is no speed.
        lastTotalReceiveBytes = 0
        lastTotalTransferBytes = 0
        startMeasuringNetSpeed()
    }

    fun startMeasuringNetSpeed() {
        // While a timer is running, repeated calls do nothing. The first tick runs at once because
        // the delay is 0.
        if (timer == null && timerTask == null) {
            timer = Timer()
            val task = object : TimerTask() {
                override fun run() {
                    calculateNetSpeed()
                }
            }
            timerTask = task
            timer?.schedule(task, 0, 1000)
        }
    }

    fun stop() {
        stopMeasuringNetSpeed()
    }

    fun stopMeasuringNetSpeed() {
        // Both fields are set to null so the guard in startMeasuringNetSpeed allows a new
        // schedule, because a cancelled Timer cannot be scheduled again.
        timerTask?.cancel()
        timerTask = null
        timer?.cancel()
        timer = null
    }

}
