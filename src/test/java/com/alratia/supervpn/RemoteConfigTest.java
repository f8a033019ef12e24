/*
 * Feeds remote-config JSON to the app through a temporary file named by the remote.config system
 * property, then relaunches into MainActivity. The app_version value is itself a JSON string,
 * hence the doubly escaped quotes. Against versionCode 1, a forceUpgradeVersion above 1 makes the
 * upgrade dialog impossible to dismiss, and a latestVersion above 1 alone makes it optional. A
 * latestVersion of 1 shows nothing. A product_list whose first entry is pro_v2 leaves productId
 * stored as pro_v2 and changes the offers shown. close clears the property and the preferences so
 * later tests run without this config.
 */
package com.alratia.supervpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alratia.supervpn.common.utils.SpHelper;
import com.alratia.supervpn.vpn.activity.GooglePayActivity;
import com.alratia.supervpn.vpn.activity.HelpActivity;
import com.alratia.supervpn.vpn.dialog.UpgradeDialog;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Remote config on the main screen: the upgrade prompt from app_version (versionCode 1) and the product id. */
public class RemoteConfigTest extends Host {

    @After
    public void close() throws Exception {
        System.clearProperty("remote.config");
        SpHelper.INSTANCE.clear(); // the helper's preferences outlive a test
    }

    @Test
    public void forcedUpgradeCannotBeDismissed() throws Exception {
        // forceUpgradeVersion 2 is above versionCode 1, so the upgrade is forced: cancel is
        // hidden, back does not close the dialog, and OK opens the store while the dialog stays
        // up.
        main("{\"app_version\": \"{\\\"latestVersion\\\": 3, \\\"forceUpgradeVersion\\\": 2, \\\"latestVersionName\\\": \\\"2.0\\\"}\"}");
        assertTrue(dialog() instanceof UpgradeDialog);
        assertEquals(View.GONE, dialog().findViewById(R.id.btn_cancel).getVisibility());
        back();
        assertTrue(dialog() instanceof UpgradeDialog);
        click("btn_ok");
        // The store intent is captured rather than started. Its market URI carries the package
        // name.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.alratia.supervpn", store.getDataString());
        assertTrue(dialog() instanceof UpgradeDialog);
    }

    @Test
    public void optionalUpgradeOncePerScreenAndNoneWhenCurrent() throws Exception {
        // latestVersion 2 is above versionCode 1 but forceUpgradeVersion 1 is not, so the dialog
        // offers a cancel button.
        main("{\"app_version\": \"{\\\"latestVersion\\\": 2, \\\"forceUpgradeVersion\\\": 1, \\\"latestVersionName\\\": \\\"2.0\\\"}\"}");
        assertTrue(dialog() instanceof UpgradeDialog);
        click("btn_cancel");
        assertNull(dialog());
        // Leaving for the help screen and coming back resumes the same MainActivity without the
        // dialog, so it shows only once per screen.
        click("top_navbar_start_view");
        run(500);
        click("help_layout");
        run(1000);
        assertTrue(top() instanceof HelpActivity);
        back();
        run(1000);
        assertTrue(top() instanceof MainActivity);
        assertNull(dialog());

        // latestVersion 1 equals versionCode 1, so no prompt appears even on a fresh relaunch.
        main("{\"app_version\": \"{\\\"latestVersion\\\": 1, \\\"forceUpgradeVersion\\\": 1, \\\"latestVersionName\\\": \\\"1.1.1\\\"}\"}");
        assertNull(dialog());
    }

    @Test
    public void productIdFromProductList() throws Exception {
        main("{\"product_list\": \"[{\\\"productId\\\": \\\"pro_v2\\\"}, {\\\"productId\\\": \\\"pro_v1\\\"}]\"}");
        assertEquals("pro_v2", SpHelper.INSTANCE.getSp().getString("productId", null));
        click("top_vip_view");
        run(1000);
        assertTrue(top() instanceof GooglePayActivity);
        // With pro_v2 the purchase screen lists a single monthly offer at $4.99, where the
        // four-offer list seen in the purchase tests had daily, weekly, monthly and yearly.
        assertEquals(Arrays.asList("Get Premium", "Monthly", "$4.99", "Upgrade now"), texts(window(), new ArrayList<>()));
    }

    private void main(String config) throws Exception {
        File file = File.createTempFile("remote", ".json");
        // deleteOnExit removes the file only when the JVM ends. Clearing the property in close is
        // what stops later tests from reading it.
        file.deleteOnExit();
        Files.writeString(file.toPath(), config);
        System.setProperty("remote.config", file.getPath());
        // Cleared after the property is set and before the relaunch, so productId comes only from
        // this config.
        SpHelper.INSTANCE.clear();
        SpHelper.INSTANCE.put("agreePrivacy", true);
        relaunch();
        assertTrue(top() instanceof MainActivity);
    }
}
