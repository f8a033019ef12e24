/*
 * Passes a network I/O exception to the result callback's failure method, and skips the call when
 * the callback is null.
 */
package com.alratia.supervpn

import com.alratia.supervpn.common.network.HttpClientManager

import java.io.IOException

class ReportVpnFailureRunnable(private val resultCallback: HttpClientManager.ResultCallback<Any>?,
                               private val e: IOException):Runnable {

    override fun run() {
        resultCallback?.onFailed(e)
    }
}
