/*
 * Runs the main VPN screen. It picks a server, gets connection credentials and a certificate from
 * the backend, asks for the system VPN permission, may show a rewarded ad first, and then starts
 * the tunnel. A connect runs as a chain: newServer, createUser, getCert, stopVpn plus prepareVpn,
 * then onActivityResult or showRewardedAd, and finally startVpn. Until a CONNECTED state arrives,
 * the server being connected is kept in newServerInfo; that state then makes it the current
 * serverInfo. State comes in through a local "connectionState" broadcast and EventBus events, and
 * setStatus switches the layout, the ping heartbeat service and the chronometer. After a
 * disconnect the user confirmed, the DISCONNECTED state sends a traffic report, may show an
 * interstitial, and then opens the report page.
 */
package com.alratia.supervpn

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.HandlerThread
import android.os.Message
import android.os.RemoteException
import android.os.SystemClock
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.common.util.Base64Utils
import com.alratia.supervpn.common.analytics.AnalyticsUtil
import com.alratia.supervpn.common.base.ui.dialog.CommonDialog
import com.alratia.supervpn.common.constant.Constant
import com.alratia.supervpn.common.constant.HttpConstant
import com.alratia.supervpn.common.network.HttpClientManager
import com.alratia.supervpn.common.ui.dialog.LoadingDialog
import com.alratia.supervpn.common.ui.toast.CommonToast
import com.alratia.supervpn.common.utils.CheckInternetConnection
import com.alratia.supervpn.common.utils.DeviceIdUtil
import com.alratia.supervpn.common.utils.LogUtil
import com.alratia.supervpn.common.utils.SpHelper
import com.alratia.supervpn.common.utils.adConfig
import com.alratia.supervpn.common.utils.getData
import com.alratia.supervpn.common.utils.putData
import com.alratia.supervpn.databinding.FragmentMainBinding
import com.alratia.supervpn.vpn.activity.ReportVpnDataActivity
import com.alratia.supervpn.vpn.activity.VpnServerListActivity
import com.alratia.supervpn.vpn.bean.CreateUserRequest
import com.alratia.supervpn.vpn.bean.CreateUserResponse
import com.alratia.supervpn.vpn.bean.GetCertRequest
import com.alratia.supervpn.vpn.bean.GetCertResponse
import com.alratia.supervpn.vpn.bean.ReportVpnDataRequest
import com.alratia.supervpn.vpn.bean.ReportVpnDataResponse
import com.alratia.supervpn.vpn.bean.ServerInfo
import com.alratia.supervpn.vpn.bean.ServerListResponse
import com.alratia.supervpn.vpn.bean.VpnServers
import com.alratia.supervpn.vpn.event.GooglePayResultEvent
import com.alratia.supervpn.vpn.event.NetSpeedEvent
import com.alratia.supervpn.vpn.event.RefreshVpnServerListEvent
import com.alratia.supervpn.vpn.event.SelectedVpnServerEvent
import com.alratia.supervpn.vpn.event.SortedVpnServerListEvent
import com.alratia.supervpn.vpn.listener.ChangeServer
import com.alratia.supervpn.vpn.service.PingService
import com.alratia.supervpn.vpn.util.GooglePay
import com.alratia.supervpn.vpn.util.SharedPreference
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.VpnStatus
import de.blinkt.openvpn.core.c_2
import handler.WeekHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import task.DataAsyncTask
import util.LogWriterHandler
import util.NetworkUtil
import vpn.VpnService2
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class MainFragment : Fragment(), View.OnClickListener, ChangeServer {

    /**
     * Used only as the Message.what code of the connect watchdog, never as a delay; the delay is
     * MAX_CONNECT_TIMEOUT.
     */
    private val MESSAGE_CONNECT_TIMEOUT = 2000
    /**
     * Ten seconds. startVpn posts the watchdog with this delay and only a CONNECTED state removes
     * it earlier. If it fires, doMessage dismisses the loading dialog, calls stopVpn and shows
     * connect_failed.
     */
    private val MAX_CONNECT_TIMEOUT = 10000L

    /**
     * Set in onCreateView. Most methods dereference it with !!, so they must not run before the
     * view is inflated.
     */
    private var binding: FragmentMainBinding? = null
    /**
     * Created in onViewCreated. Before that, the ?. calls in startVpn and setStatus neither arm
     * nor clear the watchdog.
     */
    private var weekHandler: WeekHandler? = null
    private var disconnectingDialog: LoadingDialog? = null
    private var loadingDialog: LoadingDialog? = null
    private val vpnThread = c_2()
    private val vpnService = OpenVPNService()
    /**
     * Hold the part of the byteIn/byteOut extras before the "-" (see updateConnectionStatus).
     * getCert clears them for a new connection, and they are passed to the report activity.
     */
    private var totalByteIn: String? = ""
    private var totalByteOut: String? = ""
    /**
     * Filled by each chronometer tick as HH:mm:ss and passed to the report activity.
     */
    private var duration: String? = null
    /**
     * Heartbeat period in milliseconds passed to PingService. It defaults to 10 s and is replaced
     * by the server's ping interval in getCert, e.g. an interval of 30 gives 30000.
     */
    var connectHeartPeriod: Long = 10 * 1000
    /**
     * Server of the connect attempt in progress. createUser adds uname/pwd, getCert adds
     * cert/connectId, startVpn reads all four, and the CONNECTED state promotes it to serverInfo.
     */
    private var newServerInfo: ServerInfo? = null
    private var clickable: Boolean = false
    /**
     * Set only when the user confirms a disconnect, so that the next DISCONNECTED state sends the
     * report. newServer and gotoReportPage reset it, so a disconnect caused by switching servers
     * opens no report page.
     */
    var turnToPage: Boolean = false
    /**
     * Raw byte totals from the state broadcast, sent to reportVpnData and to the report activity.
     */
    private var totalByteInToByte: Long = 0L
    private var totalByteOutToByte: Long = 0L
    var reloadForConnect: Boolean = false
    var reloadForDisconnect: Boolean = false
    private var connection: CheckInternetConnection? = null

    // region 广告相关
    private var mInterstitialAd: InterstitialAd? = null
    private var mStartInterstitialAd: InterstitialAd? = null
    /**
     * Reset in newServer and set on the first CONNECTED state of each attempt.
     */
    var connectSuccessShowAd = false
    /**
     * Assigned only in initAdView for non-VIP users. loadBanner returns for VIP users before it
     * touches this field, so it is not read while uninitialized.
     */
    private lateinit var adView: AdView
    /**
     * Guards loadFullScreenAd so a second load does not start while one is pending; both load
     * callbacks clear it.
     */
    var adIsLoading = false
    /**
     * Set after the first failed interstitial load. From then on every load uses the fallback
     * unit, and nothing here sets it back.
     */
    var stopAdHighFailed = false
    // endregion

    private var serverInfo: ServerInfo? = null
    /**
     * True once startVpn has handed off the config or a CONNECTED state arrived. It becomes false
     * after a successful stopVpn or a DISCONNECTED state, and prepareVpn uses it to choose between
     * starting and stopping.
     */
    var vpnStart: Boolean = false

    /**
     * Sent to the server list page as "vpnAddress". Set on CONNECTED and when a ranked server
     * matches the current one.
     */
    private var connectedAddress: String? = null

    private var preference: SharedPreference? = null
    /**
     * Last ranked server list. testNetSpeed and SelectedVpnServerEvent fill it, and
     * openVpnServerListPage fetches a new one when it is null or empty.
     */
    private val vpnServers: VpnServers = VpnServers()

    /**
     * Returns serverInfo as it is at call time; testNetSpeed reads it right after saveServer may
     * have replaced it.
     */
    override fun getDefaultServer(): ServerInfo? {
        if (serverInfo != null) {
            return serverInfo
        }
        return null
    }

    override fun isVpnStart(): Boolean = vpnStart

    /**
     * Connects to the given server after checking the network and the VIP requirement.
     */
    override fun newServer(newServerInfo: ServerInfo?) {
        // 检查网络
        if (!NetworkUtil.isNetworkAvailable(requireActivity())) {
            CommonDialog(requireActivity())
                .titleText(R.string.notice_text)
                .messageText(R.string.network_unavailable)
                .cancelVisibility(View.GONE)
                .okListener(object : CommonDialog.OkListener {
                    override fun onClick() {

                    }
                })
                .show()
            return
        }

        // A missing "isVip" key counts as not VIP; both the key's presence and a true value are
        // required. The same check is repeated in every ad and layout method below.
        val isVip = SpHelper.find("isVip") && SpHelper.sp.getBoolean("isVip", false)
        // newServerInfo must not be null here, since the !! on the result throws for a null
        // server.
        if (isVip == false && newServerInfo?.isVipServer()!!) {
            CommonDialog(requireActivity())
                .titleText(R.string.notice_text)
                .messageText(R.string.cannot_enjoy_premium_service)
                .cancelVisibility(View.GONE)
                .okListener(object : CommonDialog.OkListener {
                    override fun onClick() {

                    }
                })
                .show()
            return
        }

        // Clearing turnToPage means that the DISCONNECTED state caused by stopVpn in getCert sends
        // no report for the previous server.
        connectSuccessShowAd = false
        reloadForConnect = false
        turnToPage = false
        this.newServerInfo = newServerInfo
        // Starts the async chain. Nothing else happens here; each later step is triggered from the
        // previous step's success callback.
        createUser()
    }

    /**
     * Receiver for vpn state
     */
    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // A null or unknown state matches no branch in setStatus, so broadcasts that only
                // carry traffic leave the layout as it is.
                setStatus(intent.getStringExtra("state"))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                val duration = intent.getStringExtra("duration")
                val lastPacketReceive = intent.getStringExtra("lastPacketReceive")
                val byteIn = intent.getStringExtra("byteIn")
                val byteOut = intent.getStringExtra("byteOut")
                val totalByteInToByte = intent.getLongExtra("totalByteInToByte", 0L)
                val totalByteOutToByte = intent.getLongExtra("totalByteOutToByte", 0L)
                // With the " " defaults there is no "-" in the byte strings, so
                // updateConnectionStatus throws while cutting the totals. The catch below swallows
                // it after the byte labels are already set.
                updateConnectionStatus(
                    duration ?: "00:00:00",
                    lastPacketReceive ?: "0",
                    byteIn ?: " ",
                    byteOut ?: " ",
                    totalByteInToByte,
                    totalByteOutToByte
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus and the receiver are registered for the fragment's whole life, not the view's,
        // so events can arrive while the activity is finishing; each handler checks
        // isFinishing/isDestroyed first.
        EventBus.getDefault().register(this)
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(broadcastReceiver, IntentFilter("connectionState"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be inflated before initializeAll, which writes through binding!!.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false)
        val view = binding?.root
        initializeAll()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver)
    }

    /**
     * Handles delay results for the current server only (an exact, case-sensitive address match).
     * An empty value or the "999999999" no-reply value shows "--" through time_delay_default
     * instead of a number.
     */
    @Subscribe
    fun onEvent(event: NetSpeedEvent) {
        if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
            if (event.address.equals(serverInfo?.address, false)) {
                Log.d("MainFragment", "MainFragmentNetSpeed : event.address : ${event.address}")
                Log.d(
                    "MainFragment",
                    "MainFragmentNetSpeed : serverInfo.address : ${serverInfo?.address}"
                )

                binding?.timeDelayView?.let {
                    val format = getString(R.string.time_delay)
                    val result = String.format(format, event.netSpeed)
                    it.text = result
                }

                if (event.netSpeed.isNullOrEmpty() || "999999999" == event.netSpeed) {
                    binding?.timeDelayView?.let {
                        val format = getString(R.string.time_delay_default)
                        val result = String.format(format, "--")
                        it.text = result
                    }
                } else {
                    binding?.timeDelayView?.let {
                        val format = getString(R.string.time_delay)
                        val result = String.format(format, event.netSpeed)
                        it.text = result
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All four views share onClick, which dispatches on the view id.
        binding!!.connectInfoLayout.setOnClickListener(this)
        binding!!.connectedView.setOnClickListener(this)
        binding!!.unconnectView.setOnClickListener(this)
        binding!!.vipLayout.setOnClickListener(this)

        initAdView()


        // Ads are preloaded only when the remote switch is on and the user is not VIP.
        // initRewardAd and loadFullScreenAd repeat both checks, so they can also be called on
        // their own.
        if (requireActivity().adConfig.getData("adStartVPNSwitch", false)) {
            val isVip = SpHelper.find("isVip") && SpHelper.sp.getBoolean("isVip", false)
            if (isVip == false) {
                initRewardAd()
            }
        }
        if (requireActivity().adConfig.getData("adStopVPNSwitch", false)) {
            val isVip = SpHelper.find("isVip") && SpHelper.sp.getBoolean("isVip", false)
            if (isVip == false) {
                loadFullScreenAd()
            }
        }

        initLoadingDialog()
        initDisconnectingDialog()
        // The cast requires the host activity to be MainActivity. The handler acts only on the
        // watchdog code: it tears down the attempt and tells the user.
        weekHandler = object : WeekHandler(WeakReference(requireActivity() as MainActivity)) {
            override fun doMessage(msg: Message) {
                if (msg.what == MESSAGE_CONNECT_TIMEOUT) {
                    dismissLoadingDialog()
                    stopVpn()
                    CommonDialog(requireActivity()).titleText(R.string.notice_text)
                        .messageText(R.string.connect_failed).cancelVisibility(View.GONE)
                        .okListener(object : CommonDialog.OkListener {
                            override fun onClick() {

                            }
                        }).show()
                }
            }
        }

        // Reading this property runs its getter, which calls setStatus with OpenVPNService.I. A
        // recreated view thus shows the tunnel state that was last recorded there.
        isServiceRunning
        // Start the log writer thread and hand it the cache directory
        val cacheDir = requireActivity().cacheDir
        // The thread is started before LogWriterHandler is built on its looper, because getLooper
        // waits for a started thread's looper and returns null for a thread that was never
        // started.
        VpnStatus.i?.quitSafely() // the writer thread of an earlier view ends
        VpnStatus.i = HandlerThread("LogFileWriter", Thread.MIN_PRIORITY)
        VpnStatus.i.start()
        VpnStatus.q = LogWriterHandler(VpnStatus.i.looper)
        // Message code 102 carries the cache directory as obj; the handler is handed the directory
        // before anything else is queued to it.
        val message = VpnStatus.q.obtainMessage(102, cacheDir)
        VpnStatus.q.sendMessage(message)
        // The first list load skips the network dialog (isFastConnection false). After ranking,
        // the fastest server may become current through saveServer, and with action "none" no page
        // is opened.
        getServerList(false, "none")
    }

    /**
     * A Unit property used only for its getter's side effect, which applies the last recorded
     * state.
     */
    val isServiceRunning: Unit
        get() {
            setStatus(OpenVPNService.I)
        }

    /**
     * Maps the tunnel state to the UI. DISCONNECTED stops the heartbeat, resets the layout, clears
     * OpenVPNService.I and then calls gotoReportPage, which reports only after a disconnect the
     * user confirmed. CONNECTED cancels the watchdog, shows the server, starts the timer and
     * heartbeat.
     */
    @SuppressLint("SuspiciousIndentation")
    fun setStatus(connectionState: String?) {
        LogUtil.d("MainFragment", "MainFragmentStatus connectionState : $connectionState")
        when (connectionState) {
            "DISCONNECTED" -> {
                stopPingService()
                status("connect")
                LogUtil.d("MainFragment", "MainFragmentConnect DISCONNECTED")
                vpnStart = false
                OpenVPNService.I = ""
                showStopVPNUI()
                gotoReportPage()
            }
            "CONNECTED" -> {
                // Removing the watchdog first keeps a connection that succeeded late from being
                // torn down by the timeout.
                weekHandler?.removeMessages(MESSAGE_CONNECT_TIMEOUT)
                // The pending server becomes the current one only here. When this state is
                // replayed without a connect attempt in progress, newServerInfo is null and the
                // current (restored) server stays.
                serverInfo = newServerInfo ?: serverInfo
                vpnStart = true
                status("connected")
                dismissLoadingDialog()
                updateCurrentServerIcon(serverInfo?.icon)
                binding!!.regionNameView.text = serverInfo?.name
                binding!!.vpnDataLayout.visibility = View.VISIBLE
                binding!!.unconnectLayout.visibility = View.GONE
                binding!!.connectedLayout.visibility = View.VISIBLE
                binding!!.descTv.visibility = View.INVISIBLE
                binding!!.durationTv.visibility = View.VISIBLE

                // Runs after vpnStart is set to true, so non-VIP users see the note while
                // connected.
                checkNoticeView()

                binding!!.descTv.text = getString(R.string.last_used_connection)
                startChronometer()

                // Once this flag is true, saveServer stops replacing the current server with newly
                // ranked results, and initializeAll shows last_used_connection.
                SpHelper.put("isVpnConnected", true)

                connectedAddress = serverInfo?.address
                // Uses the connectId and heartbeat period that getCert stored for this connection.
                startPingService(serverInfo?.connectId)
                if (connectSuccessShowAd == false) {
                    connectSuccessShowAd = true

                }

                startRewardUsed = true
            }

            "RECONNECTING" -> status("connecting")
            "WAIT" -> {
            }

            "AUTH" -> {
            }

            "NONETWORK" -> {
            }
        }
    }

    /**
     * A null or empty url leaves the previous icon in place instead of clearing it.
     */
    fun updateCurrentServerIcon(url: String?) {
        if (!url.isNullOrEmpty()) {

            Glide.with(requireContext())
                .load(url)
                .into(binding!!.regionIconView)
        }
    }

    /**
     * Maps the internal step names to three labels. The five progress steps share the connecting
     * text, and an unknown name leaves the label unchanged.
     */
    fun status(status: String) {
        when (status) {
            "connect" -> {
                binding!!.vpnStatusView.text = getString(R.string.connect)
            }

            "connecting", "invalidDevice", "authenticationCheck", "loading", "tryDifferentServer" -> {
                binding!!.vpnStatusView.text = getString(R.string.connecting)
            }

            "connected" -> binding!!.vpnStatusView.text = getString(R.string.connected)
        }
    }

    /**
     * Converts the container width from pixels to dp for the adaptive banner. For example, 1080 px
     * at density 2.75 gives 392 dp. If the container has not been laid out yet (width 0), the
     * screen width is used instead.
     */
    private fun getAdSize(): AdSize {
        val display = requireActivity().windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = binding!!.adContainer.width.toFloat()

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireActivity(), adWidth)
    }

    internal var loadCommonAd = false

    /**
     * Returns without loading for VIP users or when adMainTopSwitch is off, so the end log line
     * appears only when a load was requested.
     */
    private fun loadBanner(adUnitId: String) {
        LogUtil.d("MainFragment", "MainFragmentLoadBanner start")
        val isVip = SpHelper.find("isVip") && SpHelper.sp.getBoolean("isVip", false)
        if (isVip) {
            return
        }

        if (requireActivity().adConfig.getData("adMainTopSwitch", false)) {
            adView.adUnitId = adUnitId

            // Set an AdSize for the AdView.
            adView.setAdSize(getAdSize())

            // Create an ad request.
            val adRequest = AdRequest.Builder().build()

            // Start loading the ad into the AdView.
            adView.loadAd(adRequest)
        } else {
            return
        }

        LogUtil.d("MainFragment", "MainFragmentLoadBanner end")
    }

    /**
     * Makes the first global layout trigger the banner load only once per fragment, when the
     * container already has its real width for getAdSize.
     */
    private var initialLayoutComplete = false

    /**
     * The listener is never removed, so it runs on every layout pass; the flag in onInitialLayout
     * turns every call after the first into a no-op.
     */
    inner class GlobalLayoutListener : OnGlobalLayoutListener {
        override fun onGlobalLayout() = onInitialLayout(this@MainFragment)

    }

    companion object {
        @JvmStatic
        fun onInitialLayout(fragment: MainFragment) {
            if (fragment.initialLayoutComplete) {
                return
            }

            fragment.initialLayoutComplete = true
            fragment.loadBanner("<ADMOB_BANNER_UNIT_ID>")
        }

        @JvmStatic
        fun onRewardEarned(rewardItem: RewardItem) {
            LogUtil.d("tag_ad", "User earned the reward.")
        }
    }

    /**
     * Puts a new AdView into an emptied container. For VIP users it returns before creating one,
     * which leaves adView unassigned.
     */
    fun initAdView() {
        val isVip = SpHelper.find("isVip") && SpHelper.sp.getBoolean("isVip", false)
        if (isVip == true) {
            return
        }

        adView = AdView(requireActivity())
        binding!!.adContainer.removeAllViews()
        binding!!.adContainer.addView(adView)
        binding!!.adContainer.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener())

        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
                LogUtil.d("tag_ad", "adView->onAdClicked")
                // Code to be executed when the user clicks on an ad.
            }

            override fun onAdClosed() {
                LogUtil.d("tag_ad", "adView->onAdClosed")
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                LogUtil.d("tag_ad", "adView->onAdFailedToLoad -- $adError")
                // Code to be executed when an ad request fails: the fallback unit is tried once.
                if (adView.adUnitId == "<ADMOB_BANNER_FALLBACK_UNIT_ID>") return
                // A new AdView is built so that the fallback unit id is set on a view that has
                // none yet. The layout flag is already set, so the new listener does not load
                // again, and loadBanner is called directly.
                initAdView()
                loadBanner("<ADMOB_BANNER_FALLBACK_UNIT_ID>")
            }

            override fun onAdImpression() {
                LogUtil.d("tag_ad", "adView->onAdImpression")
                // Code to be executed when an impression is recorded
                // for an ad.
            }

            override fun onAdLoaded() {
                LogUtil.d("tag_ad", "adView->onAdLoaded")
                // Code to be executed when an ad finishes loading.
            }

            override fun onAdOpened() {
                LogUtil.d("tag_ad", "adView->onAdOpened")
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
        }
    }

    var startAdIsLoading = false
    var startAdHighFailed = false

    /**
     * Counts consecutive rewarded load failures and is reset by a successful load.
     */
    private var errorLoadCount = 0
    internal var rewardedAd: RewardedAd? = null

    var startRewardUsed = true

    /**
     * Loads a rewarded ad into rewardedAd. The default call uses the regular unit and each retry
     * passes isHigh true. A failure with a count below 3 retries before the count is raised:
     * failures at counts 0, 1 and 2 retry, and the one at 3 stops, so there are four attempts in
     * all.
     */
    fun initRewardAd(isHigh: Boolean = false) {
        val isVip = SpHelper.find("isVip") && SpHelper.sp.getBoolean("isVip", false)
        if (isVip == true) {
            return
        }

        if (requireActivity().adConfig.getData("adStartVPNSwitch", false) == false) {
            return
        }

        var adId = ""

        if (isHigh) {
            adId = "<ADMOB_REWARDED_HIGH_UNIT_ID>"
        } else {
            adId = "<ADMOB_REWARDED_UNIT_ID>"
        }

        val adRequest = AdRequest.Builder().build()

        RewardedAd.load(
            requireContext(), adId,
            adRequest, object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    adError?.message?.let { Log.d("test", it) }
                    rewardedAd = null
                    loadCommonAd = true

                    if (errorLoadCount < 3) {
                        initRewardAd(true)
                    }

                    errorLoadCount++
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    super.onAdLoaded(ad)
                    Log.d("test", "Ad was loaded.")
                    errorLoadCount = 0
                    rewardedAd = ad
                }
            })
    }

    /**
     * Precondition: getCert has set newServerInfo.cert, because a null cert throws past this
     * method; only IOException and RemoteException are caught. The watchdog is armed first, so
     * even when a caught error stops the start, the timeout dialog appears after ten seconds.
     */
    internal fun startVpn() {
        try {
            weekHandler?.removeMessages(MESSAGE_CONNECT_TIMEOUT)
            weekHandler?.sendEmptyMessageDelayed(
                MESSAGE_CONNECT_TIMEOUT,
                MAX_CONNECT_TIMEOUT
            )

            val cert: String? = newServerInfo?.cert
            // The certificate arrives Base64-encoded. The decoded bytes are read line by line as
            // the connection config.
            val decoded = Base64Utils.decode(cert!!)

            val builder = StringBuilder()
            val reader = BufferedReader(InputStreamReader(decoded.inputStream()))

            var line = reader.readLine()
            while (line != null) {
                // trimIndent removes the template indent together with the line's own leading
                // whitespace and keeps one newline. For example, a non-blank line "  remote host
                // 1194" is appended as "remote host 1194\n".
                builder.append(
                    """
                    ${"    $line"}
                    
                    """.trimIndent()
                )
                line = reader.readLine()
            }

            reader.readLine()
            // Hands the config text and the createUser credentials to the tunnel. vpnStart is set
            // right after the call returns, before any CONNECTED state.
            VpnService2.startVpn(
                getContext(), builder.toString(),
                newServerInfo!!.region, newServerInfo!!.uname, newServerInfo!!.pwd
            )

            vpnStart = true

        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * The note is visible only to non-VIP users while vpnStart is true; showStopVPNUI hides it
     * again.
     */
    fun checkNoticeView() {
        val isVip = SpHelper.find("isVip") && SpHelper.sp.getBoolean("isVip", false)
        if (isVip == true || vpnStart == false) {
            binding!!.noteView.visibility = View.GONE
        } else {
            binding!!.noteView.visibility = View.VISIBLE
        }
    }

    /**
     * Called on resume and after a payment result, so the VIP entry disappears as soon as the
     * stored flag becomes true.
     */
    fun checkVipLayout() {
        val isVip = SpHelper.find("isVip") && SpHelper.sp.getBoolean("isVip", false)
        if (isVip == true) {
            binding?.vipLayout?.visibility = View.GONE
        } else {
            binding?.vipLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Decides whether to show an ad before connecting. VIP users, a disabled switch, or an ad
     * shown within the interval all connect at once; otherwise a dialog offers the ad. If the user
     * declines, dismissLoadingDialog and stopVpn run and no tunnel is started.
     */
    private fun showRewardedAd() {
        val isVip = SpHelper.find("isVip") && SpHelper.sp.getBoolean("isVip", false)
        if (isVip) {
            startVpn()
            return
        }

        if (requireActivity().adConfig.getData("adStartVPNSwitch", false) == false) {
            startVpn()
            return
        }

        val adCurrentTime = System.currentTimeMillis()
        // Seconds since the last shown ad. With a 300 s interval and an ad 120 s ago, 120 < 300
        // and the connect goes ahead without an ad. Without a stored time the default 0 makes the
        // gap huge, so the ad path is taken.
        val adLastShowTime: Long = (adCurrentTime - requireActivity().adConfig
            .getData("adStartVPNLastShow", 0L)) / 1000
        var adIntervalTime = requireActivity().adConfig
            .getData("adStartVPNInterval", 0)
        if (adLastShowTime < adIntervalTime) {
            startVpn()
            return
        }

        if (startRewardUsed == false) {
            startVpn()
            return
        }

        // Then we will show rewarded ad
        CommonDialog(getContext() ?: return)
            .titleText(R.string.notice_text).messageText(R.string.watch_ad_content)
            .okText(R.string.watch_ad_btn)
            .okListener(object : CommonDialog.OkListener {
                override fun onClick() {
                    // A loaded ad is shown and the tunnel starts only in the dismiss callback. If
                    // the ad fails to show, the attempt ends with a toast and no tunnel. If no ad
                    // is loaded, a load is requested and the connect goes ahead.
                    if (rewardedAd != null) {
                        rewardedAd?.fullScreenContentCallback =
                            object : FullScreenContentCallback() {
                                override fun onAdClicked() {
                                    // Called when a click is recorded for an ad.
                                    LogUtil.d("tag_ad", "showRewardedAd->Ad was clicked.")
                                }

                                override fun onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent()
                                    // Called when ad is dismissed.
                                    rewardedAd = null
                                    loadCommonAd = true
                                    startRewardUsed = true
                                    // A consumed RewardedAd cannot be shown again, so the
                                    // reference is dropped and the next ad is loaded right away
                                    // for the following connect.
                                    initRewardAd(true)

                                    dismissLoadingDialog()
                                    startVpn()
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    super.onAdFailedToShowFullScreenContent(adError)
                                    // Called when ad fails to show.
                                    rewardedAd = null
                                    dismissLoadingDialog()
                                    CommonToast.info(R.string.connect_failed)
                                }

                                override fun onAdImpression() {
                                    // Called when an impression is recorded for an ad.
                                    LogUtil.d("tag_ad", "showRewardedAd->Ad recorded an impression.")
                                }

                                override fun onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent()
                                    // Called when ad is shown.
                                    LogUtil.d("tag_ad", "showRewardedAd->Ad showed fullscreen content.")
                                    // The interval is measured from when the ad appeared, not from
                                    // when it was dismissed.
                                    requireActivity().adConfig.putData("adStartVPNLastShow", System.currentTimeMillis())
                                }
                            }

                        rewardedAd?.show(requireActivity(), OnUserEarnedRewardListener(::onRewardEarned))
                    } else {
                        LogUtil.d("tag_ad", "The rewarded ad wasn't ready yet.")
                        initRewardAd(true)
                        startRewardUsed = true

                        dismissLoadingDialog()
                        startVpn()
                    }
                }
            })
            .cancelable(false)
            .cancelListener(object : CommonDialog.CancelListener {
                override fun onClick() {
                    dismissLoadingDialog()
                    stopVpn()
                }
            })
            .show()
    }

    /**
     * Loads the interstitial shown after a disconnect. The catch covers requireActivity throwing
     * when the fragment is no longer attached, e.g. for a retry posted after the view is gone.
     */
    internal fun loadFullScreenAd() {
        try {
            val isVip = SpHelper.find("isVip") && SpHelper.sp.getBoolean("isVip", false)
            if (isVip == true) {
                return
            }

            if (adIsLoading) {
                return
            }

            if (requireActivity().adConfig.getData("adStopVPNSwitch", false) == false) {
                return
            }

            val adRequest = AdRequest.Builder().build()
            adIsLoading = true

            val adId = if (stopAdHighFailed) {
                "<ADMOB_INTERSTITIAL_FALLBACK_UNIT_ID>"
            } else {
                "<ADMOB_INTERSTITIAL_UNIT_ID>"
            }

            InterstitialAd.load(
                requireActivity(),
                adId,
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        LogUtil.d("tag_ad", "loadFullScreenAd->onAdFailedToLoad $adError")
                        mInterstitialAd = null
                        adIsLoading = false
                        stopAdHighFailed = true

                        // Failures retry every second on the fallback unit for as long as
                        // reloadForDisconnect stays false. adIsLoading is cleared first, so the
                        // posted call is not blocked by the guard.
                        if (!reloadForDisconnect) {
                            weekHandler?.postDelayed(Runnable { loadFullScreenAd() }, 1000)
                        }
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        LogUtil.d("tag_ad", "loadFullScreenAd->Ad was loaded.")
                        mInterstitialAd = interstitialAd
                        adIsLoading = false
                    }
                })
        } catch (ex: Exception) {
            LogUtil.d("MainFragment", "not attached to an activity")
        }
    }

    /**
     * Shows the interstitial after a disconnect report. Each branch ends in
     * gotoReportVpnDataActivity, either at once or from the dismiss or failed-to-show callback.
     * The time check works like the one in showRewardedAd, using the stop keys.
     */
    private fun showFullScreenAd() {
        val isVip = SpHelper.find("isVip") && SpHelper.sp.getBoolean("isVip", false)
        if (isVip) {
            gotoReportVpnDataActivity()
            return
        }

        if (requireActivity().adConfig.getData("adStopVPNSwitch", false) == false) {
            gotoReportVpnDataActivity()
            return
        }

        val adCurrentTime = System.currentTimeMillis()
        val adLastShowTime: Long = (adCurrentTime - requireActivity().adConfig
            .getData("adStopVPNLastShow", 0L)) / 1000
        var adIntervalTime = requireActivity().adConfig
            .getData("adStopVPNInterval", 0)
        if (adLastShowTime < adIntervalTime) {
            gotoReportVpnDataActivity()
            return
        }

        if (mInterstitialAd != null) {
            mInterstitialAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        // Called when a click is recorded for an ad.
                        LogUtil.d("tag_ad", "showFullScreenAd->Ad was clicked.")
                    }

                    override fun onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        LogUtil.d("tag_ad", "showFullScreenAd->Ad dismissed fullscreen content.")
                        mInterstitialAd = null
                        // A new load is started before leaving, so an ad is ready for the next
                        // disconnect.
                        loadFullScreenAd()
                        gotoReportVpnDataActivity()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when ad fails to show.
                        LogUtil.d("tag_ad", "showFullScreenAd->Ad failed to show fullscreen content.")
                        mInterstitialAd = null
                        gotoReportVpnDataActivity()
                    }

                    override fun onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        LogUtil.d("tag_ad", "showFullScreenAd->Ad recorded an impression.")
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        LogUtil.d("tag_ad", "showFullScreenAd->Ad showed fullscreen content.")
                        requireActivity().adConfig.putData("adStopVPNLastShow", System.currentTimeMillis())
                    }
                }
            mInterstitialAd?.show(requireActivity())
        } else {
            LogUtil.d("tag_ad", "showFullScreenAd->The interstitial ad wasn't ready yet.")
            loadFullScreenAd()
            gotoReportVpnDataActivity()
        }
    }


    /**
     * Prepare for vpn connect with required permission
     */
    private fun prepareVpn() {
        // If the tunnel is not marked as started, VpnService.prepare returning null means
        // permission is already granted and the ad step runs directly; otherwise the system dialog
        // opens and onActivityResult continues. If it is marked as started, the call stops the
        // tunnel instead. The label switches to connecting right after either start path.
        if (!vpnStart) {
            if (internetStatus) {

                // Checking the VPN permission
                val intent = VpnService.prepare(context)
                if (intent != null) {
                    startActivityForResult(intent, 1)
                } else showRewardedAd()

                // Update connection status
                status("connecting")

            } else {

                showToast("you have no internet connection !!")
            }
        } else if (stopVpn()) {
            // VPN is stopped, show a Toast message.
            showToast("Disconnect Successfully")
        }
    }

    /**
     * Stop vpn
     * @return boolean: VPN status
     */
    override fun stopVpn(): Boolean {
        // Returns true unless one of the two teardown calls throws. On failure the label and
        // vpnStart stay as they were, which lets callers such as confirmDisconnectVPN detect it.
        return try {
            c_2.l.l()
            c_2.k.destroy()
            status("connect")
            vpnStart = false
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Taking permission for network access
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            showRewardedAd()
        } else {
            dismissLoadingDialog()
            showToast("Permission Deny !! ")
        }
    }

    /**
     * Internet connection status.
     */
    val internetStatus: Boolean
        get() {
            // connection is created in initializeAll, so this must not be read before
            // onCreateView.
            return connection!!.netCheck(requireContext())
        }

    fun showToast(message: String?) {
        Toast.makeText(
            context,
            message,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * preference must be created before serverInfo is read from it, and the label shows
     * last_used_connection whenever the isVpnConnected key exists.
     */
    private fun initializeAll() {
        preference = SharedPreference(requireContext())
        this.serverInfo = preference!!.serverInfo
        binding!!.regionNameView.text = serverInfo?.name
        updateCurrentServerIcon(serverInfo?.icon)
        connection = CheckInternetConnection()
        binding!!.descTv.text =
            if (SpHelper.find("isVpnConnected")) getString(R.string.last_used_connection) else getString(
                R.string.fastest_location
            )
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.connect_info_layout -> {
                gotoVpnServerListActivity()
                AnalyticsUtil.sInstance.stat(
                    "main_page_serverlocaiton_click",
                    Bundle().apply {
                        putInt(
                            AnalyticsUtil.SERVER_LIST_OPEN_SOURCE,
                            AnalyticsUtil.SERVER_LIST_OPEN_SOURCE_FAST_CLICK
                        );
                    }
                )
            }

            R.id.connected_view -> {
                confirmDisconnectVPN()
                AnalyticsUtil.sInstance.stat(AnalyticsUtil.MAIN_PAGE_DISCONNECTVPN_CLICK)
            }

            R.id.unconnect_view -> {
                // Until a server has been saved or ranked there is nothing to connect to, so the
                // click is ignored.
                if (null == serverInfo) return
                newServer(serverInfo)
                AnalyticsUtil.sInstance.stat(AnalyticsUtil.MAIN_PAGE_CONNECTVPN_CLICK)
            }
            R.id.vip_layout -> {
                GooglePay.startGooglePay(requireActivity())
            }
        }
    }

    override fun onResume() {
        // Reloads the saved server only when none is held, so a server chosen during this session
        // is kept.
        if (null == serverInfo) {
            serverInfo = preference!!.serverInfo
        }
        checkVipLayout()
        super.onResume()
    }

    override fun onStop() {
        // Persists the current server so the next start restores it in initializeAll.
        if (null != serverInfo)
            preference!!.saveServer(serverInfo!!)
        super.onStop()
    }


    override fun onPause() {
        super.onPause()
    }


    /**
     * Replaces the current server only when none is saved yet or no connection is flagged, so
     * ranking results do not swap the server shown during a connection. The chosen server is
     * marked checked and saved before the UI is updated.
     */
    override fun saveServer(serverInfo: ServerInfo?) {
        if (preference?.noServer() ?: false
            || !(SpHelper.find("isVpnConnected") && SpHelper.sp.getBoolean("isVpnConnected", false))
        ) {
            serverInfo?.setChecked(true)
            preference?.saveServer(serverInfo)
            this.serverInfo = serverInfo
            updateCurrentServerIcon(serverInfo?.icon)
            binding!!.regionNameView.text = serverInfo?.name
            clickable = true
        }
    }

    /**
     * With no cached list, the page opens from testNetSpeed's post-execute step once the fetched
     * list has been ranked.
     */
    override fun openVpnServerListPage() {
        if (vpnServers.getVpnServerList() == null || vpnServers.getVpnServerList()!!.isEmpty()) {
            getServerList(true, "togoVpnServerListActivity")
        } else {
            gotoVpnServerListActivity()
        }
    }

    override fun getDefaultViewModelCreationExtras(): CreationExtras {
        return CreationExtras.Empty // Return an empty CreationExtras
    }

    /**
     * connectedAddress lets the list page mark the server in use, and the cached ranked list goes
     * along so the page need not fetch again.
     */
    fun gotoVpnServerListActivity() {
        val intent = Intent(requireActivity(), VpnServerListActivity::class.java)
        intent.putExtra("vpnAddress", connectedAddress)
        intent.putExtra("vpnServers", vpnServers)
        requireActivity().startActivity(intent)
    }

    /**
     * Show disconnect confirm dialog
     */
    fun confirmDisconnect() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(getString(R.string.connection_close_confirm))
        builder.setPositiveButton(getString(R.string.yes)) { _: DialogInterface?, _: Int -> stopVpn() }
        builder.setNegativeButton(getString(R.string.no)) { _: DialogInterface?, _: Int -> }
        builder.show()
    }

    /**
     * Not cancelable, so the dialog closes only through dismissLoadingDialog, from a callback, the
     * watchdog or the ad flow.
     */
    fun initLoadingDialog() {
        loadingDialog = LoadingDialog(requireActivity())
        loadingDialog!!.setContent(R.string.dialog_progress_connecting)
        loadingDialog!!.setCancelable(false)
    }

    /**
     * Idempotent: a dialog that is already showing is left alone, so createUser and getCert can
     * both call this during one attempt.
     */
    fun showLoadingDialog() {
        if (!requireActivity().isFinishing) {
            if (loadingDialog != null) {
                if (!loadingDialog!!.isShowing) {
                    loadingDialog!!.show()
                }
            }
        }
    }

    /**
     * The try catches requireActivity throwing when callbacks or the watchdog run after the
     * fragment has been detached.
     */
    fun dismissLoadingDialog() {
        try {
            if (!requireActivity().isFinishing) {
                if (loadingDialog != null) {
                    if (loadingDialog!!.isShowing) {
                        loadingDialog!!.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e("MainFragment", "activity has been destroyed")
        }
    }

    fun initDisconnectingDialog() {
        disconnectingDialog = LoadingDialog(requireActivity())
        disconnectingDialog!!.setContent(R.string.dialog_progress_disconnecting)
        disconnectingDialog!!.setCancelable(false)
    }

    fun showDisconnectingDialog() {
        if (!requireActivity().isFinishing) {
            if (disconnectingDialog != null) {
                if (!disconnectingDialog!!.isShowing) {
                    disconnectingDialog!!.show()
                }
            }
        }
    }

    fun dismissDisconnectingDialog() {
        if (!requireActivity().isFinishing) {
            if (disconnectingDialog != null) {
                if (disconnectingDialog!!.isShowing) {
                    disconnectingDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * Fetches the server list and passes it to testNetSpeed with the given action. The network
     * dialog is shown only for isFastConnection. Each callback checks activity for null before
     * requireActivity, which would otherwise throw after detach. An empty or missing list leaves
     * vpnServers unchanged.
     */
    fun getServerList(isFastConnection: Boolean, action: String) {
        if (isFastConnection) {
            // 检查网络
            if (!NetworkUtil.isNetworkAvailable(requireActivity())) {
                CommonDialog(requireActivity())
                    .titleText(R.string.notice_text)
                    .messageText(R.string.network_unavailable)
                    .cancelVisibility(View.GONE)
                    .okListener(object : CommonDialog.OkListener {
                        override fun onClick() {

                        }
                    })
                    .show()
                return
            }
        }

        showLoadingDialog()
        val httpManager = HttpClientManager.getInstance()!!
        val url = HttpConstant.API_SERVER_LIST
        val callback = object : HttpClientManager.ResultCallback<ServerListResponse> {

            override fun onFailed(e: Exception) {
                if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed)
                    return
                dismissLoadingDialog()
                CommonToast.info(R.string.network_error)
            }

            override fun onForbiddend() {
                if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed)
                    return
                dismissLoadingDialog()
                CommonDialog(requireActivity())
                    .titleText(R.string.notice_text)
                    .messageText(R.string.service_not_available)
                    .cancelVisibility(View.GONE)
                    .okListener(object : CommonDialog.OkListener {
                        override fun onClick() {

                        }
                    })
                    .show()
            }

            override fun onSuccess(response: ServerListResponse?) {
                if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed)
                    return
                dismissLoadingDialog()
                if (response?.getServers() != null && response.getServers()?.size!! > 0) {
                    testNetSpeed(response.getServers(), action)
                }
            }
        }

        httpManager.doGet(url, callback)
    }

    /**
     * Sends the traffic record for the connection that just ended. connectId, region name and
     * address must be non-null, since the request is built with !!. Success and failure both go on
     * to showFullScreenAd, while a forbidden reply shows a dialog and ends the chain there.
     */
    fun reportVpnData(
        connectId: String?, selectedRegionName: String?,
        address: String?, totalByteInToByte: Long, totalByteOutToByte: Long
    ) {
        showDisconnectingDialog()
        val httpManager = HttpClientManager.getInstance()!!
        val url = HttpConstant.API_SERVER_APPCONNRECORDS
        val reportVpnDataRequest = ReportVpnDataRequest(
            connectId!!, selectedRegionName!!,
            address!!, totalByteInToByte, totalByteOutToByte
        )

        val callback = object : HttpClientManager.ResultCallback<ReportVpnDataResponse> {
            override fun onFailed(e: Exception) {
                if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed)
                    return

                Log.d("ReportVpnDataRequest", "onFailed")
                dismissDisconnectingDialog()
                showFullScreenAd()
            }

            override fun onForbiddend() {
                if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed)
                    return
                dismissDisconnectingDialog()
                CommonDialog(requireActivity())
                    .titleText(R.string.notice_text)
                    .messageText(R.string.service_not_available)
                    .cancelVisibility(View.GONE)
                    .okListener(object : CommonDialog.OkListener {
                        override fun onClick() {

                        }
                    })
                    .show()
            }

            override fun onSuccess(response: ReportVpnDataResponse?) {
                if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed)
                    return
                Log.d("ReportVpnDataRequest", "success")
                dismissDisconnectingDialog()
                showFullScreenAd()
            }

        }

        httpManager.doPut(url, reportVpnDataRequest, callback)
    }

    /**
     * Creates a vpn user for the selected server.
     */
    fun createUser() {
        showLoadingDialog()
        val httpManager = HttpClientManager.getInstance()!!
        val url = HttpConstant.API_SERVER_CREATE_USER
        val deviceIdStr = DeviceIdUtil.getInstance()?.getDeviceId()
        val createUserRequest = CreateUserRequest(deviceIdStr)
        val callback = object : HttpClientManager.ResultCallback<CreateUserResponse> {
            override fun onFailed(e: Exception) {
                if (activity == null || requireActivity().isFinishing == true || requireActivity().isDestroyed == true) return

                dismissLoadingDialog()
                CommonDialog(requireActivity())
                    .titleText(R.string.notice_text)
                    .messageText(R.string.connect_failed)
                    .cancelVisibility(View.GONE)
                    .okListener(object : CommonDialog.OkListener {
                        override fun onClick() {
                        }
                    })
                    .show()
            }

            override fun onForbiddend() {
                if (activity == null || requireActivity().isFinishing == true || requireActivity().isDestroyed == true) return

                dismissLoadingDialog()
                CommonDialog(requireActivity())
                    .titleText(R.string.notice_text)
                    .messageText(R.string.service_not_available)
                    .cancelVisibility(View.GONE)
                    .okListener(object : CommonDialog.OkListener {
                        override fun onClick() {
                        }
                    })
                    .show()
            }

            override fun onSuccess(response: CreateUserResponse?) {
                if (activity == null || requireActivity().isFinishing == true || requireActivity().isDestroyed == true) return
                newServerInfo?.uname = response?.getUsername()
                newServerInfo?.pwd = response?.getPassword()
                getCert()
            }
        }

        httpManager.doPost(url, createUserRequest, callback)
    }

    /**
     * Requests the vpn certificate for the selected server.
     */
    fun getCert() {
        showLoadingDialog()
        val httpManager = HttpClientManager.getInstance()!!
        val url = HttpConstant.API_SERVER_APPCONNRECORDS

        val getCertRequest = GetCertRequest(newServerInfo?.uname, newServerInfo?.address)
        val callback = object : HttpClientManager.ResultCallback<GetCertResponse> {
            override fun onFailed(e: Exception) {
                if (activity == null || requireActivity().isFinishing == true || requireActivity().isDestroyed == true) return
                dismissLoadingDialog()
                CommonDialog(requireActivity())
                    .titleText(R.string.notice_text)
                    .messageText(R.string.connect_failed)
                    .cancelVisibility(View.GONE)
                    .okListener(object : CommonDialog.OkListener {
                        override fun onClick() {
                        }
                    })
                    .show()
            }

            override fun onForbiddend() {
                if (activity == null || requireActivity().isFinishing == true || requireActivity().isDestroyed == true) return

                dismissLoadingDialog()
                CommonDialog(requireActivity())
                    .titleText(R.string.notice_text)
                    .messageText(R.string.service_not_available)
                    .cancelVisibility(View.GONE)
                    .okListener(object : CommonDialog.OkListener {
                        override fun onClick() {
                        }
                    })
                    .show()
            }

            override fun onSuccess(response: GetCertResponse?) {
                if (activity == null || requireActivity().isFinishing == true || requireActivity().isDestroyed == true) return

                //vpn Connection with new server
                totalByteIn = ""
                totalByteOut = ""
                // A reply without a certificate or id throws here at the !!, before the tunnel is
                // touched.
                newServerInfo?.cert = response?.getCert()!!
                newServerInfo?.connectId = response!!.getId()!!
                // The server gives the interval in seconds; e.g. 15 becomes 15000 ms for
                // PingService.
                connectHeartPeriod = response!!.getPingInterval() * 1000L
                // Stopping first leaves vpnStart false after a successful stop, so prepareVpn
                // takes the start branch even when an old tunnel was up.
                stopVpn()
                prepareVpn()

                clickable = true
            }
        }

        httpManager.doPost(url, getCertRequest, callback)
    }

    /**
     * Re-ranks a list sent by another screen; the post-execute step replies with
     * SortedVpnServerListEvent.
     */
    @Subscribe
    fun onEvent(event: RefreshVpnServerListEvent) {
        if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
            testNetSpeed(event.serverInfoList, "refreshVpnServerList")
        }
    }

    /**
     * Stores the full list, then switches servers. stopVpn runs first on every event; if it fails
     * while a tunnel is still marked as started, the switch is skipped.
     */
    @Subscribe
    fun onEvent(event: SelectedVpnServerEvent) {
        if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
            vpnServers.setVpnServerList(event.getTotalVpnServerList())
            if (stopVpn() || !isVpnStart) {
                newServer(event.getServerInfo())
            }

            AnalyticsUtil.sInstance.stat("server_location_page_connectvpn_click")
        }
    }

    /**
     * Pings the address and returns the average delay in ms, or "999999999" when none was reported.
     */
    fun getNetSpeed(count: Int = 10, address: String? = "192.168.1.1"): String {
        Log.i("ping_$address", "getNetSpeed")
        val host = address?.trim().orEmpty()
        if (host.isEmpty() || host.startsWith("-")) {
            return "999999999"
        }
        val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", count.toString(), host))
        val bis = BufferedReader(InputStreamReader(process.inputStream))
        var speed = ""
        while (true) {
            val line = bis.readLine()
                ?: return (if (speed.isEmpty()) "999999999" else speed).also { bis.close(); process.destroy() }

            if (line.contains("packet loss")) {
                //丢包率
                val startIndex = line.indexOf("received") + 10
                val endIndex = line.indexOf("%") + 1
                val result = line.substring(startIndex, endIndex)
                Log.i("ping_$address", "丢包率:$result")
            }
            if (line.contains("avg")) {
                //平均延迟
                val i = line.indexOf("/", 20)
                speed = line.substring(i + 1, line.indexOf(".", i))
                Log.i("ping_$address", "平均延迟:$speed ms")
            }
        }
    }

    /**
     * Pings each server once, one after another on the task's thread pool, and stores the delay on
     * the server object. The list is then sorted by delay, lowest first, using a stable sort so
     * equal delays keep their order. The list passed in must not be null, since its size is read
     * with !!.
     */
    fun testNetSpeed(serversInfo: ArrayList<ServerInfo>?, action: String) {
        class NetworkSpeedTask : DataAsyncTask<ArrayList<ServerInfo>, String?, ArrayList<ServerInfo>?>() {
            override fun doInBackground(vararg params: ArrayList<ServerInfo>?): ArrayList<ServerInfo>? {
                for (i in 0 until params[0]?.size!!) {
                    params[0]?.get(i)?.netSpeed = this@MainFragment.getNetSpeed(1, params[0]?.get(i)?.address)
                }

                // Missing or non-numeric delays rank as 999999. The "999999999" no-reply value
                // parses as a number and so sorts after them.
                fun getTime(info: ServerInfo): Int {
                    if (info.netSpeed == null) {
                        return 999999
                    }

                    val netSpeed: String = info.netSpeed ?: "999999"
                    return netSpeed.toIntOrNull() ?: 999999
                }

                val list = params[0]
                if (list != null && list.size > 1) {
                    val comparator = Comparator<ServerInfo> { info1, info2 ->
                        getTime(info1).compareTo(getTime(info2))
                    }
                    list.sortWith(comparator)
                }

                return params[0]
            }

            /**
             * The fastest server is offered to saveServer, then the entry matching the current
             * server is marked checked and its delay is broadcast to update the label. The list is
             * stored and the action decides whether to open the list page or reply with the sorted
             * list.
             */
            override fun onPostExecute(result: ArrayList<ServerInfo>?) {
                if (result != null && result.size > 0) {
                    saveServer(result[0])
                    val server = defaultServer
                    val len = result.size
                    for (i in 0 until len) {
                        if (server != null) {
                            if (result[i].address.equals(server.address, false)) {
                                result[i].setChecked(true)
                                connectedAddress = server.address
                                NetSpeedEvent(result[i].address, result[i].netSpeed).send()
                            } else {
                                result[i].setChecked(false)
                            }
                        } else {
                            result[i].setChecked(false)
                        }
                    }
                }
                vpnServers.setVpnServerList(result)
                if ("togoVpnServerListActivity" == action) {
                    gotoVpnServerListActivity()
                } else if ("refreshVpnServerList" == action) {
                    SortedVpnServerListEvent(vpnServers.getVpnServerList(), connectedAddress).send()
                }
            }

        }
        NetworkSpeedTask().executeOnExecutor(DataAsyncTask.getThreadPoolExecutor(), serversInfo)
    }

    /**
     * The byte strings are expected as total, space, "-", rate. For "1.2 MB - 3 kB/s" the label
     * shows " 3 kB/s" and the total kept is "1.2 MB". Without a "-", the label shows the whole
     * string and cutting the total throws.
     */
    fun updateConnectionStatus(
        duration: String, lastPacketReceive: String, byteIn: String,
        byteOut: String, totalByteInToByte: Long, totalByteOutToByte: Long
    ) {
        binding!!.lastPacketReceiveTv.text = "Packet Received: $lastPacketReceive second ago"
        binding!!.byteInTv.text = byteIn.substring(byteIn.indexOf("-", 0) + 1, byteIn.length)
        binding!!.byteOutTv.text = byteOut.substring(byteOut.indexOf("-", 0) + 1, byteOut.length)
        totalByteIn = byteIn.substring(0, byteIn.indexOf("-", 0) - 1)
        totalByteOut = byteOut.substring(0, byteOut.indexOf("-", 0) - 1)
        this.totalByteInToByte = totalByteInToByte
        this.totalByteOutToByte = totalByteOutToByte
    }

    /**
     * Passes this connection's id and heartbeat period to PingService. On API 26 and above it is
     * started as a foreground service, and a failure there is only logged.
     */
    fun startPingService(connectId: String?) {
        val pingServiceIntent = Intent(context, PingService::class.java)
        pingServiceIntent.putExtra(Constant.CONNECT_ID, connectId)
        pingServiceIntent.putExtra(Constant.CONNECT_HEART_PERIOD, connectHeartPeriod)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                requireActivity().startForegroundService(pingServiceIntent)
            } catch (e: Exception) {
                LogUtil.d(
                    "MainFragment",
                    "Fatal Exception: android.app.RemoteServiceException Context.startForegroundService() did not then call Service.startForeground()"
                )
            }
        } else {
            requireActivity().startService(pingServiceIntent)
        }
    }

    /**
     * Called for the DISCONNECTED state, so the heartbeat ends with the tunnel.
     */
    fun stopPingService() {
        val pingServiceIntent = Intent(requireActivity(), PingService::class.java)
        requireActivity().stopService(pingServiceIntent)
    }

    /**
     * Counts from now. Each tick formats the elapsed time as a UTC clock, so no local offset is
     * added; e.g. 3 725 000 ms shows 01:02:05. The display wraps after 24 hours, and each value is
     * kept in duration for the report.
     */
    fun startChronometer() {
        binding!!.durationTv.base = SystemClock.elapsedRealtime()
        binding!!.durationTv.format = "00:00:00"
        binding!!.durationTv.setOnChronometerTickListener { chronometer ->
            val elapsedMillis = SystemClock.elapsedRealtime() - binding!!.durationTv.base
            val date = Date(elapsedMillis)

            val simpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.US)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            duration = simpleDateFormat.format(date)
            binding!!.durationTv.text = duration
        }
        binding!!.durationTv.start()
    }

    fun stopChronometer() {
        binding!!.durationTv.stop()
    }

    /**
     * Reverses the layout changes of the CONNECTED state and stops the timer; the last duration
     * stays stored for the report page.
     */
    fun showStopVPNUI() {
        binding!!.vpnDataLayout.visibility = View.GONE
        binding!!.unconnectLayout.visibility = View.VISIBLE
        binding!!.connectedLayout.visibility = View.GONE
        binding!!.descTv.visibility = View.VISIBLE
        binding!!.durationTv.visibility = View.INVISIBLE

        binding!!.noteView.visibility = View.GONE

        stopChronometer()
    }

    /**
     * Reports the current server's totals only after a disconnect the user confirmed; the flag is
     * cleared so a repeated DISCONNECTED state sends nothing more.
     */
    fun gotoReportPage() {
        if (turnToPage) {
            reportVpnData(
                serverInfo?.connectId, serverInfo?.name,
                serverInfo?.address, totalByteInToByte, totalByteOutToByte
            )
            turnToPage = false
        }
    }

    /**
     * Null server fields are sent as the string "null", because toString on a null reference in
     * Kotlin returns "null".
     */
    fun gotoReportVpnDataActivity() {
        val intent = Intent(requireActivity(), ReportVpnDataActivity::class.java)
        intent.putExtra("name", serverInfo?.name)
        intent.putExtra("duration", duration)
        intent.putExtra("byteIn", totalByteIn.toString())
        intent.putExtra("byteOut", totalByteOut.toString())
        intent.putExtra("totalByteInToByte", totalByteInToByte)
        intent.putExtra("totalByteOutToByte", totalByteOutToByte)
        intent.putExtra("connectId", serverInfo?.connectId.toString())
        intent.putExtra("uname", serverInfo?.uname.toString())
        intent.putExtra("address", serverInfo?.address.toString())
        intent.putExtra("icon", serverInfo?.icon.toString())
        startActivity(intent)
    }

    /**
     * Asks the user before disconnecting. On OK, a running tunnel that stops cleanly sets
     * turnToPage and sends the disconnect action to OpenVPNService, and the DISCONNECTED state
     * that follows starts the report. Otherwise disconnect_failed is shown. The click is counted
     * either way.
     */
    fun confirmDisconnectVPN() {
        CommonDialog(requireActivity())
            .titleText(R.string.notice_text)
            .messageText(R.string.dialog_confirm_disconnect)
            .okText(R.string.disconnect_text)
            .okListener(object : CommonDialog.OkListener {
                override fun onClick() {
                    if (vpnStart && stopVpn()) {
                        // 弹出结算界面
                        turnToPage = true

                        val stopVPN = Intent(
                            requireActivity(),
                            OpenVPNService::class.java
                        )
                        stopVPN.action = "de.blinkt.openvpn.DISCONNECT_VPN"
                        requireActivity().startService(stopVPN)
                    } else {
                        CommonDialog(requireActivity())
                            .titleText(R.string.notice_text)
                            .messageText(R.string.disconnect_failed)
                            .cancelVisibility(View.GONE)
                            .okListener(object : CommonDialog.OkListener {
                                override fun onClick() {
                                }
                            })
                            .show()
                    }

                    AnalyticsUtil.sInstance
                        .stat("disconnectvpn_confirm_disconnect_click")
                }
            })
            .cancelListener(object : CommonDialog.CancelListener {
                override fun onClick() {

                }
            })
            .show()

        AnalyticsUtil.sInstance.stat(AnalyticsUtil.DISCONNECTVPN_CONFIRM_WINDOW_SHOW)
    }

    /**
     * A successful payment hides the banner area; the VIP entry and the note are then re-checked
     * against the stored VIP flag.
     */
    @Subscribe
    fun onEvent(event: GooglePayResultEvent) {
        if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
            if (event.payResult) {
                binding!!.adContainer.visibility = View.INVISIBLE
            }
            checkVipLayout()
            checkNoticeView()
        }
    }

}
