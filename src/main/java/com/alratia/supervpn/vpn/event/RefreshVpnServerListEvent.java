/*
 * Event wrapping a list of ServerInfo entries. The list reference is stored as passed, not copied,
 * so changes a receiver makes are seen by every other holder of that list.
 */
package com.alratia.supervpn.vpn.event;

import com.alratia.supervpn.event.BaseEvent;
import com.alratia.supervpn.vpn.bean.ServerInfo;

import java.util.ArrayList;

public final class RefreshVpnServerListEvent extends BaseEvent {
    private ArrayList<ServerInfo> serverInfoList;

    public RefreshVpnServerListEvent(ArrayList<ServerInfo> serverInfoList) {
        this.serverInfoList = serverInfoList;
    }

    public final ArrayList<ServerInfo> getServerInfoList() {
        return this.serverInfoList;
    }

    public final void setServerInfoList(ArrayList<ServerInfo> serverInfoList) {
        this.serverInfoList = serverInfoList;
    }
}
