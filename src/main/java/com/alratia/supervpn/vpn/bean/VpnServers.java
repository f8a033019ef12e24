/*
 * Wraps a list of servers in a single Serializable object. The list stays null until
 * setVpnServerList is called.
 */
package com.alratia.supervpn.vpn.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class VpnServers implements Serializable {
    private ArrayList<ServerInfo> vpnServerList;

    public final ArrayList<ServerInfo> getVpnServerList() {
        return this.vpnServerList;
    }

    public final void setVpnServerList(ArrayList<ServerInfo> vpnServerList) {
        this.vpnServerList = vpnServerList;
    }
}
