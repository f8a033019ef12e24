/*
 * Covers the main screen with only the privacy agreement stored; paid status is left as earlier
 * tests set it. The first test checks that the drawer opens only from the top bar button. It also
 * taps each drawer item and top-bar button in turn, checking which screen comes up and that the
 * drawer ends closed. Back on the main screen sends the app home without finishing it. Other tests
 * check that recreation keeps exactly one MainFragment, and that the VIP badge follows the stored
 * flag and the purchase event.
 */
package com.alratia.supervpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.alratia.supervpn.common.utils.SpHelper;
import com.alratia.supervpn.vpn.activity.GooglePayActivity;
import com.alratia.supervpn.vpn.activity.HelpActivity;
import com.alratia.supervpn.vpn.activity.VpnServerListActivity;
import com.alratia.supervpn.vpn.activity.WebActivity;
import com.alratia.supervpn.vpn.event.GooglePayResultEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The main screen's top bar, drawer and status. */
public class MainScreenTest extends Host {

    @Before
    public void agreed() {
        SpHelper.INSTANCE.clear(); // a process singleton: earlier tests' values live on
        SpHelper.INSTANCE.put("agreePrivacy", true);
    }

    @Test
    public void topBarDrawerItemsAndBackGoesHome() throws Exception {
        relaunch();
        Activity main = top();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View menu = main.findViewById(R.id.menu_layout);
        // Locked closed, the drawer does not open by a swipe; it is opened only by the top bar
        // button.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(menu));
        assertEquals("Version 1.1.1", ((TextView) main.findViewById(R.id.version_tv)).getText().toString());
        click("top_navbar_start_view");
        run(500);
        assertTrue(drawer.isDrawerOpen(menu));
        click("top_navbar_start_view");
        run(500);
        assertFalse(drawer.isDrawerOpen(menu));

        // Parallel arrays, one entry per item: the view id, the activity it must bring to front,
        // and the asset page expected as the "url" extra, or null. Connect mode stays on the main
        // screen and only shows a toast.
        String[] items = {"connect_mode_layout", "help_layout", "vip_layout", "terms_layout", "privacy_layout", "top_navbar_end_view", "top_vip_view"};
        Class<?>[] opens = {MainActivity.class, HelpActivity.class, GooglePayActivity.class, WebActivity.class, WebActivity.class, VpnServerListActivity.class, GooglePayActivity.class};
        String[] pages = {null, null, null, "TermsofServiceV1.html", "PrivacyPolicyV1.html", null, null};
        for (int i = 0; i < items.length; i++) {
            // Items ending in "_layout" live in the drawer, so the drawer is opened first; the
            // top-bar views are tapped directly.
            if (items[i].endsWith("_layout")) {
                click("top_navbar_start_view");
                run(500);
            }
            click(items[i]);
            run(500);
            assertEquals(items[i], opens[i], top().getClass());
            if (pages[i] != null) {
                assertEquals("file:///android_asset/" + pages[i], top().getIntent().getStringExtra("url"));
            }
            // Any screen that opened is finished. The next run destroys it and resumes the main
            // screen, so every item starts from there.
            if (top() != main) {
                top().finish();
            }
            run(500);
            assertFalse(items[i], drawer.isDrawerOpen(menu));
        }
        // The toast is the one the connect mode item showed, read from its view's texts.
        assertEquals("[Only OpenVPN is supported]", texts(ShadowToast.getLatestToast().getView(), new ArrayList<>()).toString());

        // Back with the drawer closed takes the app home: nothing is in front, yet the main
        // activity is not finishing.
        back();
        run(500);
        assertNull(top());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aRecreatedMainScreenKeepsItsOneFragment() throws Exception {
        relaunch();
        // Recreates the main activity from its saved state. Exactly one MainFragment must remain
        // afterwards, not a restored one plus a new one.
        recreate();
        run(1000);
        List<Fragment> fragments = ((MainActivity) top()).getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.stream().filter(f -> f instanceof MainFragment).count());
    }

    @Test
    public void badgeFollowsStoredVipFlagAndPurchaseResult() throws Exception {
        relaunch();
        View vip = top().findViewById(R.id.status_vip_view), free = top().findViewById(R.id.status_free_view);
        assertEquals(View.GONE, vip.getVisibility()); // the billing stand-in found no purchase
        assertEquals(View.VISIBLE, free.getVisibility());
        // Storing the VIP flag and sending a successful purchase result swaps the badges: VIP
        // shown, free hidden.
        SpHelper.INSTANCE.put("isVip", true);
        new GooglePayResultEvent(true).send();
        assertEquals(View.VISIBLE, vip.getVisibility());
        assertEquals(View.GONE, free.getVisibility());
    }
}
