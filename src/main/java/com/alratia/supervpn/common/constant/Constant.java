/*
 * Gathers key names for connection and ad settings, plus ad placement ids. All of them are static
 * constants except the release build-type name, which is an instance field read through INSTANCE.
 * The ad keys form groups per placement: an on/off switch, a minimum interval and the time of the
 * last showing. AD_DEFAULT_INTERVAL holds the int 0.
 */
package com.alratia.supervpn.common.constant;

public final class Constant {

    /**
     * Single instance. The private key below is reachable only through its INSTANCE getter; the
     * rest are static.
     */
    public static final Constant INSTANCE = new Constant();

    private final String BUILDCONFIG_TYPE_RELEASE = "release";
    /**
     * Like the AD_ keys below, these hold key names rather than the values stored under them.
     */
    public static final String CONNECT_ID = "connectId";
    public static final String CONNECT_HEART_PERIOD = "connectHeartPeriod";

    public static final String LOG_TAG_AD = "tag_ad";

    public static final String AD_CONFIG = "AdConfig";
    /**
     * Placement ids come in pairs, one HIGH or HIGH_PRICE id and one plain or LOW_PRICE id, for
     * each of these placements: launch, start VPN, stop VPN, help, report bottom and main top.
     */
    public static final String AD_ID_LAUNCH_HIGH = "ca-app-pub-0000000000000000/0000000001";
    public static final String AD_ID_LAUNCH = "ca-app-pub-0000000000000000/0000000002";
    public static final String AD_ID_START_VPN_HIGH = "ca-app-pub-0000000000000000/0000000003";
    public static final String AD_ID_START_VPN = "ca-app-pub-0000000000000000/0000000004";
    public static final String AD_ID_STOP_VPN_HIGH = "ca-app-pub-0000000000000000/0000000005";
    public static final String AD_ID_STOP_VPN = "ca-app-pub-0000000000000000/0000000006";
    public static final String AD_ID_HELP_HIGH = "ca-app-pub-0000000000000000/0000000007";
    public static final String AD_ID_HELP = "ca-app-pub-0000000000000000/0000000008";
    public static final String AD_ID_REPORT_BOTTOM_HIGH_PRICE = "ca-app-pub-0000000000000000/0000000009";
    public static final String AD_ID_REPORT_BOTTOM_LOW_PRICE = "ca-app-pub-0000000000000000/0000000010";
    public static final String AD_ID_MAIN_TOP_HIGH = "ca-app-pub-0000000000000000/0000000011";
    public static final String AD_ID_MAIN_TOP = "ca-app-pub-0000000000000000/0000000012";

    /**
     * Launch, background-to-front, start VPN and stop VPN each have a switch, an interval and a
     * last-show key. Help, report bottom and main top have only a switch key.
     */
    public static final String AD_LAUNCH_SWITCH = "adLaunchSwitch";
    public static final String AD_LAUNCH_INTERVAL = "adLaunchInterval";
    public static final String AD_LAUNCH_LAST_SHOW = "adLaunchLastShow";
    public static final String AD_BACKGROUND_TO_FRONT_SWITCH = "adBackgroundToFrontSwitch";
    public static final String AD_BACKGROUND_TO_FRONT_LAST_SHOW = "adBackgroundToFrontLastShow";
    public static final String AD_BACKGROUND_TO_FRONT_INTERVAL = "adBackgroundToFrontInterval";
    public static final String AD_START_VPN_SWITCH = "adStartVPNSwitch";
    public static final String AD_START_VPN_LAST_SHOW = "adStartVPNLastShow";
    public static final String AD_START_VPN_INTERVAL = "adStartVPNInterval";
    public static final String AD_STOP_VPN_SWITCH = "adStopVPNSwitch";
    public static final String AD_STOP_VPN_LAST_SHOW = "adStopVPNLastShow";
    public static final String AD_STOP_VPN_INTERVAL = "adStopVPNInterval";
    public static final String AD_HELP_BOTTOM_SWITCH = "adHelpBottomSwitch";
    public static final String AD_REPORT_BOTTOM_SWITCH = "adReportBottomSwitch";
    public static final String AD_MAIN_TOP_SWITCH = "adMainTopSwitch";
    public static final int AD_DEFAULT_INTERVAL = 0;

    private Constant() {

    }

    public final String getBUILDCONFIG_TYPE_RELEASE() {
        return BUILDCONFIG_TYPE_RELEASE;
    }

    /**
     * These getters return the same static constants, so code that holds INSTANCE can read them
     * like properties.
     */
    public final String getCONNECT_HEART_PERIOD() {
        return CONNECT_HEART_PERIOD;
    }

    public final String getCONNECT_ID() {
        return CONNECT_ID;
    }

}
