/*
 * Drives the disconnect flow through Host: each test connects as a free user who has agreed to the
 * terms, then taps the connected view and confirms the dialog. The record the API server listed
 * last after connecting stands for that connection. The tests check the report screen, the
 * record's open flag and byte totals, and the report banner falling back while offline. They also
 * check that a cut-off report answer still opens the report, and that confirming after the server
 * closed the record fails.
 */
package com.alratia.supervpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.alratia.supervpn.common.utils.DataStoreUtilsKt;
import com.alratia.supervpn.vpn.activity.ReportVpnDataActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubs.api.ApiServer;

/** Disconnect on confirm, the traffic report to the API, and the report screen. */
public class DisconnectReportTest extends Host {

    /**
     * Each test starts with cleared preferences, privacy agreed, no paid status and no VPN
     * running, as Host.agreedFreeUser sets them.
     */
    @Before
    public void agreed() throws Exception {
        agreedFreeUser();
    }

    /**
     * Relaunches, taps the disconnected view and waits SETTLE_MS (5000 ms) until the status reads
     * "Connected". It then takes the last record the API server lists as this connection's.
     */
    private ApiServer.Record connect() throws Exception {
        relaunch();
        run(2000);
        click("unconnect_view");
        run(SETTLE_MS);
        assertEquals("Connected", text(R.id.vpn_status_view));
        return api.records().get(api.records().size() - 1);
    }

    @Test
    public void confirmedDisconnectReportsTheTrafficAndShowsTheReport() throws Exception {
        ApiServer.Record record = connect();
        run(2000);
        // Tapping the connected view asks for confirmation first, so the dialog's message is
        // checked before OK is tapped.
        click("connected_view");
        run(500);
        assertEquals(app.getString(R.string.dialog_confirm_disconnect), text(R.id.message_tv));
        click("ok_view");
        run(SETTLE_MS);

        assertEquals(ReportVpnDataActivity.class, top().getClass());
        assertEquals("Germany", text(R.id.region_name_view));
        // About 2000 ms plus SETTLE_MS of device time passed while connected, so the duration
        // shown is above zero.
        assertNotEquals("00:00:00", text(R.id.durationTv));
        assertEquals("0 B", text(R.id.byteInTv)); // the stand-in's tunnel carries no traffic
        // Confirming closed the server's record, and with no traffic its sent and received totals
        // are still zero.
        assertFalse(record.isOpen());
        assertEquals(0, record.bytesSent + record.bytesReceived);

        // Back leaves the report for the main screen, whose status is back to the disconnected
        // "Connect".
        click("back_view");
        run(1000);
        assertEquals(MainActivity.class, top().getClass());
        assertEquals("Connect", text(R.id.vpn_status_view));

        // The report body with totals, as gotoReportPage sends the engine's: bytes in are the server's bytes sent.
        fragment().reportVpnData(record.id, "Germany", record.address, 1536, 2048);
        // Gives the report request time to reach the server before its totals are read.
        run(1000);
        assertEquals(1536, record.bytesSent);
        assertEquals(2048, record.bytesReceived);
    }

    @Test
    public void offlineTheReportBannerTriesItsFallbackOnceAndStops() throws Exception {
        // A remote config whose ad_config value is itself a JSON string switching the report's
        // bottom banner on; the remote.config property points the app at this file.
        File config = File.createTempFile("remote", ".json");
        config.deleteOnExit();
        Files.writeString(config.toPath(), "{\"ad_config\": \"{\\\"adReportBottomSwitch\\\": true}\"}");
        System.setProperty("remote.config", config.getPath());
        try {
            connect();
            // The network goes away only after connecting, so the connection itself still works
            // and only banner loads fail.
            offline();
            click("connected_view");
            run(500);
            click("ok_view");
            run(SETTLE_MS);
            assertEquals(ReportVpnDataActivity.class, top().getClass());
            // Host.assertBannerEndsOn checks the banner holds this unit and is still the same view
            // 3000 ms later.
            assertBannerEndsOn("YOUR_REPORT_BANNER_FALLBACK_AD_UNIT_ID");
        } finally {
            System.clearProperty("remote.config");
            DataStoreUtilsKt.putData(DataStoreUtilsKt.getAdConfig(app), "adReportBottomSwitch", false); // the stored ad config outlives a test
        }
    }

    @Test
    public void aReportAnswerCutOffMidwayStillShowsTheReport() throws Exception {
        connect();
        // The answer to the next report PUT is cut off midway; the report screen must still come
        // up.
        api.dropNextAnswer("PUT", "/v1/appConnRecords");
        click("connected_view");
        run(500);
        click("ok_view");
        run(SETTLE_MS);
        assertEquals(ReportVpnDataActivity.class, top().getClass());
    }

    @Test
    public void confirmAfterTheVpnEndedFailsWithoutReport() throws Exception {
        ApiServer.Record record = connect();
        click("connected_view");
        run(500);
        api.close(record.id); // meanwhile the server ends the connection at the next heartbeat
        // Moving the device clock 30 s makes the next heartbeat run. It finds the record closed,
        // so the VPN has ended before OK is tapped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        run(1000);
        click("ok_view");
        run(1000);
        // OK then shows the failure message in the dialog, and no report screen opens.
        assertEquals(app.getString(R.string.disconnect_failed), text(R.id.message_tv));
        assertEquals(MainActivity.class, top().getClass());
    }
}
