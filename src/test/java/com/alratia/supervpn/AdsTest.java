package com.alratia.supervpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alratia.supervpn.common.utils.DataStoreUtilsKt;
import com.alratia.supervpn.common.utils.SpHelper;
import com.alratia.supervpn.vpn.activity.ReportVpnDataActivity;
import com.android.billingclient.api.Paid;
import com.google.android.gms.ads.AdView;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.c_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.nio.file.Files;

/** Ads behind the stored ad config; a shown full-screen ad leaves its last-show time. */
public class AdsTest extends Host {
    private static final String[] SHOWN = {"adLaunchLastShow", "adBackgroundToFrontLastShow", "adStartVPNLastShow", "adStopVPNLastShow"};

    @Before
    public void fresh() throws Exception {
        noAds();
        SpHelper.INSTANCE.put("agreePrivacy", true);
        OpenVPNService.I = "";
        c_2.k.destroy(); // no VPN runs
        ShadowVpnService.setPrepareResult(null);
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the date, as a device's clock shows it
    }

    /** SpHelper, the stored ad config and the billing stand-in outlive a test here: no ad and no VIP before or after these tests. */
    @After
    public void noAds() throws Exception {
        SpHelper.INSTANCE.clear();
        Paid.set(false);
        System.clearProperty("remote.config");
        for (String key : SHOWN) {
            DataStoreUtilsKt.putData(DataStoreUtilsKt.getAdConfig(app), key, 0L);
        }
        for (String key : new String[] {"adLaunch", "adBackgroundToFront", "adStartVPN", "adStopVPN", "adMainTop", "adHelpBottom", "adReportBottom"}) {
            DataStoreUtilsKt.putData(DataStoreUtilsKt.getAdConfig(app), key + "Switch", false);
        }
    }

    /** Every switch on or off, every interval an hour. */
    private void config(boolean on) throws Exception {
        String ad = ("{'adLaunchSwitch':%1$s,'adMainTopSwitch':%1$s,'adBackgroundToFrontSwitch':%1$s,'adStopVPNSwitch':%1$s,"
                + "'adStartVPNSwitch':%1$s,'adReportBottomSwitch':%1$s,'adHelpBottomSwitch':%1$s,'adLaunchInterval':3600,"
                + "'adBackgroundToFrontInterval':3600,'adStartVPNInterval':3600,'adStopVPNInterval':3600}").formatted(on).replace('\'', '"');
        File file = File.createTempFile("remote", ".json");
        Files.writeString(file.toPath(), "{\"ad_config\": " + org.json.JSONObject.quote(ad) + "}");
        System.setProperty("remote.config", file.getPath());
    }

    private long shown(int which) {
        return DataStoreUtilsKt.getData(DataStoreUtilsKt.getAdConfig(app), SHOWN[which], 0L);
    }

    /** The unit of the banner on the screen once it loaded, else null. */
    private String banner() {
        ViewGroup container = window().findViewById(R.id.ad_container);
        AdView ad = container.getChildCount() == 0 ? null : (AdView) container.getChildAt(0);
        return ad == null || ad.getChildCount() == 0 ? null : ad.getAdUnitId();
    }

    private String status() {
        return ((TextView) window().findViewById(R.id.vpn_status_view)).getText().toString();
    }

    /** Connects (through the rewarded-ad prompt when one comes) and disconnects, up to the report. */
    private boolean connectAndDisconnect() throws Exception {
        click("unconnect_view");
        run(3000);
        boolean prompted = dialog() != null;
        if (prompted) {
            click("ok_view");
            run(1000);
        }
        assertEquals("Connected", status());
        click("connected_view");
        run(500);
        click("ok_view");
        run(2000);
        assertTrue(top() instanceof ReportVpnDataActivity);
        return prompted;
    }

    @Test
    public void eachAdShowsWhereItBelongsOncePerInterval() throws Exception {
        config(true);
        installProviders(); // for the return to the foreground
        relaunch(); // the first start stores the config
        relaunch();
        long launch = shown(0);
        assertTrue(launch > 0);
        assertEquals("<ADMOB_BANNER_UNIT_ID>", banner());
        assertEquals(0, shown(1));
        back(); // home
        run(1000);
        relaunch();
        long front = shown(1);
        assertTrue(front > 0);
        click("top_navbar_start_view");
        run(500);
        click("help_layout");
        run(1000);
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/YOUR_BANNER_AD_UNIT_ID", banner());
        back();
        run(500);
        assertTrue(connectAndDisconnect());
        long start = shown(2), stop = shown(3);
        assertTrue(start > 0 && stop > 0);
        assertEquals("YOUR_REPORT_BANNER_AD_UNIT_ID", banner());

        relaunch(); // within the intervals: no full-screen ad again
        assertEquals(launch, shown(0));
        assertFalse(connectAndDisconnect());
        assertEquals(start, shown(2));
        assertEquals(stop, shown(3));
        assertEquals(front, shown(1));
    }

    @Test
    public void offlineTheMainBannerTriesItsFallbackOnceAndStops() throws Exception {
        config(true);
        relaunch(); // the first start stores the config
        offline();
        relaunch();
        run(3000);
        assertBannerEndsOn("<ADMOB_BANNER_FALLBACK_UNIT_ID>");
    }

    @Test
    public void noAdWhereTheSwitchIsOffOrForVip() throws Exception {
        config(false);
        relaunch();
        assertNull(banner());
        assertFalse(connectAndDisconnect());
        assertNull(banner());
        config(true);
        Paid.set(true);
        relaunch(); // the purchase query makes the user VIP
        relaunch();
        assertNull(banner());
        assertFalse(connectAndDisconnect());
        for (int i = 0; i < SHOWN.length; i++) {
            assertEquals(SHOWN[i], 0, shown(i));
        }
    }
}
