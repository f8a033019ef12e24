package com.alratia.supervpn

import okhttp3.Response

import com.alratia.supervpn.common.network.HttpClientManager

internal class CreateUserResponseCodeRunnable(private val resultCallback: HttpClientManager.ResultCallback<Any>?, private val response: Response) : Runnable {
    /**
     * Message embeds response.code, e.g. "response code: 500" when that value is 500.
     */
    override fun run() {
        resultCallback!!.onFailed(Exception("response code: ${response.code}"))
    }
}
