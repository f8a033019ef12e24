/*
 * Keeps a foreground service alive while a VPN connection is open, sending a periodic heartbeat
 * PUT for that connection and asking OpenVPNService to disconnect when the server requests it or a
 * non-VIP time limit has passed. onCreate shows the notification, builds the handler and records
 * startTime. onStartCommand stores the connection id and period, then schedules the first
 * heartbeat message. The handler calls postHeart, and its callback schedules the next message, so
 * the loop runs one request at a time. The vpnStart flag gates both sending and rescheduling, and
 * onDestroy clears it to end the loop.
 */
package com.alratia.supervpn.vpn.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.os.Message
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.alratia.supervpn.MainActivity
import com.alratia.supervpn.R
import com.alratia.supervpn.common.constant.Constant
import com.alratia.supervpn.common.constant.HttpConstant
import com.alratia.supervpn.common.network.HttpClientManager
import com.alratia.supervpn.common.utils.LogUtil
import com.alratia.supervpn.common.utils.SpHelper
import com.alratia.supervpn.vpn.bean.EmptyResponse
import com.alratia.supervpn.vpn.bean.PingHeartRequest
import com.alratia.supervpn.vpn.bean.PingHeartResponse
import de.blinkt.openvpn.core.OpenVPNService
import handler.WeekHandler
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

