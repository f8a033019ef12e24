/*
 * Reports success with a null result; a null resultCallback makes it a no-op.
 */
package com.alratia.supervpn

import com.alratia.supervpn.common.network.HttpClientManager

internal class GetCertEmptySuccessRunnable(private val resultCallback: HttpClientManager.ResultCallback<Any>?) : Runnable {
    override fun run() {
        resultCallback?.onSuccess(null)
    }
}
