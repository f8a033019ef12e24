/*
 * Delivers a parsed report: a non-null bean goes to onSuccess, while a null bean is treated as a
 * parse failure that carries the raw body.
 */
package com.alratia.supervpn

import com.alratia.supervpn.common.network.HttpClientManager

class ReportVpnParsedRunnable(private val responseBean: Any?,
                              private val resultCallback: HttpClientManager.ResultCallback<Any>?,
                              private val responseStr: String):
    Runnable {

    override fun run() {
        if (responseBean != null) {
            resultCallback?.onSuccess(responseBean)
        } else {
            // Gson returns null for an empty body, so an empty 200 reply ends here.
            resultCallback?.onFailed(Exception("parser error: $responseStr"))
        }
    }
}
