/*
 * Checks how the main fragment handles servers after a relaunch: the default server's name,
 * measured delay and icon, the toast shown when the server-list answer is cut off, and the order
 * testNetSpeed gives a list. Every test begins from agreedFreeUser in setup and waits two seconds
 * for the fetch and the pings to finish. The api object can drop a chosen answer, so a failure can
 * be forced for one request.
 */
package com.alratia.supervpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.alratia.supervpn.vpn.bean.ServerInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** On start the main screen fetches the servers, pings each, sorts them by delay and offers the fastest. */
public class ServerListOnStartTest extends Host {

    @Before
    public void agreed() throws Exception {
        agreedFreeUser();
    }

    @Test
    public void startShowsTheDefaultServerWithItsMeasuredDelay() throws Exception {
        relaunch();
        run(2000);
        ServerInfo server = fragment().getDefaultServer();
        assertEquals(server.getName(), text(R.id.region_name_view));
        // netSpeed holds only digits, the delay in milliseconds. The delay view shows it with "
        // ms" appended.
        assertTrue(server.getNetSpeed(), server.getNetSpeed().matches("\\d+")); // a reply of the system's ping
        assertEquals(server.getNetSpeed() + " ms", text(R.id.time_delay_view));
        // Icon URLs point at the test server, and the icon view ends up with a loaded drawable.
        assertTrue(server.getIcon().startsWith(api.baseUrl()));
        assertNotNull(((ImageView) top().findViewById(R.id.region_icon_view)).getDrawable());
    }

    @Test
    public void aServerListCutOffMidwayEndsInTheNetworkErrorToast() throws Exception {
        // Has to be set before relaunch, because the list is fetched on start.
        api.dropNextAnswer("GET", "/v1/servers");
        relaunch();
        run(2000);
        assertNull(dialog()); // no loading dialog left
        assertTrue(texts(ShadowToast.getLatestToast().getView(), new ArrayList<>()).contains(app.getString(R.string.network_error)));
    }

    @Test
    public void serversSortByDelayWithNoReadingLast() throws Exception {
        relaunch();
        run(2000);
        ArrayList<ServerInfo> list = new ArrayList<>(List.of(server("Nowhere", ""), server("Japan", "127.0.0.3")));
        fragment().testNetSpeed(list, "none");
        run(1000);
        assertEquals("Japan", list.get(0).getName());
        assertEquals("999999999", list.get(1).getNetSpeed());
        assertEquals("Japan", text(R.id.region_name_view));

        // When no server gives a reading, the first one is still shown, with "-- ms" in place of a
        // delay.
        list = new ArrayList<>(List.of(server("Nowhere", "")));
        fragment().testNetSpeed(list, "none");
        run(1000);
        assertEquals("Nowhere", text(R.id.region_name_view));
        assertEquals("-- ms", text(R.id.time_delay_view));
    }

    private static ServerInfo server(String name, String address) {
        // Only the name and address matter here; the other fields are empty, null or zero.
        return new ServerInfo(0, name, "", address, "", null, null, "", "", null, 0);
    }
}
