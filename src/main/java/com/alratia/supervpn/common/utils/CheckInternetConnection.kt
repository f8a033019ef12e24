/*
 * Answers whether a network is connected by delegating to NetworkUtil.
 */
package com.alratia.supervpn.common.utils

import android.content.Context
import util.NetworkUtil

class CheckInternetConnection {
    fun netCheck(context: Context): Boolean = NetworkUtil.isNetworkAvailable(context)
}
