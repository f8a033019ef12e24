/*
 * Cold-starts the app from its launcher intent and follows it through SplashActivity and
 * PrivacyActivity to MainActivity. Along the way it checks leaving the consent flow, the policy
 * links, and how remote ad_config is stored in the ad-config DataStore. Each test starts with
 * preferences cleared and the launch and background-to-front ad switches off, so no ad changes the
 * timings. The after-step clears the remote config property and switches off the keys tests turn
 * on. The timings pin where the app is at given delays: about a second of splash before privacy on
 * first start, and about three seconds before main once consent is stored.
 */
package com.alratia.supervpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.alratia.supervpn.common.utils.DataStoreUtilsKt;
import com.alratia.supervpn.common.utils.SpHelper;
import com.alratia.supervpn.vpn.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** Splash, privacy consent and the stored ad config. */
public class SplashPrivacyTest extends Host {

    /**
     * Fetched in setup from the app context. Tests read and write the same store the app uses.
     */
    private DataStore<Preferences> adConfig;

    // SpHelper's preferences and the ad-config store are process singletons: set what a test reads.
    @Before
    public void clean() {
        SpHelper.INSTANCE.clear();
        adConfig = DataStoreUtilsKt.getAdConfig(app);
        // With these ads off, the splash moves on after its plain delay.
        DataStoreUtilsKt.putData(adConfig, "adLaunchSwitch", false);
        DataStoreUtilsKt.putData(adConfig, "adBackgroundToFrontSwitch", false);
    }

    @After
    public void noRemoteConfig() {
        System.clearProperty("remote.config");
        // Switches the tests here may turn on, set back to off.
        for (String key : new String[] {"adLaunchSwitch", "adMainTopSwitch", "adStartVPNSwitch", "adHelpBottomSwitch"}) {
            DataStoreUtilsKt.putData(adConfig, key, false);
        }
    }

    private void coldStart() throws Exception {
        // On a first start there is no activity to finish.
        if (top() != null) {
            run(SETTLE_MS); // main's server list arrives before it closes, as a user would see it
            top().finish();
        }
        follow();
        // The launcher intent, as a tap on the home screen would send, so the start goes through
        // the splash.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void aSplashScreenLeftEarlyOpensNoPageLater() throws Exception {
        SpHelper.INSTANCE.put("agreePrivacy", true);
        coldStart();
        // Backing out of the splash after 500 ms closes it. Even after three more seconds, when
        // its delay would have ended, no page opens.
        run(500);
        back();
        run(500);
        assertNull(top());
        run(3000);
        assertNull(top());
    }

    private void remoteConfig(String adConfigJson) throws Exception {
        File file = File.createTempFile("remote", ".json");
        // ad_config is a JSON string inside the remote JSON, hence JSONObject.quote.
        Files.writeString(file.toPath(), "{\"ad_config\": " + org.json.JSONObject.quote(adConfigJson) + "}");
        System.setProperty("remote.config", file.getPath());
    }

    @Test
    public void firstStartAgreeThenSecondStartGoesToMain() throws Exception {
        coldStart();
        // Still on the splash at 900 ms, and on privacy by 1100 ms.
        run(900);
        assertTrue(top() instanceof SplashActivity);
        run(200);
        assertTrue(top() instanceof PrivacyActivity);
        click("agree_view");
        run(300);
        assertTrue(top() instanceof MainActivity);
        // Agreeing stores the flag, so the next cold start skips privacy.
        assertTrue(SpHelper.INSTANCE.getSp().getBoolean("agreePrivacy", false));

        coldStart();
        // With consent stored the splash lasts longer: still showing at 2900 ms, main by 3100 ms.
        run(2900);
        assertTrue(top() instanceof SplashActivity);
        run(200);
        assertTrue(top() instanceof MainActivity);
    }

