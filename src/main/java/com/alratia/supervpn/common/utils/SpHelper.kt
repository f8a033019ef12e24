/*
 * Wraps one private SharedPreferences file named "default", opened lazily from the application
 * context, as a typed key-value store. Int, Long, Float, Boolean and String values map to the
 * matching preference type, and any other object is stored and read back as JSON through GsonUtil.
 * Reads choose their branch from the type of the supplied default, so it must match the type used
 * when the key was written.
 */
package com.alratia.supervpn.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.alratia.supervpn.MainApplication

/**
 * des : 保存相关
 */
object SpHelper {


    val sp: SharedPreferences by lazy {
        MainApplication.instance().applicationContext.getSharedPreferences(
            "default",
            Context.MODE_PRIVATE
        )
    }

    const val DEVICE_ID_KEY = "device_id_key"
    const val IS_VIP = "isVip"
    const val AGREE_PRIVACY = "agreePrivacy"

    const val IS_VPN_CONNECTED = "isVpnConnected"
    const val PRODUCT_ID = "productId"

    inline operator fun <reified T> get(key: String, default: T): T {
        if (find(key).not()) {
            return default
        }
        // The runtime type of default picks the branch, so get(key, 0L) reads a Long. A missing
        // key has already returned default above.
        return when (default) {
            is Int -> sp.getInt(key, default as Int) as T
            is Long -> sp.getLong(key, default as Long) as T
            is Float -> sp.getFloat(key, default as Float) as T
            is Boolean -> sp.getBoolean(key, default as Boolean) as T
            is String -> sp.getString(key, default as String?) as T
            else -> GsonUtil.parseJson(sp.getString(key, ("")), T::class.java)
        }
    }

    fun getDeviceId(): String {
        return get<String>(DEVICE_ID_KEY, "")
    }


    fun find(key: String) = sp.contains(key)

    fun clear() {
        sp.edit().clear().apply()
    }


    /**
     * The when yields the editor in every branch, so apply runs on it whatever the value's type,
     * and the write is asynchronous.
     */
    fun put(key: String, value: Any) {
        val editor = sp.edit()
        when (value) {
            is Long -> editor.putLong(key, value)
            is String -> editor.putString(key, value as String?)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, GsonUtil.toJson(value))
        }.apply()
    }

    /**
     * Returns true whether or not the key existed.
     */
    fun remove(key: String): Boolean {
        if (find(key).not()) {
            return true
        }
        sp.edit().remove(key).apply()
        return true
    }

    fun setDeviceId(deviceId: String) {
        put(DEVICE_ID_KEY, deviceId)
    }
}
