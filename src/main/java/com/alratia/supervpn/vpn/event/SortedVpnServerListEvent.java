/*
 * Event carrying a server list and the address of the connected server. FreeFragment handles it by
 * wrapping the list in a VpnServers and rerunning dealVpnServers. That method checks each entry
 * whose address equals the given one exactly and splits the list into free and VIP.
 */
package com.alratia.supervpn.vpn.event;

import com.alratia.supervpn.event.BaseEvent;
import com.alratia.supervpn.vpn.bean.ServerInfo;

import java.util.ArrayList;

public final class SortedVpnServerListEvent extends BaseEvent {
    private String connectedAddress;
    private ArrayList<ServerInfo> serverInfoList;

    public SortedVpnServerListEvent(ArrayList<ServerInfo> serverInfoList, String connectedAddress) {
        this.serverInfoList = serverInfoList;
        this.connectedAddress = connectedAddress;
    }

    public final String getConnectedAddress() {
        return this.connectedAddress;
    }

    public final ArrayList<ServerInfo> getServerInfoList() {
        return this.serverInfoList;
    }

    public final void setConnectedAddress(String connectedAddress) {
        this.connectedAddress = connectedAddress;
    }

    public final void setServerInfoList(ArrayList<ServerInfo> serverInfoList) {
        this.serverInfoList = serverInfoList;
    }
}