class PingService : Service() {
    private var connectId: String? = null
    /**
     * Heartbeat interval in milliseconds, replaced by the CONNECT_HEART_PERIOD extra in
     * onStartCommand; 10000 means one request every 10 seconds.
     */
    private var connectHeartPeriod: Long = 10000
    private var weekHandler: WeekHandler? = null
    /**
     * Set only in onCreate, so a later onStartCommand with a new connection id does not restart
     * the non-VIP time limit.
     */
    private var startTime: Long = 0
    /**
     * Set by onStartCommand and cleared by onDestroy; pending callbacks check it before scheduling
     * another heartbeat.
     */
    private var vpnStart = false
    /**
     * The only message code the handler acts on; it is removed before each send so at most one
     * heartbeat is pending.
     */
    private val MESSAGE_CONNECT_HEART = 2001
    private val CONNECT_HEART_PERIOD_DEFAULT: Long = 10000
    /**
     * Any exception here is logged and swallowed, so the service keeps running even if
     * startForeground was not reached.
     */
    private fun createForegroundNotification() {
        val builder = NotificationCompat.Builder(this, "com.alratia.supervpn.ForegroundService")
        try {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Channels exist only from Android O; the channel id must equal the one passed to the
            // builder above, or the notification has no channel there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel: NotificationChannel = NotificationChannel(
                    "com.alratia.supervpn.ForegroundService",
                    "SuperVPN",
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationChannel.setDescription("SuperVPN")
                notificationChannel.enableLights(true)
                notificationChannel.setLightColor(Color.RED)
                notificationChannel.setVibrationPattern(longArrayOf(0, 1000, 500, 1000))
                notificationChannel.enableVibration(true)
                notificationManager.createNotificationChannel(notificationChannel)
            }
            builder.setSmallIcon(R.mipmap.ic_launcher)
            builder.setContentTitle(getString(R.string.notification_title))
            builder.setContentText(getString(R.string.notification_content))
            builder.setWhen(System.currentTimeMillis())
            // From Android S a PendingIntent must state its mutability, so FLAG_MUTABLE is used
            // there and FLAG_UPDATE_CURRENT on older versions.
            val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    this,
                    0,
                    Intent(this, MainActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    this,
                    0,
                    Intent(this, MainActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            builder.setContentIntent(pendingIntent)
            // The notification id is the current time cut to an Int.
            startForeground(System.currentTimeMillis().toInt(), builder.build())
        } catch (e: Exception) {
            LogUtil.e(TAG, "createForegroundNotification error");
        }
    }

    // Non-VIP connections time out after CONNECT_TIMEOUT since the service was created
    private fun timeout(): Boolean {
        // A missing isVip key counts as non-VIP; the stored flag is read only when SpHelper.find
        // reports the key.
        var isVip = false
        if (SpHelper.find("isVip")) {
            isVip = SpHelper.sp.getBoolean("isVip", false)
        }
        // Counts from startTime: with CONNECT_TIMEOUT at 600000 ms, a check 599999 ms after
        // creation returns false and one at 600000 ms returns true; a VIP user always gets false.
        return if (!isVip && System.currentTimeMillis() - startTime >= CONNECT_TIMEOUT) {
            true
        } else {
            false
        }
    }

    /**
     * 10 × 60 × 1000 = 600000 ms, ten minutes; initialized at construction, so timeout() sees it
     * even though it is declared later.
     */
    private val CONNECT_TIMEOUT: Long = 10 * 60 * 1000

    /**
     * Does nothing when vpnStart is false; since no new message is scheduled then, the heartbeat
     * loop stops.
     */
    fun postHeart() {
        LogUtil.d(TAG, "PingServicePing");
        if (vpnStart) {
            val manager = HttpClientManager.getInstance()!!
            // Builds the path APPCONNRECORDS/connectId/POST_HEART_PING, using File.separator as
            // the URL separator.
            val url = HttpConstant.API_SERVER_APPCONNRECORDS + File.separator + connectId +
                    File.separator + HttpConstant.API_SERVER_POST_HEART_PING
            val heartRequest = PingHeartRequest(connectId)
            val resultCallback =
                object : HttpClientManager.ResultCallback<PingHeartResponse> {
                    override fun onSuccess(data: PingHeartResponse?) {
                        // && binds tighter than ||, so this disconnects when the server asks or
                        // the time limit is reached; timeout() is only checked after a successful
                        // response, and no further heartbeat is scheduled on disconnect.
                        if (data != null && data.needDisconnectVPN() || timeout()) {
                            var intent = Intent(this@PingService, OpenVPNService::class.java);
                            intent.action = "de.blinkt.openvpn.DISCONNECT_VPN";
                            startService(intent);
                        } else if (vpnStart) {
                            weekHandler?.removeMessages(MESSAGE_CONNECT_HEART)
                            weekHandler?.sendEmptyMessageDelayed(
                                MESSAGE_CONNECT_HEART,
                                connectHeartPeriod
                            )
                        }
                    }

                    // Any failure retries after the same period, with no backoff or retry limit.
                    override fun onFailed(exception: Exception) {
                        if (vpnStart) {
                            weekHandler?.removeMessages(MESSAGE_CONNECT_HEART)
                            weekHandler?.sendEmptyMessageDelayed(
                                MESSAGE_CONNECT_HEART,
                                connectHeartPeriod
                            )
                        }
                    }

                    // A 401 schedules nothing, so the heartbeat loop stops until onStartCommand
                    // starts it again.
                    override fun onForbiddend() {
                    }
                }
            // The body is the Gson JSON of PingHeartRequest, sent as a PUT.
            val request = Request.Builder()
                .url(url)
                .put(Gson().toJson(heartRequest).toRequestBody(HttpClientManager.JSON_TYPE))
                .build()
            // Results are delivered back on the manager's handler thread
            manager.httpClient.newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    // use{} closes the response on every branch, including the early return below.
                    response.use {
                        val code = response.code
                        if (code != 200) {
                            // 401 goes to onForbiddend; any other non-200 code goes to onFailed
                            // and so is retried.
                            if (code == 401) {
                                manager.hanler.post { resultCallback.onForbiddend() }
                            } else {
                                manager.hanler.post {
                                    resultCallback.onFailed(Exception("response code: " + response.code))
                                }
                            }
                        } else {
                            // The body is read here on the OkHttp callback thread, while use{}
                            // still holds the response open. A failed read goes to onFailed, so
                            // the next heartbeat is still scheduled.
                            val responseStr = try {
                                response.body!!.string()
                            } catch (e: IOException) {
                                manager.hanler.post { resultCallback.onFailed(e) }
                                return
                            }
                            try {
                                val responseBean =
                                    Gson().fromJson(responseStr, PingHeartResponse::class.java)
                                // When Gson yields null, as for an empty body, and
                                // PingHeartResponse is an EmptyResponse subtype, this counts as
                                // success with null, leaving only timeout() to decide a
                                // disconnect; otherwise a null result is reported as a parser
                                // error.
                                if (responseBean == null &&
                                    EmptyResponse::class.java.isAssignableFrom(PingHeartResponse::class.java)
                                ) {
                                    manager.hanler.post { resultCallback.onSuccess(null) }
                                } else {
                                    manager.hanler.post {
                                        if (responseBean != null) {
                                            resultCallback.onSuccess(responseBean)
                                        } else {
                                            resultCallback.onFailed(Exception("parser error: " + responseStr))
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                manager.hanler.post {
                                    resultCallback.onFailed(Exception("parser error: " + responseStr))
                                }
                            }
                        }
                    }
                }

                // Network errors reach onFailed on the manager's handler and so are retried.
                override fun onFailure(call: Call, e: IOException) {
                    manager.hanler.post { resultCallback.onFailed(e) }
                }
            })
        }
    }

    /**
     * Binding is not supported; the service is used only through startService.
     */
    override fun onBind(intent: Intent): IBinder? {
        LogUtil.d(TAG, "onBind");
        return null;
    }

    /**
     * The notification is posted first, and the handler is built before any onStartCommand call
     * can schedule a heartbeat through it.
     */
    override fun onCreate() {
        super.onCreate()
        LogUtil.d(TAG, "onCreate");
        createForegroundNotification()
        initHandler()
        startTime = System.currentTimeMillis()
    }

    override fun onDestroy() {
        LogUtil.d(TAG, "onDestroy")
        // Cleared before removing messages so a response still in flight does not schedule another
        // heartbeat after destruction.
        vpnStart = false
        weekHandler?.removeMessages(MESSAGE_CONNECT_HEART)
        stopForeground(true)
        super.onDestroy()
    }

    /**
     * Only intents carrying CONNECT_ID start or restart the loop; the first heartbeat goes out one
     * period later, and a repeat call replaces the id and period and restarts the delay.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.d(TAG, "onStartCommand");
        if (intent != null && intent.hasExtra(Constant.CONNECT_ID)) {
            vpnStart = true
            connectId = intent.getStringExtra(Constant.CONNECT_ID)
            connectHeartPeriod =
                intent.getLongExtra(Constant.CONNECT_HEART_PERIOD, CONNECT_HEART_PERIOD_DEFAULT)
            weekHandler?.removeMessages(MESSAGE_CONNECT_HEART)
            weekHandler?.sendEmptyMessageDelayed(MESSAGE_CONNECT_HEART, connectHeartPeriod)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The service is passed to WeekHandler inside a WeakReference; doMessage maps
     * MESSAGE_CONNECT_HEART to postHeart and ignores all other codes.
     */
    fun initHandler() {
        weekHandler = object : WeekHandler(WeakReference<Service>(this)) {
            override fun doMessage(msg: Message) {
                when (msg.what) {
                    MESSAGE_CONNECT_HEART -> postHeart()
                }
            }
        }
    }

    companion object {
        private val TAG = PingService::class.java.simpleName
    }
}
