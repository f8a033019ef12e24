package com.alratia.supervpn;

import android.os.SystemClock;

import org.junit.Test;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;

/**
 * The start: run it with {@code mvn -q test -Dtest=Launch -Dtaps=agree_view}; taps are view id
 * names, {@code <id>:<words>} (the words shown on or inside that view), {@code back},
 * {@code wait:<seconds>} and {@code relaunch}, in order. Every screen that
 * comes up is printed with its visible texts and saved as target/screens/NNN-<Activity>.png.
 */
public class Launch extends Host {

    @Test
    public void launch() throws Exception {
        screenshots = true;
        screens.mkdirs();
        for (File old : screens.listFiles()) {
            old.delete();
        }
        ShadowVpnService.setPrepareResult(null); // the user allowed the app's VPN before (no system consent screen here)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // a device's clock shows the date; the app reads Robolectric's, which starts near 0
        installProviders();
        relaunch();
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            System.out.println("> " + tap);
            int before = prints;
            if (tap.equals("back")) {
                back();
            } else if (tap.startsWith("wait:")) {
                run((long) (Double.parseDouble(tap.substring(5)) * 1000));
                continue;
            } else if (tap.equals("relaunch")) {
                relaunch();
                continue;
            } else {
                click(tap);
            }
            run(SETTLE_MS);
            if (prints == before) {
                show(true); // the screen after a tap, once settled, is printed even when it stays the same
            }
        }
    }

}
