/*
 * Turns an unexpected HTTP status into a failure whose message names the code, for example
 * "response code: 500".
 */
package com.alratia.supervpn

import okhttp3.Response

import com.alratia.supervpn.common.network.HttpClientManager

class ReportVpnResponseCodeRunnable(private val resultCallback: HttpClientManager.ResultCallback<Any>?,
                                    private val response: Response):
    Runnable {

    override fun run() {
        resultCallback?.onFailed(Exception("response code: ${response.code}"))
    }
}
