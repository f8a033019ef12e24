/*
 * Reports a body that could not be parsed as a failure whose message carries the raw body text,
 * and makes no call without a callback.
 */
package com.alratia.supervpn

import com.alratia.supervpn.common.network.HttpClientManager

internal class ReportVpnParseErrorRunnable(private val resultCallback: HttpClientManager.ResultCallback<Any>?,
                                           private val responseStr: String):
    Runnable {

    override fun run() {
        resultCallback?.onFailed(Exception("parser error: $responseStr"))
    }
}
