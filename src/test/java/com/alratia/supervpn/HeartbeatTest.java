/*
 * Checks the heartbeat the app sends while connected, counted as pings on the API server's record.
 * pass moves the device clock, then runs the looper for 1000 ms so whatever fell due runs. The
 * first test checks that the pings follow a 30 s period, and that the app disconnects once the
 * server closes the record. The second checks that a free connection ends at ten minutes while a
 * paid one stays up.
 */
package com.alratia.supervpn;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.android.billingclient.api.Paid;

import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import stubs.api.ApiServer;

/** The heartbeat service while connected (the API's ping interval is 30 s). */
public class HeartbeatTest extends Host {

    @Before
    public void agreed() throws Exception {
        agreedFreeUser();
    }

    /**
     * Reads the status text from the activity in front, so it needs an activity in front.
     */
    private String status() {
        return ((TextView) top().findViewById(R.id.vpn_status_view)).getText().toString();
    }

    private ApiServer.Record connect() throws Exception {
        relaunch();
        run(2000);
        click("unconnect_view");
        run(SETTLE_MS);
        assertEquals("Connected", status());
        return api.records().get(api.records().size() - 1);
    }

    /** The device's clock moves on; what fell due meanwhile runs. */
    private void pass(Duration time) throws Exception {
        ShadowSystemClock.advanceBy(time);
        run(1000);
    }

    @Test
    public void heartbeatsWhileConnectedUntilTheServerClosesTheRecord() throws Exception {
        ApiServer.Record record = connect();
        // At about 25 s no ping has been sent yet. Ten seconds more crosses 30 s for the first
        // ping, and 30 s more brings the second.
        pass(Duration.ofSeconds(20)); // connected ~5 s ago: the period is the API's 30 s
        assertEquals(0, record.pings);
        pass(Duration.ofSeconds(10));
        assertEquals(1, record.pings);
        pass(Duration.ofSeconds(30));
        assertEquals(2, record.pings);
        assertEquals("Connected", status());

        // With the record closed, the next heartbeat ends the VPN: the status returns to "Connect"
        // and OpenVPNService.I is emptied.
        api.close(record.id);
        pass(Duration.ofSeconds(30));
        assertEquals("Connect", status());
        assertEquals("", OpenVPNService.I);
    }

    @Test
    public void freeUserIsDisconnectedAfterTenMinutesVipIsNot() throws Exception {
        connect();
        // Connecting took SETTLE_MS after the tap, so 570 s more leaves the free connection just
        // under 600 s; the next 30 s passes the ten-minute limit.
        pass(Duration.ofSeconds(570));
        assertEquals("Connected", status());
        pass(Duration.ofSeconds(30));
        assertEquals("Connect", status());

        // With paid status on, a new connection survives past ten minutes. The two passes give two
        // pings, one each, though the first one jumps 600 s.
        Paid.set(true);
        ApiServer.Record record = connect();
        pass(Duration.ofMinutes(10));
        pass(Duration.ofSeconds(30));
        assertEquals("Connected", status());
        assertEquals(2, record.pings);
    }
}
