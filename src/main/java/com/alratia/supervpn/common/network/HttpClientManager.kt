/*
 * Builds one lazily created OkHttpClient and offers inline helpers that send GET, POST or PUT
 * requests through it, with the POST and PUT payloads turned into JSON by Gson. Each helper
 * enqueues its call, so OkHttp runs it on its own threads. The reply is then mapped onto a
 * ResultCallback: status 200 is parsed into the reified type T, 401 goes to onForbiddend, and
 * other codes, I/O errors and parse errors go to onFailed. Every callback is posted through a
 * main-looper Handler, so callers get it on the UI thread. The companion also keeps device and app
 * fields, which a background task refills each time getInstance is called.
 */
package com.alratia.supervpn.common.network

import android.os.Handler
import android.os.Looper
import task.DataAsyncTask
import com.google.gson.Gson
import com.alratia.supervpn.MainApplication
import com.alratia.supervpn.common.network.interceptor.ErrorInterceptor
import com.alratia.supervpn.common.network.interceptor.HeaderInterceptor
import com.alratia.supervpn.common.utils.DeviceIdUtil
import java.io.IOException
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.X509TrustManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Holds the shared OkHttpClient and sends JSON requests whose answers are posted to the main thread.
 */
class HttpClientManager private constructor() {
    /**
     * Holds the singleton and the header fields it shares across all instances.
     */
    companion object {
        /**
         * Created on the first getInstance call and reused after that.
         */
        private var sInstance: HttpClientManager? = null

        /**
         * These start as empty strings and are replaced only when the task started by
         * initHeaderParams runs on a pool thread.
         */
        var packageName: String? = ""
        var versionName: String? = ""
        var advId: String? = ""
        var mcc: String? = ""
        var mnc: String? = ""
        var mncMcc: String? = ""

        /**
         * toMediaTypeOrNull gives null only for an unparsable string; this literal parses, so the
         * value is non-null.
         */
        val JSON_TYPE = "application/json; charset=utf-8".toMediaTypeOrNull()

        /**
         * 30 * 1000 = 30,000 ms, which is 30 seconds, because the builder passes these values with
         * TimeUnit.MILLISECONDS.
         */
        const val READ_DATA_TIME_OUT: Long = 30 * 1000
        const val CONNECTION_TIME_OUT: Long = 30 * 1000
        const val WRITE_DATA_TIME_OUT: Long = 30 * 1000

        /**
         * Fills the fields through a DataAsyncTask on its shared pool, so resources and the device
         * id are read off the calling thread; the returned string and onPostExecute are unused.
         */
        fun initHeaderParams() {
            object : DataAsyncTask<String, String, String>() {
                override fun onPostExecute(result: String?) {
                }

                override fun doInBackground(vararg params: String?): String {
                    packageName = MainApplication.instance().packageName
                    versionName = "1.1.1.314"
                    advId = DeviceIdUtil.getInstance()?.getDeviceId()
                    // Configuration.mnc and mcc are ints that are 0 when undefined, so without a
                    // network code this gives "0".
                    mnc = MainApplication.instance().resources.configuration.mnc.toString();
                    mcc = MainApplication.instance().resources.configuration.mcc.toString();
                    // The result joins mnc first and mcc second, so mnc 260 and mcc 310 give
                    // "260_310".
                    mncMcc = mnc + "_" + mcc;
                    return ""
                }

            }.executeOnExecutor(DataAsyncTask.getThreadPoolExecutor(), "")
        }

        /**
         * get an instance
         *
         * @return HttpClientManager
         */
        @Synchronized
        fun getInstance(): HttpClientManager? {
            if (null == sInstance) {
                sInstance = HttpClientManager()
            }
            // This runs even when the instance already exists, so each call starts a new
            // background refill of the header fields.
            initHeaderParams()
            return sInstance
        }
    }

