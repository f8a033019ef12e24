/*
 * Describes one VPN server: its id, name, region, address, certificate, optional credentials,
 * speed string, connect id, icon reference and a numeric VIP flag, plus a checked flag for the
 * current selection. ServerListRVAdapter reads the name, icon, netSpeed, checked and VIP values
 * when it binds a row, and it matches a selection by address.
 */
package com.alratia.supervpn.vpn.bean;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class ServerInfo implements Serializable {
    private String address;
    private String cert;
    /**
     * Not set by the constructor, so each new instance starts unchecked. Only setChecked changes
     * it.
     */
    private boolean checked;
    private String connectId;
    private String icon;
    private int id;
    private int isVip;
    private String name;
    private String netSpeed;
    private String pwd;
    private String region;
    private String uname;

    /**
     * name, region, address, cert, netSpeed and connectId are required and throw through
     * checkNotNullParameter when null. uname, pwd and icon may be null, and isVip is stored as
     * given.
     */
    public ServerInfo(int id, String name, String region, String address, String cert, String uname, String pwd, String netSpeed, String connectId, String icon, int isVip) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(region, "region");
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(cert, "cert");
        Intrinsics.checkNotNullParameter(netSpeed, "netSpeed");
        Intrinsics.checkNotNullParameter(connectId, "connectId");
        this.id = id;
        this.name = name;
        this.region = region;
        this.address = address;
        this.cert = cert;
        this.uname = uname;
        this.pwd = pwd;
        this.netSpeed = netSpeed;
        this.connectId = connectId;
        this.icon = icon;
        this.isVip = isVip;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getCert() {
        return this.cert;
    }

    public final boolean getChecked() {
        return this.checked;
    }

    public final String getConnectId() {
        return this.connectId;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNetSpeed() {
        return this.netSpeed;
    }

    public final String getPwd() {
        return this.pwd;
    }

    public final String getRegion() {
        return this.region;
    }

    public final String getUname() {
        return this.uname;
    }

    /**
     * True only for exactly 1, so 0, 2 or -1 all give false. isVip() returns the raw number
     * instead.
     */
    public final boolean isVipServer() {
        return this.isVip == 1;
    }

    public final int isVip() {
        return this.isVip;
    }

    /**
     * The setters for fields that the constructor requires repeat its null checks, so these
     * setters cannot make those fields null. setIcon, setUname, setPwd, setId, setChecked and
     * setVip accept any value.
     */
    public final void setAddress(String address) {
        Intrinsics.checkNotNullParameter(address, "<set-?>");
        this.address = address;
    }

    public final void setCert(String cert) {
        Intrinsics.checkNotNullParameter(cert, "<set-?>");
        this.cert = cert;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final void setConnectId(String connectId) {
        Intrinsics.checkNotNullParameter(connectId, "<set-?>");
        this.connectId = connectId;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setNetSpeed(String netSpeed) {
        Intrinsics.checkNotNullParameter(netSpeed, "<set-?>");
        this.netSpeed = netSpeed;
    }

    public final void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public final void setRegion(String region) {
        Intrinsics.checkNotNullParameter(region, "<set-?>");
        this.region = region;
    }

    public final void setUname(String uname) {
        this.uname = uname;
    }

    public final void setVip(int isVip) {
        this.isVip = isVip;
    }
}
