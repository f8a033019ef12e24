/*
 * Shows the VPN server list as two swipeable tabs, free and premium, and lets the user refresh
 * that list or start a VIP purchase. initData copies the server list and the connected address
 * from the launching intent, and initViews then passes both to each tab's fragment through its own
 * argument bundle. A refresh sends a GET request for the server list, and a non-empty result is
 * broadcast as a RefreshVpnServerListEvent rather than handed to the fragments directly. Event-bus
 * messages close the screen once a server is selected and refresh the VIP banner after a payment
 * result.
 */
package com.alratia.supervpn.vpn.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.tabs.TabItem
import app.tabs.TabPagerAdapter
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.alratia.supervpn.R
import com.alratia.supervpn.common.base.ui.activity.BaseActivity
import com.alratia.supervpn.common.base.ui.dialog.CommonDialog
import com.alratia.supervpn.common.constant.HttpConstant
import com.alratia.supervpn.common.network.HttpClientManager
import com.alratia.supervpn.common.ui.dialog.LoadingDialog
import com.alratia.supervpn.common.ui.toast.CommonToast
import com.alratia.supervpn.common.utils.SpHelper
import com.alratia.supervpn.vpn.bean.ServerListResponse
import com.alratia.supervpn.vpn.bean.VpnServers
import com.alratia.supervpn.vpn.event.GooglePayResultEvent
import com.alratia.supervpn.vpn.event.RefreshVpnServerListEvent
import com.alratia.supervpn.vpn.event.SelectedVpnServerEvent
import com.alratia.supervpn.vpn.fragment.FreeFragment
import com.alratia.supervpn.vpn.fragment.VipFragment
import com.alratia.supervpn.vpn.util.GooglePay
import org.greenrobot.eventbus.Subscribe
import util.NetworkUtil

/**
 * Listens to its own pager so that the tab title colours follow the selected page.
 */
class VpnServerListActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    private lateinit var refreshView: ImageView
    private lateinit var viewPager: ViewPager
    private lateinit var adapter: TabPagerAdapter
    private lateinit var viewPagerTab: SmartTabLayout
    private lateinit var backView: ImageView
    private lateinit var vipLayout: RelativeLayout
    /**
     * Null when the intent has no "vpnAddress" extra; the value is copied into both tab bundles as
     * they are built.
     */
    private var connectedAddress: String? = null
    private var vpnServers: VpnServers? = null
    /**
     * Built in initLoadingDialog at the end of initViews; until then showLoadingDialog and
     * dismissLoadingDialog do nothing.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Reads the stored flag only when SpHelper.find reports the "isVip" key, so a missing key
     * counts as non-VIP and keeps the upgrade banner visible.
     */
    fun checkVipLayout() {
        val isVip = if (SpHelper.find("isVip")) {
            SpHelper.sp.getBoolean("isVip", false)
        } else {
            false
        }
        if (isVip) {
            vipLayout.visibility = View.GONE
        } else {
            vipLayout.visibility = View.VISIBLE
        }
    }

    override fun initViews() {
        refreshView = findViewById(R.id.refresh_view)
        refreshView.setOnClickListener(this)

        backView = findViewById(R.id.back_view)
        backView.setOnClickListener(this)

        vipLayout = findViewById(R.id.vip_layout)
        // Only starts the purchase; the banner is rechecked when a GooglePayResultEvent arrives or
        // the activity resumes.
        vipLayout.setOnClickListener {
            GooglePay.startGooglePay(this@VpnServerListActivity)
        }

        viewPager = findViewById(R.id.viewpager)
        // Page 0 is the free list and page 1 the premium list, and onPageSelected relies on that
        // order. Each tab gets its own Bundle holding the same two keys, filled from values that
        // initData must already have set.
        val pages = FragmentPagerItems(this)
        val bundle = Bundle()
        bundle.putSerializable("vpnServers", vpnServers)
        bundle.putString("vpnAddress", connectedAddress)
        pages.add(TabItem(pages.context.getString(R.string.vpn_server_list_free),
            FreeFragment::class.java.name, bundle))

        val bundle2 = Bundle()
        bundle2.putSerializable("vpnServers", vpnServers)
        bundle2.putString("vpnAddress", connectedAddress)
        pages.add(TabItem(pages.context.getString(R.string.vpn_server_list_premium),
            VipFragment::class.java.name, bundle2))

        adapter = TabPagerAdapter(supportFragmentManager, pages)
        viewPager.adapter = adapter

        viewPagerTab = this.findViewById(R.id.viewpager_tab)
        viewPagerTab.setViewPager(viewPager)
        viewPagerTab.setOnPageChangeListener(this)

        // These casts assume each tab view is a TextView. The starting colours mark page 0 as
        // selected, matching the pager's first page.
        val tabTitle0 = viewPagerTab.getTabAt(0) as TextView
        val tabTitle1 = viewPagerTab.getTabAt(1) as TextView
        tabTitle0.setTextColor(getColor(R.color.color_FFEDE4F5))
        tabTitle1.setTextColor(getColor(R.color.color_66EDE4F5))

        initLoadingDialog()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * With two tabs, the selected index gets the bright colour and the other gets the dim one,
     * e.g. position 1 dims tab 0 and brightens tab 1.
     */
    override fun onPageSelected(position: Int) {
        val tabTitle0 = viewPagerTab.getTabAt(0) as TextView
        val tabTitle1 = viewPagerTab.getTabAt(1) as TextView
        if (position == 0) {
            tabTitle0.setTextColor(getColor(R.color.color_FFEDE4F5))
            tabTitle1.setTextColor(getColor(R.color.color_66EDE4F5))
        } else {
            tabTitle0.setTextColor(getColor(R.color.color_66EDE4F5))
            tabTitle1.setTextColor(getColor(R.color.color_FFEDE4F5))
        }

        val fragmentWeakRef = adapter.fragmentRefs.get(position, null)
        if (fragmentWeakRef != null) {
            val fragment = fragmentWeakRef.get()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun initData(bundle: Bundle?) {
        connectedAddress = intent?.getStringExtra("vpnAddress")
        // A nullable cast, so a missing extra leaves vpnServers null instead of throwing.
        vpnServers = intent?.getSerializableExtra("vpnServers") as VpnServers?
    }

    fun initLoadingDialog() {
        loadingDialog = LoadingDialog(this)
        loadingDialog?.setContent(R.string.dialog_progress_loading)
        // Because the dialog can't be cancelled, every request path below has to dismiss it
        // itself.
        loadingDialog?.setCancelable(false)
    }

    fun showLoadingDialog() {
        // Skipped while finishing, so no dialog is shown on a window that is closing.
        if (isFinishing) return
        if (loadingDialog != null) {
            if (!loadingDialog!!.isShowing) {
                loadingDialog?.show()
            }
        }
    }

    fun dismissLoadingDialog() {
        if (isFinishing) return
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        checkVipLayout()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_vpn_server_list
    }

    override fun isRegisterEventbus(): Boolean {
        return true
    }

    /**
     * A server picked in either tab ends this screen.
     */
    @Subscribe
    fun onEvent(event: SelectedVpnServerEvent) {
        if (isFinishing || isDestroyed) return
        finish()
    }

    /**
     * Re-evaluates the banner after a purchase attempt.
     */
    @Subscribe
    fun onEvent(event: GooglePayResultEvent) {
        if (isFinishing || isDestroyed) return
        checkVipLayout()
    }

    /**
     * Passing false skips the connectivity check and goes straight to the request; only the
     * refresh button passes true.
     */
    fun getServerList(triggerNetwork: Boolean) {
        if (triggerNetwork) {
            // When offline, only a notice dialog is shown, and no loading dialog or request is
            // started.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                CommonDialog(this)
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
        val client = HttpClientManager.getInstance()!!
        client.doGet<ServerListResponse>(HttpConstant.API_SERVER_LIST,
            object : HttpClientManager.ResultCallback<ServerListResponse> {
                override fun onSuccess(response: ServerListResponse?) {
                    // Every callback first checks that the activity is still alive before touching
                    // the dialog or the UI.
                    if (isFinishing || isDestroyed) return
                    dismissLoadingDialog()

                    val servers = response?.servers
                    // Null or empty results send no event, so the tabs keep whatever list they
                    // already show.
                    if (servers != null && servers.size > 0) {
                        RefreshVpnServerListEvent(servers).send()
                    }
                }

                // The forbidden case shows a notice dialog with only an OK button, whose handler
                // does nothing.
                override fun onForbiddend() {
                    if (isFinishing || isDestroyed) return
                    dismissLoadingDialog()
                    CommonDialog(this@VpnServerListActivity)
                        .titleText(R.string.notice_text)
                        .messageText(R.string.service_not_available)
                        .cancelVisibility(View.GONE)
                        .okListener(object : CommonDialog.OkListener {
                            override fun onClick() {

                            }
                        })
                        .show()
                }

                // Failures end with a short toast instead of a dialog.
                override fun onFailed(exception: Exception) {
                    if (isFinishing || isDestroyed) return
                    dismissLoadingDialog()

                    CommonToast.info(R.string.network_error)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Handles the back and refresh views, which initViews registered with this activity as their
     * listener.
     */
    override fun onClick(v: View) {
        val id: Int = v.id
        if (id == R.id.back_view) {
            finish()
        } else if (id == R.id.refresh_view) {
            getServerList(true)
        }
    }
}
