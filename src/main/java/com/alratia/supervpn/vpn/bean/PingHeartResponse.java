/*
 * Holds a heartbeat reply's code and message, and turns one code value into a disconnect decision.
 */
package com.alratia.supervpn.vpn.bean;

import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PingHeartResponse extends EmptyResponse {
    public static final Companion Companion = new Companion(null);
    /**
     * The only code value that makes needDisconnectVPN return true.
     */
    public static final String CODE_DISCONNECTVPN = "ResourceNotFound.PageNotFound";

    private String code;
    private String message;

    /**
     * An empty holder type with a private constructor. Only the outer static field creates it.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final String getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    /**
     * A null or empty code gives false. Otherwise the match is exact and case-sensitive: the
     * constant's text gives true, and any other text, including the same text in another case,
     * gives false.
     */
    public final boolean needDisconnectVPN() {
        if (!TextUtils.isEmpty(this.code)) {
            return Intrinsics.areEqual("ResourceNotFound.PageNotFound", this.code);
        }
        return false;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
