/*
 * Converts JSON text to and from objects through one shared Gson instance.
 */
package com.alratia.supervpn.common.utils

import com.google.gson.Gson

object GsonUtil {
    private val gson = Gson()

    fun <T> parseJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    fun toJson(any: Any): String = gson.toJson(any)
}
