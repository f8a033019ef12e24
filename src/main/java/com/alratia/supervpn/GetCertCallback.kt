package com.alratia.supervpn

import c9.d_2
import c9.y

import com.alratia.supervpn.common.network.HttpClientManager
import com.alratia.supervpn.vpn.bean.EmptyResponse
import com.alratia.supervpn.vpn.bean.GetCertResponse

import h7.i_2

import java.io.IOException

/**
 * Routes each outcome of the certificate request to exactly one runnable posted on manager.hanler.
 */
internal class GetCertCallback(private val manager: HttpClientManager, private val resultCallback: HttpClientManager.ResultCallback?) : c9.e {

    override fun onResponse(call: d_2, response: y) {
        // use closes the response on every branch, after the body has been read.
        response.use {
            val code: Int = it.g
            if (code == 200) { // 200 "OK"
                // The body is read once into a string that is kept for error messages.
                val responseStr = it.j!!.string()
                try {
                    val responseBean = i_2().c(GetCertResponse::class.java, responseStr)
                    // Null reaches ParsedRunnable unless GetCertResponse extends EmptyResponse,
                    // where null counts as an empty success.
                    if (responseBean != null || !EmptyResponse::class.java.isAssignableFrom(GetCertResponse::class.java)) {
                        manager.hanler.post(GetCertParsedRunnable(responseBean, resultCallback, responseStr))
                    } else  {
                        manager.hanler.post(GetCertEmptySuccessRunnable(resultCallback))
                    }
                } catch (e: Exception) {
                    // Any exception thrown while parsing or posting is reported as a parse error.
                    manager.hanler.post(GetCertParseErrorRunnable(resultCallback, responseStr))
                }
            } else if (code == 401) {
                // 401 gets its own forbidden callback rather than a generic failure.
                manager.hanler.post(GetCertForbiddenRunnable(resultCallback))
            } else {
                manager.hanler.post(GetCertResponseCodeRunnable(resultCallback, response))
            }
        }
    }

    /**
     * Covers failures before any reply, delivered through the same handler as replies.
     */
    override fun onFailure(call: d_2, e: IOException) {
        manager.hanler.post(GetCertFailedRunnable(resultCallback, e))
    }
}