    /**
     * OkHttp calls its Callback on its dispatcher threads; posting through this main-looper
     * handler moves every ResultCallback call to the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    class ZTrustManager : X509TrustManager {
        override fun checkClientTrusted(certificates: Array<X509Certificate>?, authType: String?) {

        }

        override fun checkServerTrusted(certificates: Array<X509Certificate>?, authType: String?) {

        }

        override fun getAcceptedIssuers(): Array<X509Certificate?> {
            return arrayOfNulls(0)
        }

    }

    /**
     * The helpers call these methods only inside handler.post, so implementations run on the main
     * thread.
     */
    interface ResultCallback<T> {
        fun onSuccess(result: T?)
        fun onFailed(exception: Exception)
        fun onForbiddend()
    }

    /**
     * Public, unlike handler, because the public inline helpers below can reference only public
     * members.
     */
    val hanler: Handler
        get() = handler
    /**
     * The lazy delegate builds the client once, on first access, and shares its connection pool
     * across all requests. Setting retryOnConnectionFailure to false makes a failed connection
     * surface through onFailure instead of being retried. Application interceptors run in the
     * order they are added, so ErrorInterceptor sees each request before HeaderInterceptor.
     */
    private val clientSSL: OkHttpClient by lazy {
        OkHttpClient().newBuilder()
            .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.MILLISECONDS)
            .readTimeout(READ_DATA_TIME_OUT, TimeUnit.MILLISECONDS)
            .writeTimeout(WRITE_DATA_TIME_OUT, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(false)
            .addInterceptor(ErrorInterceptor())
            .addInterceptor(HeaderInterceptor())
            .build()

    }

    private fun getHttpsClient(): OkHttpClient {
        return clientSSL
    }

    /**
     * Public for the same inline-access reason as hanler.
     */
    val httpClient: OkHttpClient
        get() {
            return getHttpsClient()
        }

