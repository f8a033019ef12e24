package com.alratia.supervpn.vpn.event;

import com.alratia.supervpn.event.BaseEvent;
import com.alratia.supervpn.vpn.bean.ServerInfo;

import java.util.ArrayList;

/**
 * Event naming one chosen server together with the full list it came from. FreeFragment sends it
 * from clickedItem with its own totalVpnServerList field rather than a copy. A later clear or
 * refill of that field in the fragment therefore changes the list that receivers hold.
 */
public final class SelectedVpnServerEvent extends BaseEvent {

    private ServerInfo serverInfo;
    private ArrayList<ServerInfo> totalVpnServerList;

    public SelectedVpnServerEvent(ServerInfo serverInfo, ArrayList<ServerInfo> totalVpnServerList) {
        this.serverInfo = serverInfo;
        this.totalVpnServerList = totalVpnServerList;
    }

    public final ServerInfo getServerInfo() {
        return this.serverInfo;
    }

    public final ArrayList<ServerInfo> getTotalVpnServerList() {
        return this.totalVpnServerList;
    }

    public final void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public final void setTotalVpnServerList(ArrayList<ServerInfo> totalVpnServerList) {
        this.totalVpnServerList = totalVpnServerList;
    }

}
