/*
 * Operations for switching, saving and choosing a VPN server, stopping or querying the VPN, and
 * opening the server list page.
 */
package com.alratia.supervpn.vpn.listener;

import com.alratia.supervpn.vpn.bean.ServerInfo;

public interface ChangeServer {
    public void newServer (ServerInfo server);
    public boolean stopVpn();
    public boolean isVpnStart();
    public void saveServer (ServerInfo server);
    public ServerInfo getDefaultServer();
    public void openVpnServerListPage();
}