    /**
     * T is reified so the body can use T::class.java both to parse the reply and to test for Unit.
     * obj of any type D is serialized with a fresh Gson.
     */
    inline fun <reified T, D> doPost(url: String, obj: D, resultCallback: ResultCallback<T>) {
        val builder = Request.Builder()
            .url(url)
        val body = RequestBody.create(JSON_TYPE, Gson().toJson(obj))
        builder.post(body)
        val request = builder.build()
        // enqueue returns at once; the outcome arrives later through exactly one of the two
        // overrides below.
        httpClient.newCall(request).enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                hanler.post {
                    resultCallback?.onFailed(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every branch, including the early return after a
                // failed body read.
                response.use {
                    when (response.code) {
                        200 -> {
                            val responseStr = try {
                                response.body!!.string()
                            } catch (e: IOException) {
                                // A body cut off midway (a dropped connection) is a failure.
                                hanler.post { resultCallback?.onFailed(e) }
                                // Because use and try are inline, this return leaves onResponse
                                // entirely, and use still closes the response.
                                return
                            }
                            try {
                                val gson = Gson()
                                // a Unit result carries no body to parse
                                if (T::class.java == Unit::class.java) {
                                    hanler.post {
                                        resultCallback?.onSuccess(null)
                                    }
                                } else {
                                    // Parsing happens on the OkHttp thread, and only the result is
                                    // posted. Gson returns null for an empty body, so "" leads to
                                    // onFailed("parser error: "), while malformed JSON throws and
                                    // is handled by the catch below.
                                    val responseBean: T? = gson.fromJson(responseStr, T::class.java)
                                    hanler.post {
                                        if (null != responseBean) {
                                            if (resultCallback != null) {
                                                resultCallback.onSuccess(responseBean)
                                            }
                                        } else {
                                            resultCallback?.onFailed(java.lang.Exception("parser error: $responseStr"))
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                hanler.post {
                                    resultCallback?.onFailed(Exception("parser error: $responseStr"))
                                }
                            }
                        }
                        // Only 401 goes to onForbiddend; other 4xx codes fall to the else branch.
                        401 ->
                            hanler.post {
                                resultCallback.onForbiddend()
                            }
                        else ->
                            hanler.post {
                                // Every code except 200 and 401 ends here, including other 2xx
                                // codes, so a 204 reaches the caller as onFailed("response code:
                                // 204").
                                resultCallback.onFailed(Exception("response code: ${response.code}"))
                            }
                    }
                }
            }
        })
    }

    /**
     * Works like doPost, but sends the JSON body with the PUT method; replies, failures and
     * threading are handled the same way.
     */
    inline fun <reified T, D> doPut(url: String, obj: D, resultCallback: ResultCallback<T>) {
        val builder = Request.Builder()
            .url(url)
        val body = RequestBody.create(JSON_TYPE, Gson().toJson(obj))
        builder.put(body)
        val request = builder.build()
        httpClient.newCall(request).enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                hanler.post {
                    resultCallback?.onFailed(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    when (response.code) {
                        200 -> {
                            val responseStr = try {
                                response.body!!.string()
                            } catch (e: IOException) {
                                // A body cut off midway (a dropped connection) is a failure.
                                hanler.post { resultCallback?.onFailed(e) }
                                return
                            }
                            try {
                                val gson = Gson()
                                // a Unit result carries no body to parse
                                if (T::class.java == Unit::class.java) {
                                    hanler.post {
                                        resultCallback?.onSuccess(null)
                                    }
                                } else {
                                    val responseBean: T? = gson.fromJson(responseStr, T::class.java)
                                    hanler.post {
                                        if (null != responseBean) {
                                            if (resultCallback != null) {
                                                resultCallback.onSuccess(responseBean)
                                            }
                                        } else {
                                            resultCallback?.onFailed(java.lang.Exception("parser error: $responseStr"))
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                hanler.post {
                                    resultCallback?.onFailed(Exception("parser error: $responseStr"))
                                }
                            }
                        }
                        401 ->
                            hanler.post {
                                resultCallback.onForbiddend()
                            }
                        else ->
                            hanler.post {
                                resultCallback.onFailed(Exception("response code: ${response.code}"))
                            }
                    }
                }
            }
        })
    }

    /**
     * Sends a bodiless GET; the reply, the 401 case and failures are mapped onto ResultCallback
     * the same way as in doPost.
     */
    inline fun <reified T> doGet(url: String, resultCallback: ResultCallback<T>) {
        val builderGet = Request.Builder()
            .url(url)
        val requestGet = builderGet.build()
        httpClient.newCall(requestGet).enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                hanler.post {
                    resultCallback?.onFailed(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    when (response.code) {
                        200 -> {
                            val responseStr = try {
                                response.body!!.string()
                            } catch (e: IOException) {
                                // A body cut off midway (a dropped connection) is a failure.
                                hanler.post { resultCallback?.onFailed(e) }
                                return
                            }
                            try {
                                val gson = Gson()
                                // a Unit result carries no body to parse
                                if (T::class.java == Unit::class.java) {
                                    hanler.post {
                                        resultCallback?.onSuccess(null)
                                    }
                                } else {
                                    val responseBean: T? = gson.fromJson(responseStr, T::class.java)
                                    hanler.post {
                                        if (null != responseBean) {
                                            if (resultCallback != null) {
                                                resultCallback.onSuccess(responseBean)
                                            }
                                        } else {
                                            resultCallback?.onFailed(java.lang.Exception("parser error: $responseStr"))
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                hanler.post {
                                    resultCallback?.onFailed(Exception("parser error: $responseStr"))
                                }
                            }
                        }
                        // Same 401 rule as in doPost: only this code goes to onForbiddend.
                        401 ->
                            hanler.post {
                                resultCallback.onForbiddend()
                            }
                        else ->
                            hanler.post {
                                resultCallback.onFailed(Exception("response code: ${response.code}"))
                            }
                    }
                }
            }
        })
    }
}