    @Test
    public void launchAdOpensMainAsSoonAsShown() throws Exception {
        SpHelper.INSTANCE.put("agreePrivacy", true);
        // With the launch ad on and its interval 0, main opens within 500 ms, well before the
        // plain splash delay.
        DataStoreUtilsKt.putData(adConfig, "adLaunchSwitch", true);
        DataStoreUtilsKt.putData(adConfig, "adLaunchInterval", 0);
        coldStart();
        run(500);
        assertTrue(top() instanceof MainActivity);
    }

    @Test
    public void closeAsksAndQuitsWithoutStoring() throws Exception {
        relaunch();
        // Closing shows a message dialog. OK quits without writing agreePrivacy, so the next
        // relaunch lands on privacy again.
        click("close_view");
        run(300);
        assertEquals("You need to accept the Privacy Policy and Terms of Service to use SuperVPN.",
                ((TextView) window().findViewById(R.id.message_tv)).getText().toString());
        click("ok_view");
        run(300);
        assertNull(top());
        assertFalse(SpHelper.INSTANCE.find("agreePrivacy"));
        relaunch();
        assertTrue(top() instanceof PrivacyActivity);
    }

    @Test
    public void privacyAndTermsLinksOpenTheWebScreen() throws Exception {
        relaunch();
        // The part after the colon picks the link text inside privacy_view. Each link opens
        // WebActivity with an asset URL and the link's title as extras.
        click("privacy_view:Privacy Policy");
        run(300);
        Intent intent = top().getIntent();
        assertTrue(top() instanceof WebActivity);
        assertEquals("file:///android_asset/PrivacyPolicyV1.html", intent.getStringExtra("url"));
        assertEquals("Privacy Policy", intent.getStringExtra("title"));
        back();
        run(300);
        click("privacy_view:Terms of Service");
        run(300);
        assertEquals("file:///android_asset/TermsofServiceV1.html", top().getIntent().getStringExtra("url"));
        assertEquals("Terms of Service", top().getIntent().getStringExtra("title"));
    }

    @Test
    public void adConfigKeysAreStoredMissingAsOffAndEmptyKeepsThem() throws Exception {
        // Values set before the relaunch that the new config leaves out.
        DataStoreUtilsKt.putData(adConfig, "adMainTopSwitch", true);
        DataStoreUtilsKt.putData(adConfig, "adStopVPNInterval", 7);
        remoteConfig("{\"adHelpBottomSwitch\": true, \"adStartVPNSwitch\": true, \"adLaunchInterval\": 30, \"adStartVPNInterval\": 5}");
        relaunch();
        // Keys in the config are stored as given. Switches it leaves out are stored as false and
        // intervals as 0, overwriting the earlier adMainTopSwitch true and adStopVPNInterval 7.
        String[] on = {"adHelpBottomSwitch", "adStartVPNSwitch"};
        String[] off = {"adLaunchSwitch", "adMainTopSwitch", "adBackgroundToFrontSwitch", "adStopVPNSwitch", "adReportBottomSwitch"};
        for (String key : on) {
            assertTrue(key, DataStoreUtilsKt.getData(adConfig, key, false));
        }
        for (String key : off) {
            // The default of true means a false result must be a stored false, not a missing key.
            // The -1 defaults below do the same for the intervals.
            assertFalse(key, DataStoreUtilsKt.getData(adConfig, key, true));
        }
        assertEquals(30, (int) DataStoreUtilsKt.getData(adConfig, "adLaunchInterval", -1));
        assertEquals(5, (int) DataStoreUtilsKt.getData(adConfig, "adStartVPNInterval", -1));
        assertEquals(0, (int) DataStoreUtilsKt.getData(adConfig, "adBackgroundToFrontInterval", -1));
        assertEquals(0, (int) DataStoreUtilsKt.getData(adConfig, "adStopVPNInterval", -1));

        // An empty ad_config string leaves the stored values as they were.
        remoteConfig("");
        relaunch();
        assertTrue(DataStoreUtilsKt.getData(adConfig, "adHelpBottomSwitch", false));
        assertEquals(30, (int) DataStoreUtilsKt.getData(adConfig, "adLaunchInterval", -1));
    }
}
