/*
 * Shows the free servers of a server list in a RecyclerView and reports taps on them over
 * EventBus. The list arrives first from the fragment arguments in onViewCreated, and later from
 * SortedVpnServerListEvent. Both paths go through dealVpnServers, which rebuilds the total, free
 * and VIP lists and hands the free one to the adapter. The adapter exists only from onViewCreated
 * on, and EventBus registration spans onCreate to onDestroy, so events can arrive when there is no
 * adapter or view.
 */
package com.alratia.supervpn.vpn.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alratia.supervpn.R;
import com.alratia.supervpn.vpn.adapter.ServerListRVAdapter;
import com.alratia.supervpn.vpn.bean.ServerInfo;
import com.alratia.supervpn.vpn.bean.VpnServers;
import com.alratia.supervpn.vpn.event.ClearFreeCheckedStatusEvent;
import com.alratia.supervpn.vpn.event.ClearVipCheckedStatusEvent;
import com.alratia.supervpn.vpn.event.SelectedVpnServerEvent;
import com.alratia.supervpn.vpn.event.SortedVpnServerListEvent;
import com.alratia.supervpn.vpn.listener.NavItemClickListener;

import androidx.lifecycle.viewmodel.CreationExtras;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class FreeFragment extends Fragment implements View.OnClickListener, NavItemClickListener {

    private ServerListRVAdapter serverListRVAdapter;
    private RecyclerView serverListRv;
    /**
     * Rebuilt by dealVpnServers and again by clickedItem; clickedItem also passes this same object
     * in SelectedVpnServerEvent.
     */
    private ArrayList<ServerInfo> totalVpnServerList = new ArrayList<>();
    private ArrayList<ServerInfo> freeVpnServerList = new ArrayList<>();
    private ArrayList<ServerInfo> vipVpnServerList = new ArrayList<>();

    // Marks the connected server as checked and splits the servers into free and VIP lists.
    public final void dealVpnServers(VpnServers servers, String connectedAddress) {
        freeVpnServerList.clear();
        vipVpnServerList.clear();
        totalVpnServerList.clear();
        // A null VpnServers or a null inner list leaves all three lists empty, and the adapter
        // then gets the empty free list.
        if (servers != null && servers.getVpnServerList() != null) {
            ArrayList<ServerInfo> vpnServerList = servers.getVpnServerList();
            Objects.requireNonNull(vpnServerList);
            // The total list is a copy, so clearing it on a later call leaves the incoming list
            // (which may be this same list passed again) intact.
            totalVpnServerList = new ArrayList<>(vpnServerList);
            int count = vpnServerList.size();
            for (int i = 0; i < count; i++) {
                ServerInfo info = CollectionsKt.getOrNull(vpnServerList, i);
                // getOrNull yields null only past the end, which this loop never reaches, so this
                // throws only on a null element.
                Objects.requireNonNull(info);
                // Every entry whose address equals connectedAddress case-sensitively (ignoreCase
                // is false) is checked, and all others are unchecked. A null or empty address
                // unchecks all. For example, "a" checks an entry "a" but not one with "A".
                if (!TextUtils.isEmpty(connectedAddress) && StringsKt.equals(connectedAddress, info.getAddress(), false)) {
                    info.setChecked(true);
                } else {
                    info.setChecked(false);
                }
                // Each sublist keeps the incoming order, so a sorted input stays sorted in the
                // free list shown.
                if (info.isVipServer()) {
                    vipVpnServerList.add(info);
                } else {
                    freeVpnServerList.add(info);
                }
            }
        }
        // Before onViewCreated the adapter is null, so the lists are filled but nothing is shown
        // until the next call.
        ServerListRVAdapter adapter = serverListRVAdapter;
        if (adapter != null) {
            adapter.setList(freeVpnServerList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_vpn_server_list, viewGroup, false);
        RecyclerView recyclerView = view.findViewById(R.id.serverListRv);
        serverListRv = recyclerView;
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }
        if (recyclerView != null) {
            // requireActivity throws if the fragment is not attached to an activity.
            recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        }
        return view;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Gives default ViewModel creation an empty CreationExtras, so no fragment arguments reach
        // it that way.
        return CreationExtras.Empty.INSTANCE;
    }

    public final ArrayList<ServerInfo> getFreeVpnServerList() {
        return freeVpnServerList;
    }

    public final ArrayList<ServerInfo> getTotalVpnServerList() {
        return totalVpnServerList;
    }

    public final ArrayList<ServerInfo> getVipVpnServerList() {
        return vipVpnServerList;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered for the whole fragment life, not only while visible, so the subscribers below
        // must allow for a null adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Serializable serializedServers;
        String connectedAddress;
        FragmentActivity activity = requireActivity();
        // The adapter is created before dealVpnServers runs, so that the first call can hand it
        // the free list.
        serverListRVAdapter = new ServerListRVAdapter(activity, this);
        RecyclerView recyclerView = serverListRv;
        // serverListRv is set in onCreateView; a layout without that view makes this throw.
        Objects.requireNonNull(recyclerView);
        recyclerView.setAdapter(serverListRVAdapter);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key gives null. dealVpnServers treats null servers as an empty list and a
            // null address as nothing connected.
            serializedServers = arguments.getSerializable("vpnServers");
        } else {
            serializedServers = null;
        }
        VpnServers vpnServers = (VpnServers) serializedServers;
        if (arguments != null) {
            connectedAddress = arguments.getString("vpnAddress");
        } else {
            connectedAddress = null;
        }
        dealVpnServers(vpnServers, connectedAddress);
    }

    @Subscribe
    public final void onEvent(SortedVpnServerListEvent sortedVpnServerListEvent) {
        // The event's list is wrapped, not copied; the checked flags are then set on the same
        // ServerInfo objects the sender holds.
        VpnServers vpnServers = new VpnServers();
        vpnServers.setVpnServerList(sortedVpnServerListEvent.getServerInfoList());
        dealVpnServers(vpnServers, sortedVpnServerListEvent.getConnectedAddress());
    }

    @Subscribe
    public final void onEvent(ClearFreeCheckedStatusEvent clearFreeCheckedStatusEvent) {
        // The event can arrive before onViewCreated has built the adapter.
        if (serverListRVAdapter != null) {
            serverListRVAdapter.clearCheckedStatus();
        }
    }

    /**
     * Sends the selection with the adapter's entries followed by the VIP entries, so index refers
     * to the adapter's list. For example, with free [A, B] and VIP [C], tapping index 1 sends B
     * with [A, B, C]. The method throws if the adapter does not exist yet.
     */
    @Override
    public void clickedItem(int index) {
        ClearVipCheckedStatusEvent clearVipCheckedStatusEvent = new ClearVipCheckedStatusEvent();
        clearVipCheckedStatusEvent.send();
        // The same list object is reused, so any list sent earlier in a SelectedVpnServerEvent is
        // emptied and refilled here.
        totalVpnServerList.clear();
        ArrayList<ServerInfo> list = serverListRVAdapter != null ? serverListRVAdapter.getList() : null;
        Objects.requireNonNull(list);
        totalVpnServerList.addAll(list);
        totalVpnServerList.addAll(vipVpnServerList);
        new SelectedVpnServerEvent(list.get(index), totalVpnServerList).send();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Replaces the list object itself. The adapter receives the new list only at the next
     * dealVpnServers call, which clears and refills whichever list the field then holds.
     */
    public final void setFreeVpnServerList(ArrayList<ServerInfo> freeVpnServerList) {
        this.freeVpnServerList = freeVpnServerList;
    }

    public final void setTotalVpnServerList(ArrayList<ServerInfo> totalVpnServerList) {
        this.totalVpnServerList = totalVpnServerList;
    }

    public final void setVipVpnServerList(ArrayList<ServerInfo> vipVpnServerList) {
        this.vipVpnServerList = vipVpnServerList;
    }

}
