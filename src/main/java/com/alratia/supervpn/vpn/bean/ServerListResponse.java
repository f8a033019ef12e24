/*
 * Wraps a list of servers with a separate totalCount. The class does not keep the count equal to
 * the list size, and the list is null if it was never set.
 */
package com.alratia.supervpn.vpn.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class ServerListResponse implements Serializable {
    private ArrayList<ServerInfo> servers;
    private int totalCount;

    public final ArrayList<ServerInfo> getServers() {
        return this.servers;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final void setServers(ArrayList<ServerInfo> servers) {
        this.servers = servers;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
