/*
 * Turns the OkHttp outcome of a request into one CreateUser runnable and posts it to
 * manager.hanler, which then calls resultCallback. Status 200 is parsed with Gson into
 * CreateUserResponse, 401 becomes onForbiddend, and any other status becomes onFailed. A transport
 * IOException arrives through onFailure instead.
 */
package com.alratia.supervpn

import okhttp3.Call
import okhttp3.Response

import com.alratia.supervpn.common.network.HttpClientManager
import com.alratia.supervpn.vpn.bean.CreateUserResponse
import com.alratia.supervpn.vpn.bean.EmptyResponse

import com.google.gson.Gson

import java.io.IOException

internal class CreateUserCallback(private val manager: HttpClientManager, private val resultCallback: HttpClientManager.ResultCallback<Any>?) : okhttp3.Callback {

    override fun onResponse(call: Call, response: Response) {
        response.use {
            val code: Int = it.code
            if (code == 200) { // 200 "OK"
                // The body is read inside use, before the response is closed.
                val responseStr = it.body!!.string()
                try {
                    val responseBean = Gson().fromJson(responseStr, CreateUserResponse::class.java)
                    // A non-null bean goes to the parsed runnable. So does a null bean when
                    // CreateUserResponse is not an EmptyResponse subtype, and that runnable
                    // reports null as a parse error.
                    if (responseBean != null || !EmptyResponse::class.java.isAssignableFrom(CreateUserResponse::class.java)) {
                        manager.hanler.post(CreateUserParsedRunnable(responseBean, resultCallback, responseStr))
                    } else  {
                        manager.hanler.post(CreateUserEmptySuccessRunnable(resultCallback))
                    }
                } catch (e: Exception) {
                    manager.hanler.post(CreateUserParseErrorRunnable(resultCallback, responseStr))
                }
            } else if (code == 401) {
                manager.hanler.post(CreateUserForbiddenRunnable(resultCallback))
            } else {
                // For example, a 500 reply ends as onFailed("response code: 500").
                manager.hanler.post(CreateUserResponseCodeRunnable(resultCallback, response))
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        manager.hanler.post(CreateUserFailedRunnable(resultCallback, e))
    }
}
