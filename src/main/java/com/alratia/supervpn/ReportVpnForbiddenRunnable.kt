/*
 * Signals the result callback, when present, that the request was forbidden.
 */
package com.alratia.supervpn

import com.alratia.supervpn.common.network.HttpClientManager

class ReportVpnForbiddenRunnable(private val resultCallback: HttpClientManager.ResultCallback<Any>?):
    Runnable {

    override fun run() {
        resultCallback?.onForbiddend()
    }
}
