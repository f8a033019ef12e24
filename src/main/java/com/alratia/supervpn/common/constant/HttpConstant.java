/*
 * Defines HTTP header names, small string values and the API endpoint URLs. The endpoints are
 * built once in the static initializer from a base host that the api.host system property can
 * override. Instance getters on INSTANCE return the same static values.
 */
package com.alratia.supervpn.common.constant;

import java.io.File;

public final class HttpConstant {

    public static final HttpConstant INSTANCE = new HttpConstant();

    public static final String EMPTY = "";
    public static final String X_LANG = "x-lang";
    public static final String X_REQ_ID = "x-req-id";
    public static final String X_APP_VERSION = "x-app-version";
    public static final String X_PLATFORM = "x-platform";
    public static final String X_ADV_ID = "x-adv-id";
    public static final String X_PACKAGE_NAME = "x-package-name";
    public static final String X_COUNTRY = "x-country";
    public static final String X_MCC = "x-mcc";
    public static final String X_MNC = "x-mnc";
    public static final String X_MNC_MCC = "x-mncmcc";
    public static final String X_PHONE_MODEL = "x-phone-model";
    public static final String X_TIMESTAMP = "x-timestamp";
    public static final String UNDER_LINE = "_";
    public static final String ANDROID = "android_";
    /**
     * This is a string, not a number, so it has to be parsed before any numeric comparison.
     */
    public static final String TIME_DELAY_MAX = "999999999";
    public static final String SERVICE_NOT_AVAILABLE_CODE = "RegionVerificationFailure.Unauthorized";

    /**
     * Built once when the class loads.
     */
    public static final String API_SERVER_HOST;
    public static final String API_SERVER_LIST;
    public static final String API_SERVER_INFO;
    public static final String API_SERVER_APPCONNRECORDS;
    public static final String API_SERVER_CREATE_USER;
    public static final String API_SERVER_POST_HEART_PING;

    private HttpConstant() {
    }

    static {
        // System.getProperty returns the built-in fallback when api.host is unset. Every endpoint
        // below is concatenated onto this value, so a trailing slash here would produce a double
        // slash in each path.
        API_SERVER_HOST = System.getProperty("api.host", "https://staging.api.example");
        API_SERVER_LIST = API_SERVER_HOST + "/v1/servers";
        // Unlike API_SERVER_LIST, this ends with File.separator, which is '/' on Android, so a
        // segment appended directly gives host/v1/servers/<segment>.
        API_SERVER_INFO = API_SERVER_HOST + "/v1/servers" + File.separator;
        API_SERVER_APPCONNRECORDS = API_SERVER_HOST + "/v1/appConnRecords";
        API_SERVER_CREATE_USER = API_SERVER_HOST + "/v1/users";
        // Unlike the others, this is not prefixed with the host. It is a bare path segment.
        API_SERVER_POST_HEART_PING = "ping";
    }

    public final String getAPI_SERVER_APPCONNRECORDS() {
        return API_SERVER_APPCONNRECORDS;
    }

    public final String getAPI_SERVER_CREATE_USER() {
        return API_SERVER_CREATE_USER;
    }

    public final String getAPI_SERVER_HOST() {
        return API_SERVER_HOST;
    }

    public final String getAPI_SERVER_INFO() {
        return API_SERVER_INFO;
    }

    public final String getAPI_SERVER_LIST() {
        return API_SERVER_LIST;
    }

    public final String getAPI_SERVER_POST_HEART_PING() {
        return API_SERVER_POST_HEART_PING;
    }

}
