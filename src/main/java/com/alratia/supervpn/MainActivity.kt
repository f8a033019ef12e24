/*
 * Hosts the main screen: a side drawer menu whose rows open help, purchase, terms and privacy
 * pages, a top bar with three buttons, and one content fragment in R.id.container that must also
 * implement ChangeServer. initViews binds every view through initializeAll before it attaches the
 * fragment. onResume then re-reads the VIP flag from SpHelper and starts Firebase Remote Config
 * fetches for an upgrade prompt and for the product id. Within this class the drawer is locked
 * against swipes and moves only through closeDrawerFromStart, which the left navbar button and
 * each handled menu row call.
 */
package com.alratia.supervpn

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.alratia.supervpn.common.analytics.AnalyticsUtil
import com.alratia.supervpn.common.base.ui.activity.BaseActivity
import com.alratia.supervpn.common.ui.dialog.LoadingDialog
import com.alratia.supervpn.common.ui.toast.CommonToast
import com.alratia.supervpn.common.utils.AppUtils
import com.alratia.supervpn.common.utils.LogUtil
import com.alratia.supervpn.common.utils.SpHelper
import com.alratia.supervpn.vpn.activity.HelpActivity
import com.alratia.supervpn.vpn.activity.WebActivity
import com.alratia.supervpn.vpn.dialog.UpgradeDialog
import com.alratia.supervpn.vpn.dialog.UpgradeType
import com.alratia.supervpn.vpn.event.GooglePayResultEvent
import com.alratia.supervpn.vpn.event.RefreshNetSpeedEvent
import com.alratia.supervpn.vpn.listener.ChangeServer
import com.alratia.supervpn.vpn.util.GooglePay
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONObject
import java.util.TreeSet

class MainActivity : BaseActivity() {

    /**
     * Begun on first access; a committed transaction cannot be committed again, and initViews is
     * its only user, so it commits at most once per activity instance.
     */
    private val transaction by lazy { this.supportFragmentManager.beginTransaction() }
    /**
     * Either the fragment the FragmentManager restored into R.id.container or a new MainFragment;
     * initializeAll sets it, and it must run before anything reads this field.
     */
    private lateinit var fragment: Fragment
    private lateinit var connectModeLayout: LinearLayout
    private lateinit var helpLayout: LinearLayout
    private lateinit var vipLayout: LinearLayout
    private lateinit var termsLayout: LinearLayout
    private lateinit var privacyLayout: LinearLayout
    private lateinit var statusFreeView: TextView
    private lateinit var statusVipView: TextView
    private lateinit var expiredOnView: TextView
    private lateinit var versionView: TextView
    private lateinit var menuLayout: LinearLayout
    private var loadingDialog: LoadingDialog? = null
    private var drawerLayout: DrawerLayout? = null
    /**
     * The same object as fragment, seen through the ChangeServer interface; the cast in
     * initializeAll throws ClassCastException if the fragment does not implement it.
     */
    private var changeServer: ChangeServer? = null
    /**
     * Makes checkForUpgrade run once per activity instance, even though onResume calls it on every
     * return to the screen.
     */
    private var versionChecked = false

    private fun checkStatusView() {
        // The stored boolean is read only when SpHelper.find reports the key; otherwise the user
        // counts as free.
        val isVip = if (SpHelper.find("isVip")) {
            SpHelper.sp.getBoolean("isVip", false)
        } else {
            false
        }

        // Exactly one of the two status labels is visible after this runs.
        if (isVip) {
            statusVipView.visibility = View.VISIBLE
            statusFreeView.visibility = View.GONE
        } else {
            statusVipView.visibility = View.GONE
            statusFreeView.visibility = View.VISIBLE
        }
    }

    fun closeDrawerFromStart() {
        // The !! throws NullPointerException if this is called before initializeAll has found the
        // drawer.
        val drawer = drawerLayout!!
        // Despite the name this toggles: an open menu is closed and a closed one is opened.
        if (drawer.isDrawerOpen(menuLayout)) {
            drawer.closeDrawer(Gravity.START)
        } else {
            drawer.openDrawer(menuLayout)
        }
    }


