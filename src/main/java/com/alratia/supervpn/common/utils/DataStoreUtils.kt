/*
 * Keeps key-value settings in one Preferences DataStore named by Constant.AD_CONFIG, and reads and
 * writes them synchronously. getData and putData both build their typed key through dataKey from
 * the value they are given. A value should therefore be read back with a default of the type it
 * was written with, such as 0L for a Long.
 */
package com.alratia.supervpn.common.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.alratia.supervpn.common.constant.Constant
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Declared at top level so that every Context reaches the same store for this name.
 */
val Context.adConfig: DataStore<Preferences> by preferencesDataStore(name = Constant.AD_CONFIG)

/**
 * The key's type follows the default's type (Boolean, Int, Long, Float, else String). Blocks the
 * calling thread; a missing key returns the default.
 */
fun <T> DataStore<Preferences>.getData(key: String, default: T): T =
    runBlocking { data.first()[dataKey(key, default)] ?: default }

/**
 * Blocks the calling thread until the edit has been written.
 */
fun <T> DataStore<Preferences>.putData(key: String, value: T) {
    runBlocking { edit { it[dataKey(key, value)] = value } }
}

/**
 * The cast is unchecked because T is known only through the runtime class of value. Any other
 * type, null included, falls through to a String key.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> dataKey(key: String, value: T): Preferences.Key<T> = when (value) {
    is Boolean -> booleanPreferencesKey(key)
    is Int -> intPreferencesKey(key)
    is Long -> longPreferencesKey(key)
    is Float -> floatPreferencesKey(key)
    else -> stringPreferencesKey(key)
} as Preferences.Key<T>
