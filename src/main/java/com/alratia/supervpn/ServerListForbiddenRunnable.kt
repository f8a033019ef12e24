/*
 * Signals a 401 reply through onForbiddend; a null resultCallback throws here because of !!.
 */
package com.alratia.supervpn

import com.alratia.supervpn.common.network.HttpClientManager

internal class ServerListForbiddenRunnable(private val resultCallback: HttpClientManager.ResultCallback<Any>?) : Runnable {
    override fun run() {
        resultCallback!!.onForbiddend()
    }
}
