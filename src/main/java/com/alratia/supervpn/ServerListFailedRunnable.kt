/*
 * Passes the transport IOException from onFailure unchanged to resultCallback.onFailed, and does
 * nothing when resultCallback is null.
 */
package com.alratia.supervpn

import com.alratia.supervpn.common.network.HttpClientManager

import java.io.IOException

internal class ServerListFailedRunnable(
    private val resultCallback: HttpClientManager.ResultCallback<Any>?,
    private val e: IOException
) : Runnable {
    override fun run() {
        resultCallback?.onFailed(e)
    }
}
