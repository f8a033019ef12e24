/*
 * Exercises the server-list screen, opened from the main screen's end navbar button, with
 * FreeFragment and VipFragment as its two tab pages. freshUser relaunches a consenting free user
 * with VPN permission already granted, and close resets payment and takes the VPN down. Rows are
 * chosen with a "view id:text" target. A choice should return to MainActivity and connect, checked
 * through the last address the api recorded. A premium server instead sends a free user to the
 * purchase screen. page finds a tab's fragment by class, and names reads the row names it shows.
 */
package com.alratia.supervpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alratia.supervpn.common.utils.SpHelper;
import com.alratia.supervpn.vpn.activity.GooglePayActivity;
import com.alratia.supervpn.vpn.activity.VpnServerListActivity;
import com.alratia.supervpn.vpn.adapter.ServerListRVAdapter;
import com.alratia.supervpn.vpn.bean.ServerInfo;
import com.alratia.supervpn.vpn.fragment.FreeFragment;
import com.alratia.supervpn.vpn.fragment.VipFragment;
import com.android.billingclient.api.Paid;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowVpnService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.blinkt.openvpn.core.c_2;

/** The server-list screen: Free/Premium tabs, refresh, and choosing a server. */
public class ServerListScreenTest extends Host {

    @Before
    public void freshUser() throws Exception {
        SpHelper.INSTANCE.clear(); // the helper's preferences outlive a test
        SpHelper.INSTANCE.put("agreePrivacy", true);
        // A null prepare result makes VpnService.prepare report the permission as already held, so
        // connecting opens no system consent screen.
        ShadowVpnService.setPrepareResult(null);
        relaunch();
        click("top_navbar_end_view");
        run(SETTLE_MS);
        assertTrue(top() instanceof VpnServerListActivity);
    }

    @After
    public void close() throws Exception {
        Paid.set(false);
        c_2.l.l(); // the VPN goes down before its screens
        c_2.k.destroy();
        // Lets the work queued by the teardown run before the next test starts.
        run(STEP_MS);
    }

    @Test
    public void tabsListTheServersAndAChoiceConnects() throws Exception {
        // The Free tab lists Germany and Japan, and the Premium tab lists France and Netherlands.
        assertEquals(Arrays.asList("Germany", "Japan"), names(page(FreeFragment.class)));
        assertEquals(Arrays.asList("France", "Netherlands"), names(page(VipFragment.class)));
        ((FreeFragment) page(FreeFragment.class)).dealVpnServers(null, null);
        ((VipFragment) page(VipFragment.class)).dealVpnServers(null, null);
        // After the pages' server handling is called with nulls, a refresh must bring back the
        // same two lists on each tab.
        click("refresh_view");
        run(SETTLE_MS);
        assertEquals(Arrays.asList("Germany", "Japan"), names(page(FreeFragment.class)));
        assertEquals(Arrays.asList("France", "Netherlands"), names(page(VipFragment.class)));

        // Choosing Japan closes the list and connects. The api's last record holds Japan's
        // address, 127.0.0.3.
        click("serverListRv:Japan");
        run(SETTLE_MS);
        assertTrue(top() instanceof MainActivity);
        assertEquals("127.0.0.3", api.records().get(api.records().size() - 1).address);
        assertTrue(texts(window(), new ArrayList<>()).containsAll(Arrays.asList("Japan", "Connected")));

        click("top_navbar_end_view");
        run(SETTLE_MS);
        // Reopened, the list marks only the connected server, Japan, as checked. The server name
        // serves as the assert message.
        for (ServerInfo server : ((ServerListRVAdapter) ((RecyclerView) page(FreeFragment.class).requireView().findViewById(R.id.serverListRv)).getAdapter()).getList()) {
            assertEquals(server.getName(), server.getName().equals("Japan"), server.getChecked());
        }
        click("serverListRv:Germany"); // the running VPN stops first
        run(SETTLE_MS);
        assertEquals("127.0.0.2", api.records().get(api.records().size() - 1).address);
        assertTrue(texts(window(), new ArrayList<>()).containsAll(Arrays.asList("Germany", "Connected")));
    }

