/*
 * Reports onFailed after Gson threw while parsing, putting the raw body in the message, e.g.
 * "parser error: {bad".
 */
package com.alratia.supervpn

import com.alratia.supervpn.common.network.HttpClientManager

internal class CreateUserParseErrorRunnable(
    private val resultCallback: HttpClientManager.ResultCallback<Any>?,
    private val responseStr: String
) : Runnable {
    override fun run() {
        resultCallback?.onFailed(Exception("parser error: $responseStr"))
    }
}
