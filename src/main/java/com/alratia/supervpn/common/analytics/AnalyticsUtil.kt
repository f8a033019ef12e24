/*
 * Wraps Firebase Analytics behind one shared instance that logs named events, and holds the event
 * names plus one parameter key with its values. Callers must run init on sInstance before any stat
 * call, because init sets the analytics handle that every stat call reads. stat then passes the
 * event name and an optional Bundle straight to logEvent.
 */
package com.alratia.supervpn.common.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlin.LazyThreadSafetyMode

class AnalyticsUtil {

  /**
   * Set only by init; reading it earlier, as stat does, throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var firebaseAnalytics: FirebaseAnalytics

  /**
   * Logs one event; a null bundle logs the event with no parameters.
   */
  fun stat(eventName: String, bundle: Bundle?) {
    firebaseAnalytics.logEvent(eventName, bundle)
  }

  /**
   * Shorthand for an event without parameters, routed through the Bundle overload.
   */
  fun stat(eventName: String) {
    stat(eventName, null)
  }

  /**
   * Each call fetches the Firebase Analytics handle again and turns collection on, so a repeat
   * call just redoes this; it must run before the first stat.
   */
  fun init() {
    firebaseAnalytics = Firebase.analytics
    firebaseAnalytics.setAnalyticsCollectionEnabled(true)
  }

  /**
   * The constants below are passed as eventName to stat; SERVER_LIST_OPEN_SOURCE is a Bundle key
   * whose values are 1 for the fast button and 0 for the menu bar.
   */
  companion object {

    /**
     * Built on first read without locking, so that first read should happen on one thread;
     * otherwise two threads could each build their own instance.
     */
    val sInstance by lazy(mode = LazyThreadSafetyMode.NONE) { AnalyticsUtil() }

    /////////////////////////////////////////////////////////////////////////
    // EVENT ID
    /////////////////////////////////////////////////////////////////////////
    /**
     * 接受隐私页面-打开
     */
    const val ACCEPT_PRIVACY_PAGE_OPEN = "accept_privacy_page_open"
    /**
     * 接受隐私页面-接受按钮点击
     */
    const val ACCEPT_PRIVACY_BUTTON_CLICK = "accept_privacy_button_click"
    /**
     * 接受隐私页面-关闭按钮点击
     */
    const val ACCEPT_PRIVACY_PAGE_CLOSE_BUTTON_CLICK = "accept_privacy_page_close_button_click"
    /**
     * 接受隐私页面-隐私政策点击
     */
    const val ACCEPT_PRIVACY_PAGE_PRAVICY_BUTTON_CLICK = "accept_privacy_page_pravicy_button_click"
    /**
     * 接受隐私页面-服务条款点击
     */
    const val ACCEPT_PRIVACY_PAGE_TERMS_BUTTON_CLICK = "accept_privacy_page_terms_button_click"
    /**
     * 主界面-打开
     */
    val MAIN_PAGE_OPEN = "main_page_open"
    /**
     * 主界面-左边"菜单"按钮点击
     */
    const val MAIN_PAGE_LEFT_MENU_BUTTON_CLICK = "main_page_left_menu_button_click"
    /**
     * 主界面-vpn连接按钮点击
     */
    val MAIN_PAGE_CONNECTVPN_CLICK = "main_page_connectvpn_click"
    /**
     * 主界面-vpn断开按钮点击
     */
    val MAIN_PAGE_DISCONNECTVPN_CLICK = "main_page_disconnectvpn_click"
    /**
     * 主界面-选择地区按钮
     */
    const val MAIN_PAGE_SERVERLOCAITON_CLICK = "main_page_serverlocaiton_click"
    /**
     * 选择地区页面-打开
     */
    const val SERVER_LOCATION_PAGE_OPEN = "server_location_page_open"
    /**
     * 选择地区页面-主页VPN连接按钮点击
     */
    const val SERVER_LOCATION_PAGE_CONNECTVPN_CLICK = "server_location_page_connectvpn_click"
    /**
     * 断开连接提示窗口-显示
     */
    val DISCONNECTVPN_CONFIRM_WINDOW_SHOW = "disconnectvpn_confirm_window_show"
    /**
     * 断开连接提示窗口-确定断开连接按钮点击
     */
    const val DISCONNECTVPN_CONFIRM_DISCONNECT_CLICK = "disconnectvpn_confirm_disconnect_click"
    /**
     * 断开连接提示窗口-取消点击
     */
    val DISCONNECTVPN_CONFIRM_CANCEL_CLICK = "disconnectvpn_confirm_cancel_click"
    /**
     * 连接用时界面-显示
     */
    const val CONNECTION_REPORT_PAGE_SHOW = "connection_report_page_show"
    /**
     * Help界面-显示
     */
    const val HELP_PAGE_SHOW = "Help_page_show"

    /////////////////////////////////////////////////////////////////////////
    // DESCRIBE
    /////////////////////////////////////////////////////////////////////////
    /**
     * 服务器列表页面-打开-source
     */
    val SERVER_LIST_OPEN_SOURCE = "source"
    /**
     * 服务器列表页面-打开-source-Fast button click
     */
    val SERVER_LIST_OPEN_SOURCE_FAST_CLICK = 1
    /**
     * 服务器列表页面-打开-source-menu bar
     */
    val SERVER_LIST_OPEN_SOURCE_MENU_BUTTON = 0
  }
}