    @Test
    public void premiumServerNeedsVip() throws Exception {
        click("viewpager_tab:Premium");
        run(SETTLE_MS);
        SmartTabLayout tabs = top().findViewById(R.id.viewpager_tab);
        // The selected Premium tab gets color_FFEDE4F5 and the Free tab color_66EDE4F5.
        assertEquals(app.getColor(R.color.color_66EDE4F5), ((TextView) tabs.getTabAt(0)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.color_FFEDE4F5), ((TextView) tabs.getTabAt(1)).getCurrentTextColor());
        // Record count taken before the premium click, to show that the purchase path connects
        // nothing.
        int records = api.records().size();

        click("serverListRv:France");
        run(SETTLE_MS);
        assertTrue(top() instanceof GooglePayActivity); // a free user is offered the purchase
        // Paid before submitting, so the billing answer reports a purchase.
        Paid.set(true);
        click("submit_tv");
        run(SETTLE_MS);
        // Payment returns to the list rather than to main, hides vip_layout and adds no connection
        // record.
        assertTrue(top() instanceof VpnServerListActivity);
        assertEquals(View.GONE, top().findViewById(R.id.vip_layout).getVisibility());
        assertEquals(records, api.records().size());

        // Now that the user is VIP, the same click connects to France at 127.0.0.4.
        click("serverListRv:France");
        run(SETTLE_MS);
        assertTrue(top() instanceof MainActivity);
        assertEquals("127.0.0.4", api.records().get(api.records().size() - 1).address);
    }

    @Test
    public void pagesShownAgainFromTheirArgumentsKeepTheirServers() throws Exception {
        FragmentManager pages = ((FragmentActivity) top()).getSupportFragmentManager();
        for (Class<? extends Fragment> kind : List.of(FreeFragment.class, VipFragment.class)) {
            Fragment page = page(kind);
            // Each page is detached and attached again so it rebuilds its view from its arguments.
            // The lists must survive this.
            pages.beginTransaction().detach(page).commitNow(); // its view goes, as when the page leaves the screen
            pages.beginTransaction().attach(page).commitNow();
        }
        run(STEP_MS);
        assertEquals(Arrays.asList("Germany", "Japan"), names(page(FreeFragment.class)));
        assertEquals(Arrays.asList("France", "Netherlands"), names(page(VipFragment.class)));
    }

    @Test
    public void aRowShowingAServerWithoutIconDropsTheEarlierIcon() throws Exception {
        // Captures every row's current drawable before the data changes.
        RecyclerView rows = page(FreeFragment.class).requireView().findViewById(R.id.serverListRv);
        List<Drawable> flags = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            flags.add(((ImageView) rows.getChildAt(i).findViewById(R.id.region_icon_view)).getDrawable());
        }
        ServerListRVAdapter adapter = (ServerListRVAdapter) rows.getAdapter();
        ArrayList<ServerInfo> servers = new ArrayList<>(adapter.getList());
        // The second server loses its icon and is swapped into the first row. Row 0 is then
        // rebound to a server without an icon, and its image must be none of the drawables
        // captured earlier.
        servers.get(1).setIcon(null);
        Collections.swap(servers, 0, 1);
        adapter.setList(servers);
        run(STEP_MS);
        assertFalse(flags.contains(((ImageView) rows.getChildAt(0).findViewById(R.id.region_icon_view)).getDrawable()));
    }

    /**
     * Fails the test instead of returning null when no fragment of that class is attached.
     */
    private Fragment page(Class<? extends Fragment> kind) {
        for (Fragment f : ((FragmentActivity) top()).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** The names the page's rows show, sorted (equal ping delays keep no fixed order). */
    private static List<String> names(Fragment page) {
        List<String> names = new ArrayList<>();
        RecyclerView rows = page.requireView().findViewById(R.id.serverListRv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.region_name_view)).getText().toString());
        }
        // A null comparator sorts by natural String order.
        names.sort(null);
        return names;
    }
}