    ////////////// 生命周期 ////////////////
    @SuppressLint("DefaultLocale")
    override fun initViews() {
        initializeAll()
        val version = String.format(getString(R.string.app_version), "1.1.1")
        versionView.text = version
        // LOCK_MODE_LOCKED_CLOSED blocks opening the drawer by swipe; the openDrawer call in
        // closeDrawerFromStart still opens it.
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerLayout?.let {
            it.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
                override fun onDrawerClosed(drawerView: View) {
                }
            })
        }

        val navbarStartView: ImageView = findViewById(R.id.top_navbar_start_view)
        val navbarEndView: ImageView = findViewById(R.id.top_navbar_end_view)
        val topVipView: ImageView = findViewById(R.id.top_vip_view)
        // Each lambda hands the activity to a companion function, which then reaches the
        // activity's members through that reference.
        navbarStartView.setOnClickListener { navbarStartClick(this, it) }
        navbarEndView.setOnClickListener { serverLocationClick(this, it) }
        topVipView.setOnClickListener { googlePayClick(this, it) }

        // A fragment restored with the activity (after a rotation or a process restore) stays the
        // only one.
        if (!fragment.isAdded) {
            transaction.add(R.id.container, fragment)
            transaction.commit()
        }
        // Until this runs loadingDialog is null, so showLoadingDialog and dismissLoadingDialog do
        // nothing.
        initLoadingDialog()
        AnalyticsUtil.sInstance.stat(AnalyticsUtil.MAIN_PAGE_OPEN)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun loadViewsData() {
    }

    override fun runWithAllPermissions() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back sends the app to the home screen through AppUtils instead of finishing this
                // activity.
                goHome(keyCode, event)
            }

            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Purchases are queried first, then the labels are refreshed from what SpHelper holds now;
        // a later purchase result reaches the labels through the GooglePayResultEvent handler.
        checkGooglePay()
        checkStatusView()
        checkForUpgrade()
        checkForProductList()
    }

    override fun isRegisterEventbus(): Boolean {
        return true
    }

    @Subscribe
    fun onEvent(event: GooglePayResultEvent) {
        // Events arriving while the activity is finishing or destroyed are dropped, so no view is
        // touched after teardown.
        if (!isFinishing && !isDestroyed) {
            checkStatusView()
        }
    }

    @Subscribe
    fun onEvent(event: RefreshNetSpeedEvent) {
        if (!isFinishing && !isDestroyed) {
        }
    }

    private fun initializeAll() {
        drawerLayout = findViewById(R.id.drawer_layout)
        // Reusing the restored fragment keeps a second MainFragment from being stacked in the
        // container after recreation.
        fragment = supportFragmentManager.findFragmentById(R.id.container) ?: MainFragment()
        changeServer = fragment as ChangeServer

        connectModeLayout = findViewById(R.id.connect_mode_layout)
        // The activity is the listener for all five rows; onClick dispatches on the view id.
        connectModeLayout.setOnClickListener(this)

        helpLayout = findViewById(R.id.help_layout)
        helpLayout.setOnClickListener(this)

        vipLayout = findViewById(R.id.vip_layout)
        vipLayout.setOnClickListener(this)

        termsLayout = findViewById(R.id.terms_layout)
        termsLayout.setOnClickListener(this)

        privacyLayout = findViewById(R.id.privacy_layout)
        privacyLayout.setOnClickListener(this)

        menuLayout = findViewById(R.id.menu_layout)
        // Raises the menu above its siblings in drawing order so it is not hidden behind the main
        // content.
        menuLayout.bringToFront()

        versionView = findViewById(R.id.version_tv)
        statusFreeView = findViewById(R.id.status_free_view)
        statusVipView = findViewById(R.id.status_vip_view)
        expiredOnView = findViewById(R.id.expired_view)
    }

    fun goHome(keyCode: Int, event: KeyEvent): Boolean {
        LogUtil.d(TAG, "BaseActivity Home press")
        return AppUtils.goHome(this)
    }

    fun initLoadingDialog() {
        loadingDialog = LoadingDialog(this)
        loadingDialog?.setContent(R.string.dialog_progress_loading)
        loadingDialog?.setCancelable(false)
    }

    fun showLoadingDialog() {
        // isShowing == false holds only when the dialog exists and is hidden, so a null dialog is
        // never shown and a visible one is not shown twice.
        if (!isFinishing && loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    fun dismissLoadingDialog() {
        if (!isFinishing && loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    override fun onClick(v: View) {
        // Each handled row runs its action and then toggles the drawer; an unknown id returns
        // before closeDrawerFromStart.
        when (v.id) {
            R.id.connect_mode_layout -> {
                CommonToast.info(R.string.prompt_only_support_openvpn)
            }

            R.id.help_layout -> {
                startActivity(Intent(this, HelpActivity::class.java))
            }

            R.id.vip_layout -> {
                GooglePay.startGooglePay(this)
            }

            R.id.terms_layout -> {
                val title = getString(R.string.app_terms)
                // The page is bundled in the APK's assets, so it loads without network access.
                val htmlFileURL = "file:///android_asset/TermsofServiceV1.html"
                WebActivity.start(this, htmlFileURL, title, false)
            }

            R.id.privacy_layout -> {
                val title = getString(R.string.app_privacy)
                val htmlFileURL = "file:///android_asset/PrivacyPolicyV1.html"
                WebActivity.start(this, htmlFileURL, title, false)
            }

            else -> {
                return
            }
        }

        closeDrawerFromStart()
    }

    private fun checkForUpgrade() {
        if (versionChecked) {
            return
        }
        versionChecked = true
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // Passing the activity scopes the listener: the Tasks API removes it when the activity
        // stops, so the dialogs are not built for a stopped screen.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                try {
                    // The value must be a JSON object; optInt yields 0 for a missing key, so a
                    // missing threshold never prompts a positive version code.
                    val response = firebaseRemoteConfig.getString("app_version")
                    if (response.isNotEmpty()) {
                        val json = JSONObject(response)
                        val latestVersion = json.optInt("latestVersion")
                        val forceUpgradeVersion = json.optInt("forceUpgradeVersion")
                        val latestVersionName = json.optString("latestVersionName")
                        val packageManager = this.packageManager
                        val packageInfo = packageManager.getPackageInfo(packageName, 0)
                        val currentVersionCode = packageInfo.versionCode
                        // The force check wins over the optional one. Example: with
                        // forceUpgradeVersion 12 and latestVersion 15, code 10 gets the forced
                        // upgrade, code 13 the optional one and code 15 none.
                        if (currentVersionCode < forceUpgradeVersion) {
                            val dialog = UpgradeDialog(this, UpgradeType.TYPE_FORCE_VERSION, latestVersionName)
                            dialog.show()
                        } else {
                            if (currentVersionCode < latestVersion) {
                                val dialog = UpgradeDialog(this, UpgradeType.TYPE_NEW_VERSION, latestVersionName)
                                dialog.show()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Malformed JSON or a failed package lookup ends here: the stack trace is
                    // printed and no dialog appears.
                    e.printStackTrace()
                }

                try {
                    // TreeSet keeps the keys sorted without duplicates, so firstOrNull yields the
                    // smallest string.
                    val productArrayList: MutableSet<String> = TreeSet()

                    productArrayList.addAll(firebaseRemoteConfig.getKeysByPrefix("product_list"))

                    if (productArrayList.isNotEmpty()) {
                        val productsArray: String? = productArrayList.firstOrNull()
                        if (productsArray != null) {
                            productsArray[0]
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Unlike checkForUpgrade this runs on every onResume and overwrites the stored productId each
     * time the fetch succeeds.
     */
    private fun checkForProductList() {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                try {
                    val response = firebaseRemoteConfig.getString("product_list")
                    LogUtil.d(TAG, "FirebaseRemoteConfigProductList result : $response")
                    if (response.isNotEmpty()) {
                        // The value must be a JSON array; an empty array makes getJSONObject(0)
                        // throw, the catch logs it, and the previously stored productId stays.
                        val json = JSONArray(response)
                        val productObject = json.getJSONObject(0)
                        // optString returns an empty string for a missing key, and that empty
                        // string is still stored.
                        val productId = productObject.optString("productId")
                        SpHelper.put("productId", productId)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun checkGooglePay() {
        GooglePay.startConnection("actionQueryPurchases")
    }

    companion object {
        const val TAG = "SuperVPN"

        @JvmStatic
        fun navbarStartClick(activity: MainActivity, view: View) {
            activity.closeDrawerFromStart()
            AnalyticsUtil.sInstance.stat("main_page_left_menu_button_click")
        }

        /**
         * Private, yet the lambda in initViews can call it because a class may use its companion's
         * private members.
         */
        private fun serverLocationClick(activity: MainActivity, view: View) {
            // With changeServer still null nothing opens, but both analytics events below are
            // still sent.
            activity.changeServer?.openVpnServerListPage()
            AnalyticsUtil.sInstance.stat("server_location_page_open")
            val bundle = Bundle().apply {
                putInt(
                    AnalyticsUtil.SERVER_LIST_OPEN_SOURCE,
                    AnalyticsUtil.SERVER_LIST_OPEN_SOURCE_MENU_BUTTON
                )
            }
            // The bundle tags this open as coming from the menu button, so it can be told apart
            // from other sources of the server list.
            AnalyticsUtil.sInstance.stat("main_page_serverlocaiton_click", bundle)
        }

        @JvmStatic
        fun googlePayClick(activity: MainActivity, view: View) {
            // Starts the same purchase flow as the vip_layout row but, unlike that row, leaves the
            // drawer as it is.
            GooglePay.startGooglePay(activity)
        }
    }
}
