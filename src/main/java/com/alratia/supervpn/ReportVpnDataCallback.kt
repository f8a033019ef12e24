/*
 * Turns the OkHttp reply to a VPN data report into one outcome for an optional result callback.
 * Each outcome is wrapped in its own Runnable and posted through the manager's handler, so the
 * callback runs on that handler's thread rather than OkHttp's. A 200 body is parsed as a report
 * response, 401 becomes a forbidden signal, and other codes and network errors become failures.
 */
package com.alratia.supervpn

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import com.alratia.supervpn.common.network.HttpClientManager
import com.alratia.supervpn.vpn.bean.EmptyResponse
import com.alratia.supervpn.vpn.bean.ReportVpnDataResponse
import com.google.gson.Gson
import java.io.IOException

class ReportVpnDataCallback(private val manager: HttpClientManager,
                            private val resultCallback: HttpClientManager.ResultCallback<Any>?) :
    Callback {

    override fun onResponse(call:Call, response: Response) {
        // use closes the response after whichever branch has posted its runnable.
        response.use {
            if (response.code == 200) {
                // An OkHttp body can be read only once, so its text is kept for the error messages
                // below.
                val responseStr = response.body!!.string()
                var responseBean: Any? = null
                try {
                    responseBean = Gson().fromJson(responseStr, ReportVpnDataResponse::class.java)

                    //成功但返回null无法判断，特殊类型返回空，便于开发者判断
                    if (responseBean == null && EmptyResponse::class.java
                            .isAssignableFrom(ReportVpnDataResponse::class.java)
                    ) {
                        manager.hanler.post(ReportVpnEmptySuccessRunnable(resultCallback))
                    } else {
                        manager.hanler.post(ReportVpnParsedRunnable(responseBean, resultCallback, responseStr))
                    }
                } catch (e: Exception) {
                    // Malformed JSON lands here and is reported together with the raw body text.
                    manager.hanler.post(ReportVpnParseErrorRunnable(resultCallback, responseStr))
                }
            } else if (response.code == 401) {
                manager.hanler.post(ReportVpnForbiddenRunnable(resultCallback))
            } else {
                manager.hanler.post(ReportVpnResponseCodeRunnable(resultCallback, response))
            }
        }

    }

    /**
     * Connection and I/O errors reach the callback as the original exception.
     */
    override fun onFailure(call: Call, e: IOException) {
        manager.hanler.post(ReportVpnFailureRunnable(resultCallback, e))
    }
}
