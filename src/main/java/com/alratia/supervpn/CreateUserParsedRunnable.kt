/*
 * Delivers a parsed bean to onSuccess. A null bean, reachable when the target type is not an
 * EmptyResponse subtype, becomes onFailed with "parser error: " plus the raw body.
 */
package com.alratia.supervpn

import com.alratia.supervpn.common.network.HttpClientManager

internal class CreateUserParsedRunnable(
    private val responseBean: Any?,
    private val resultCallback: HttpClientManager.ResultCallback<Any>?,
    private val responseStr: String
) : Runnable {
    override fun run() {
        if (responseBean != null) {
            resultCallback?.onSuccess(responseBean)
        }else {
            resultCallback?.onFailed(Exception("parser error: $responseStr"))
        }
    }
}
