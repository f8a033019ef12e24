/*
 * Holds traffic figures: current and peak speeds, elapsed time, transferred sizes and start-point
 * baselines. reset zeroes the counted figures, and toString renders speeds and sizes through
 * formatSpeed.
 */
package com.alratia.supervpn.vpn.bean

import java.text.DecimalFormat

data class NetInfoBean(
    var downloadSpeed:Long=0,
    var uploadSpeed:Long=0,

    var maxDownloadSpeed:Long=0,
    var maxUploadSpeed:Long=0,
    var totalTime:Long=0,
    var downloadSize:Long=0,
    var uploadSize:Long=0,

    ) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore these, and reset
     * leaves them unchanged.
     */
    var startTime:Long=0
    var startDownloadSize:Long=0
    var startUploadSize:Long=0

    fun reset() {
        downloadSpeed = 0
        uploadSpeed = 0
        maxDownloadSpeed = 0
        maxUploadSpeed = 0
        totalTime = 0
        downloadSize = 0
        uploadSize = 0
    }

    override fun toString() =
        """
            NetInfoBean{
            downloadSpeed=${formatSpeed(downloadSpeed)}/S,
            uploadSpeed=${formatSpeed(uploadSpeed)}/S,
            maxDownloadSpeed=${formatSpeed(maxDownloadSpeed)}/S,
            maxUploadSpeed=${formatSpeed(maxUploadSpeed)}/S,
            downloadSize=${formatSpeed(downloadSize)},
            uploadSize=${formatSpeed(uploadSize)}
            }
        """.trimIndent()

    private fun formatSpeed(speed:Long):String {
        val df= DecimalFormat("0.##")

        // Input is read as KB and scaled by 1024 with at most two decimals: 500 gives "500 KB",
        // 2048 gives "2 MB", 1572864 gives "1.5 GB".
        var speedStr = if (speed < 1024) {
            "${speed} KB"
        } else if (speed < 1024 * 1024) {
            "${df.format(speed / 1024.0f)} MB"
        } else {
            "${df.format(speed / 1024.0f / 1024.0f)} GB"
        }
        return speedStr
    }

}
