/*
 * Carries the traffic totals for one VPN report: a session id, the username and the server
 * address, plus bytes sent and received. id, username and address must be non-null both at
 * construction and in the setters, which throw on null through checkNotNullParameter. The byte
 * counts are plain longs with no range check, so zero or negative values pass.
 */
package com.alratia.supervpn.vpn.bean;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class ReportVpnDataRequest implements Serializable {
    private String address;
    private long app_bytes_received;
    private long app_bytes_sent;
    private String id;
    private String username;

    /**
     * Byte counts come sent first, then received. Swapping the two long arguments still compiles
     * and silently reverses the figures.
     */
    public ReportVpnDataRequest(String id, String username, String address, long app_bytes_sent, long app_bytes_received) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(address, "address");
        this.id = id;
        this.username = username;
        this.address = address;
        this.app_bytes_sent = app_bytes_sent;
        this.app_bytes_received = app_bytes_received;
    }

    public final String getAddress() {
        return this.address;
    }

    public final long getApp_bytes_received() {
        return this.app_bytes_received;
    }

    public final long getApp_bytes_sent() {
        return this.app_bytes_sent;
    }

    public final String getId() {
        return this.id;
    }

    public final String getUsername() {
        return this.username;
    }

    public final void setAddress(String address) {
        Intrinsics.checkNotNullParameter(address, "<set-?>");
        this.address = address;
    }

    public final void setApp_bytes_received(long app_bytes_received) {
        this.app_bytes_received = app_bytes_received;
    }

    public final void setApp_bytes_sent(long app_bytes_sent) {
        this.app_bytes_sent = app_bytes_sent;
    }

    public final void setId(String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setUsername(String username) {
        Intrinsics.checkNotNullParameter(username, "<set-?>");
        this.username = username;
    }
}
