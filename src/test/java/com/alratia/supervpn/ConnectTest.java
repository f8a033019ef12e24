/*
 * Robolectric tests that drive the main screen's connect flow against a stub API server, starting
 * from the state agreedFreeUser sets up. Each test relaunches and waits before clicking, then
 * checks the status text, the dialogs, and the records and users the stub kept. The cases are a
 * successful connect, recreation with heartbeats, a refused permission, a dropped answer, a late
 * answer, a lost network, a premium server, a vanished account and a connect that never completes.
 */
package com.alratia.supervpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alratia.supervpn.common.ui.dialog.LoadingDialog;
import com.alratia.supervpn.common.utils.DeviceIdUtil;
import com.alratia.supervpn.common.utils.SpHelper;
import com.alratia.supervpn.vpn.bean.ServerInfo;

import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;

import stubs.api.ApiServer;

/** Connect to a VPN server from the main screen. */
public class ConnectTest extends Host {

    @Before
    public void agreed() throws Exception {
        agreedFreeUser();
    }

    @Test
    public void connectShowsTheConnectedScreenForTheServerOfTheApi() throws Exception {
        relaunch();
        // The wait lets the default region load, so that its name can be compared after
        // connecting.
        run(2000);
        String name = text(R.id.region_name_view);
        click("unconnect_view");
        run(SETTLE_MS);
        assertEquals("Connected", text(R.id.vpn_status_view));
        assertEquals(View.VISIBLE, top().findViewById(R.id.connected_layout).getVisibility());
        assertEquals(View.VISIBLE, top().findViewById(R.id.note_view).getVisibility());
        assertEquals(name, text(R.id.region_name_view));
        // The fragment's server has to match the newest stub record in three ways: same address, a
        // connect id equal to the record id, and the same username. Its password has to belong to
        // the stub user of that name.
        ServerInfo server = fragment().getDefaultServer();
        ApiServer.Record record = api.records().get(api.records().size() - 1);
        assertTrue(record.isOpen());
        assertEquals(server.getAddress(), record.address);
        assertEquals(record.id, server.getConnectId());
        assertEquals(record.username, server.getUname());
        assertTrue(api.users().stream().anyMatch(u -> u.username.equals(record.username) && u.password.equals(server.getPwd())));
        // The connected flag is also persisted in the shared preferences.
        assertTrue(SpHelper.INSTANCE.getSp().getBoolean("isVpnConnected", false));
    }

    @Test
    public void aRecreatedConnectedScreenKeepsItsServerAndHeartbeat() throws Exception {
        relaunch();
        run(2000);
        String name = text(R.id.region_name_view);
        click("unconnect_view");
        run(SETTLE_MS);
        ApiServer.Record record = api.records().get(api.records().size() - 1);
        recreate(); // the stored CONNECTED state is shown again
        run(1000);
        // The same region name after recreation shows that the server survived it.
        assertEquals(name, text(R.id.region_name_view));
        // Thirty seconds on the clock leave room for heartbeat pings, which the stub counts on
        // this connection's record.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        run(1000);
        assertTrue(record.pings > 0);
    }

    @Test
    public void deniedVpnPermissionAndCutOffAnswerEndTheConnectingDialog() throws Exception {
        relaunch();
        run(2000);
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE")); // the system asks the user
        click("unconnect_view");
        run(2000);
        assertTrue(dialog() instanceof LoadingDialog);
        // Request code 1 with RESULT_CANCELED plays the refused permission, after which the
        // loading dialog closes.
        fragment().onActivityResult(1, Activity.RESULT_CANCELED, null); // the user said no
        run(500);
        assertNull(dialog());

        // The stub drops its next answer to POST /v1/users, so the connect ends at the failure
        // message.
        api.dropNextAnswer("POST", "/v1/users");
        click("unconnect_view");
        run(2000);
        assertEquals(app.getString(R.string.connect_failed), text(R.id.message_tv));
    }

    @Test
    public void anAnswerArrivingAfterTheScreenClosedIsDropped() throws Exception {
        relaunch();
        run(2000);
        // The click, the finish and follow all run while this thread holds the lock on api.
        synchronized (api) { // the server answers once the screen is gone
            click("unconnect_view");
            top().finish();
            follow();
        }
        run(1000);
        // No activity is left, and the late answer reopens none.
        assertNull(top());
    }

    @Test
    public void noNetworkPremiumServerAndForbiddenAnswerRefuseTheConnect() throws Exception {
        relaunch();
        run(2000);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network info, NetworkUtil's activeNetworkInfo?.isConnected == true check
        // is false, so the connect stops at the network message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click("unconnect_view");
        run(500);
        assertEquals(app.getString(R.string.network_unavailable), text(R.id.message_tv));
        click("ok_view");
        // Restores the original network for the rest of the test.
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // Selecting this server ends at the premium-service message instead of a connect.
        fragment().newServer(new ServerInfo(3, "France", "fr-par", "127.0.0.4", "", null, null, "", "", null, 1));
        run(500);
        assertEquals(app.getString(R.string.cannot_enjoy_premium_service), text(R.id.message_tv));
        click("ok_view");

        int records = api.records().size();
        String uuid = DeviceIdUtil.getInstance().getDeviceId();
        // Removing this device's accounts makes the connect create a new one, which the loop below
        // waits for.
        api.users().stream().filter(u -> u.uuid.equals(uuid)).forEach(u -> api.removeUser(u.username));
        click("unconnect_view");
        ApiServer.User user = null;
        // Polls up to 500 times at 10 ms each, which is about five seconds.
        for (int i = 0; i < 500 && user == null; i++) { // the answer waits on the paused main looper
            Thread.sleep(10);
            user = api.users().stream().filter(u -> u.uuid.equals(uuid)).findFirst().orElse(null);
        }
        api.removeUser(user.username); // the account goes before the app asks for its connection
        run(SETTLE_MS);
        assertEquals(app.getString(R.string.service_not_available), text(R.id.message_tv));
        // No connection record was added for the removed account.
        assertEquals(records, api.records().size());
    }

    @Test
    public void connectThatNeverReachesConnectedStopsAfterTenSeconds() throws Exception {
        relaunch();
        run(2000);
        LocalBroadcastManager.getInstance(app).unregisterReceiver(fragment().getBroadcastReceiver()); // no state arrives
        click("unconnect_view");
        // At nine seconds the loading dialog is still up; three more seconds take the run past the
        // ten-second limit.
        run(9000);
        assertTrue(dialog() instanceof LoadingDialog);
        run(3000);
        assertEquals(app.getString(R.string.connect_failed), text(R.id.message_tv));
        assertEquals("DISCONNECTED", OpenVPNService.I); // the engine stopped the run
        // The fragment also reports the VPN as not started.
        assertFalse(fragment().isVpnStart());
    }
}
