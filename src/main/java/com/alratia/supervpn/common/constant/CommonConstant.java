/*
 * Holds shared string constants: subscription period suffixes, action names and intent or bundle
 * key names. The private constructor leaves INSTANCE as the only object of the class.
 */
package com.alratia.supervpn.common.constant;

public final class CommonConstant {

    public static final CommonConstant INSTANCE = new CommonConstant();

    /**
     * One-letter unit suffixes for subscription billing periods, one each for week, day, month and
     * year.
     */
    public static final String GOOGLE_PAY_PERIOD_WEEK_SUFFIX = "W";
    public static final String GOOGLE_PAY_PERIOD_DAY_SUFFIX = "D";
    public static final String GOOGLE_PAY_PERIOD_MONTH_SUFFIX = "M";
    public static final String GOOGLE_PAY_PERIOD_YEAR_SUFFIX = "Y";

    public static final String ACTION_NONE = "none";
    public static final String ACTION_GOTO_VPN_SERVER_LIST_ACTIVITY = "togoVpnServerListActivity";
    public static final String VPN_ADDRESS = "vpnAddress";
    public static final String VPN_SERVERS = "vpnServers";
    public static final String PRODUCT_DETAILS = "productDetails";

    private CommonConstant() {

    }

}
