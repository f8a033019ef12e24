/*
 * Shows the VIP part of a VPN server list and handles taps on it. Server data comes from the
 * fragment arguments when the view is created, or from a SortedVpnServerListEvent. Both paths go
 * through dealVpnServers, which marks the connected server and splits the list into free and VIP
 * field lists. Only the VIP list is displayed. On a tap, a user whose stored isVip flag is true
 * gets a SelectedVpnServerEvent; anyone else is sent to the Google Pay flow.
 */
package com.alratia.supervpn.vpn.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alratia.supervpn.R;
import com.alratia.supervpn.common.utils.LogUtil;
import com.alratia.supervpn.common.utils.SpHelper;
import com.alratia.supervpn.vpn.adapter.ServerListRVAdapter;
import com.alratia.supervpn.vpn.bean.ServerInfo;
import com.alratia.supervpn.vpn.bean.VpnServers;
import com.alratia.supervpn.vpn.event.ClearFreeCheckedStatusEvent;
import com.alratia.supervpn.vpn.event.ClearVipCheckedStatusEvent;
import com.alratia.supervpn.vpn.event.SelectedVpnServerEvent;
import com.alratia.supervpn.vpn.event.SortedVpnServerListEvent;
import com.alratia.supervpn.vpn.listener.NavItemClickListener;
import com.alratia.supervpn.vpn.util.GooglePay;

import java.util.ArrayList;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class VipFragment extends Fragment implements View.OnClickListener, NavItemClickListener {
    /**
     * Holds a copy of the latest incoming list until clickedItem rebuilds it as the free servers
     * followed by the displayed VIP servers.
     */
    private ArrayList<ServerInfo> totalVpnServerList;
    private ArrayList<ServerInfo> freeVpnServerList;
    private ArrayList<ServerInfo> vipVpnServerList;
    private ServerListRVAdapter serverListRVAdapter;
    private RecyclerView serverListRv;

    public VipFragment() {
        totalVpnServerList = new ArrayList<ServerInfo>();
        freeVpnServerList = new ArrayList<ServerInfo>();
        vipVpnServerList = new ArrayList<ServerInfo>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // serverListRv must already have been set by onCreateView. Passing this fragment as the
        // listener routes item taps to clickedItem.
        serverListRVAdapter = new ServerListRVAdapter(requireActivity(), this);
        serverListRv.setAdapter(serverListRVAdapter);

        // Missing arguments give a null VpnServers, which leaves all three lists empty.
        VpnServers vpnServers = (VpnServers) (getArguments() != null ? getArguments().getSerializable("vpnServers") : null);
        String connectedAddress = getArguments() != null ? getArguments().getString("vpnAddress") : null;

        dealVpnServers(vpnServers, connectedAddress);
    }

    public final void dealVpnServers(VpnServers vpnServers, String connectedAddress) {
        // 一：清除三个列表
        freeVpnServerList.clear();
        vipVpnServerList.clear();
        totalVpnServerList.clear();

        if (vpnServers != null && vpnServers.getVpnServerList() != null) {
            // 二：添加数据到显示列表
            // A copy, so clearing it on a later call leaves the incoming list intact.
            totalVpnServerList = new ArrayList<>(vpnServers.getVpnServerList());
            for (int i = 0; i < vpnServers.getVpnServerList().size(); i++) {
                // The address match is case-sensitive, and a null or empty connectedAddress
                // unchecks every server. The flag is set on the incoming ServerInfo objects, which
                // the copied total list references too.
                if (!TextUtils.isEmpty(connectedAddress) && StringsKt.equals(connectedAddress, vpnServers.getVpnServerList().get(i).getAddress(), false)) {
                    vpnServers.getVpnServerList().get(i).setChecked(true);
                } else {
                    vpnServers.getVpnServerList().get(i).setChecked(false);
                }

                if (vpnServers.getVpnServerList().get(i).isVipServer()) {
                    vipVpnServerList.add(vpnServers.getVpnServerList().get(i));
                } else {
                    freeVpnServerList.add(vpnServers.getVpnServerList().get(i));
                }
            }
        }
        // The adapter is null until onViewCreated, so an earlier event only fills the lists;
        // onViewCreated then rebuilds them from the arguments.
        if (serverListRVAdapter != null) {
            serverListRVAdapter.setList(vipVpnServerList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vpn_server_list, container, false);
        serverListRv = view.findViewById(R.id.serverListRv);
        if (serverListRv != null) {
            serverListRv.setHasFixedSize(true);
        }
        if (serverListRv != null) {
            serverListRv.setLayoutManager(new LinearLayoutManager(requireActivity()));
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not only while the view exists. This must
        // stay paired with the unregister in onDestroy, or EventBus keeps referencing a destroyed
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public final void onEvent(SortedVpnServerListEvent event) {
        VpnServers vpnServers = new VpnServers();
        vpnServers.setVpnServerList(event.getServerInfoList());
        dealVpnServers(vpnServers, event.getConnectedAddress());
    }

    @Subscribe
    public final void onEvent(ClearVipCheckedStatusEvent event) {
        // Before the view is created the adapter is null, and the event is ignored.
        if (serverListRVAdapter != null) {
            serverListRVAdapter.clearCheckedStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

    }

    public final ArrayList<ServerInfo> getTotalVpnServerList() {
        return totalVpnServerList;
    }

    public final void setTotalVpnServerList(ArrayList<ServerInfo> totalVpnServerList) {
        this.totalVpnServerList = totalVpnServerList;
    }

    public final ArrayList<ServerInfo> getFreeVpnServerList() {
        return freeVpnServerList;
    }

    public final void setFreeVpnServerList(ArrayList<ServerInfo> freeVpnServerList) {
        this.freeVpnServerList = freeVpnServerList;
    }

    public final ArrayList<ServerInfo> getVipVpnServerList() {
        return vipVpnServerList;
    }

    public final void setVipVpnServerList(ArrayList<ServerInfo> vipVpnServerList) {
        this.vipVpnServerList = vipVpnServerList;
    }

    @Override
    public void clickedItem(int position) {
        // 清除掉FREE页面ServerListRVAdapter的选中状态
        new ClearFreeCheckedStatusEvent().send();

        Boolean isVip;
        // The flag counts only when the key exists and defaults to false; the log and the decision
        // below use the same test.
        LogUtil.INSTANCE.d("GooglePay", "GooglePayResultClickedItem " + (isVip = SpHelper.INSTANCE.find("isVip") && SpHelper.INSTANCE.getSp().getBoolean("isVip", false)));

        // 不是vip用户就弹出订阅界面，是vip用户就选中该服务器
        isVip = SpHelper.INSTANCE.find("isVip") && SpHelper.INSTANCE.getSp().getBoolean("isVip", false);
        if (!isVip) {
            GooglePay.INSTANCE.startGooglePay(requireActivity());
        } else {
            // The same list object is reused, so anyone holding an earlier getTotalVpnServerList()
            // result sees it change.
            totalVpnServerList.clear();
            totalVpnServerList.addAll(freeVpnServerList);
            totalVpnServerList.addAll(serverListRVAdapter.getList());
            ServerInfo selectedServerInfo = serverListRVAdapter.getList().get(position);
            new SelectedVpnServerEvent(selectedServerInfo, totalVpnServerList).send();
        }
    }
}
