/*
 * Static logging wrapper over android.util.Log that drops every message unless setDebug(true) has
 * been called; debugging is off by default. All output goes under one fixed TAG, so a caller's tag
 * is folded into the message as the tag, then "===========", then the message. INSTANCE is only a
 * handle, because all the methods are static.
 */
package com.alratia.supervpn.common.utils;

import android.text.TextUtils;
import android.util.Log;

public final class LogUtil {

    private static final String TAG = "GpsFakerLog";
    /**
     * Process-wide switch read by every log method; it starts false in each process.
     */
    private static boolean isDebug = false;
    public static final LogUtil INSTANCE = new LogUtil();

    private LogUtil() {
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean isDebug) {
        LogUtil.isDebug = isDebug;
    }


    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    /**
     * For example, d("Net", "ok") logs "Net===========ok" at debug level under TAG.
     */
    public static void d(String tag, String msg) {
        if (isDebug) {
            StringBuilder builder = new StringBuilder();
            builder.append(tag).append("===========").append(msg);
            Log.d(TAG, builder.toString());
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            StringBuilder builder = new StringBuilder();
            builder.append(tag).append("===========").append(msg);
            Log.e(TAG, builder.toString());
        }
    }

    public static void e(String tag, String msg, Exception e) {
        if (isDebug) {
            // A null or empty tag skips the prefix, so the message is logged with no leading
            // separator.
            if (TextUtils.isEmpty(tag)) {
                Log.e(TAG, msg, e);
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(tag).append("===========").append(msg);
                Log.e(TAG, builder.toString(), e);
            }
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            StringBuilder builder = new StringBuilder();
            builder.append(tag).append("===========").append(msg);
            Log.i(TAG, builder.toString());
        }
    }

    public static void v(String msg) {
        if (isDebug) {
            Log.v(TAG, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            StringBuilder builder = new StringBuilder();
            builder.append(tag).append("===========").append(msg);
            Log.v(TAG, builder.toString());
        }
    }
}
