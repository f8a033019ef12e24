package com.alratia.supervpn

import c9.y

import com.alratia.supervpn.common.network.HttpClientManager

internal class GetCertResponseCodeRunnable(private val resultCallback: HttpClientManager.ResultCallback?, private val response: y) : Runnable {
    /**
     * Message embeds response.g, e.g. "response code: 500" when that value is 500.
     */
    override fun run() {
        resultCallback!!.onFailed(Exception("response code: ${response.g}"))
    }
}
