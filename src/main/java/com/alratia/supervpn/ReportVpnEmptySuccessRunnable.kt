/*
 * Reports success with no payload to the result callback, if one was supplied.
 */
package com.alratia.supervpn

import com.alratia.supervpn.common.network.HttpClientManager

class ReportVpnEmptySuccessRunnable(private val resultCallback: HttpClientManager.ResultCallback<Any>?):
    Runnable {

    override fun run() {
        resultCallback?.onSuccess(null)
    }
}
