/*
 * Opens the help screen from the main screen's drawer, with a remote config that switches the help
 * screen's bottom banner on or off. One test checks that only one answer is expanded at a time.
 * Another checks that the banner shows for free users and hides on a successful purchase event. A
 * third checks that offline the banner ends on its fallback unit. The remote.config property and
 * the stored ad switch outlive a test, so @After resets both.
 */
package com.alratia.supervpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.alratia.supervpn.common.utils.DataStoreUtilsKt;
import com.alratia.supervpn.vpn.activity.HelpActivity;
import com.alratia.supervpn.vpn.event.GooglePayResultEvent;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The help screen: one answer open at a time, and the banner for free users. */
public class HelpScreenTest extends Host {

    @After
    public void close() throws Exception {
        System.clearProperty("remote.config");
        DataStoreUtilsKt.putData(DataStoreUtilsKt.getAdConfig(app), "adHelpBottomSwitch", false); // the stored ad config outlives a test
    }

    @Test
    public void oneAnswerOpenAtATime() throws Exception {
        help(false);
        // Opening a second answer closes the first one.
        click("how_to_use_layout");
        assertOpen("how_to_use", true);
        click("connect_vpn_layout");
        assertOpen("how_to_use", false);
        assertOpen("connect_vpn", true);
        // Tapping an open question again collapses it.
        click("connect_vpn_layout");
        assertOpen("connect_vpn", false);
        // Back from help returns to the main screen after one STEP_MS.
        back();
        run(STEP_MS);
        assertTrue(top() instanceof MainActivity);
    }

    @Test
    public void bannerForFreeUsersWhenSwitchedOn() throws Exception {
        help(true);
        ViewGroup banner = top().findViewById(R.id.ad_container);
        assertTrue(texts(banner, new ArrayList<>()).contains("Ad"));
        // A failed purchase result leaves the banner visible; a successful one makes it INVISIBLE.
        new GooglePayResultEvent(false).send();
        assertEquals(View.VISIBLE, banner.getVisibility());
        new GooglePayResultEvent(true).send();
        assertEquals(View.INVISIBLE, banner.getVisibility());

        // Set up again with the switch off; the banner container then holds no "Ad" text.
        help(false);
        assertFalse(texts(top().findViewById(R.id.ad_container), new ArrayList<>()).contains("Ad"));
    }

    @Test
    public void offlineTheBannerTriesItsFallbackOnceAndStops() throws Exception {
        // Offline before the screen opens, so every banner load fails. The extra 3000 ms gives the
        // first load and its fallback time to fail.
        offline();
        help(true);
        run(3000);
        assertBannerEndsOn("ca-app-pub-XXXXXXXXXXXXXXXX/YOUR_FALLBACK_BANNER_AD_UNIT_ID");
    }

    /**
     * The boolean is written straight into the nested JSON as true or false. The user is then
     * reset to an agreed free user before the app is relaunched and help is opened from the
     * drawer.
     */
    private void help(boolean banner) throws Exception {
        File config = File.createTempFile("remote", ".json");
        config.deleteOnExit();
        Files.writeString(config.toPath(), "{\"ad_config\": \"{\\\"adHelpBottomSwitch\\\": " + banner + "}\"}");
        System.setProperty("remote.config", config.getPath());
        agreedFreeUser();
        relaunch();
        click("top_navbar_start_view");
        run(500);
        click("help_layout");
        run(1000);
        assertTrue(top() instanceof HelpActivity);
    }

    /**
     * Looks up the views by id name, question plus "_expandable" and "_iv". Open means the answer
     * is VISIBLE and the arrow selected; closed means GONE and not selected.
     */
    private void assertOpen(String question, boolean open) {
        int expandable = app.getResources().getIdentifier(question + "_expandable", "id", app.getPackageName());
        int arrow = app.getResources().getIdentifier(question + "_iv", "id", app.getPackageName());
        assertEquals(open ? View.VISIBLE : View.GONE, top().findViewById(expandable).getVisibility());
        assertEquals(open, top().findViewById(arrow).isSelected());
    }
}
