// Stand-in for the OpenVPN engine (a device; not served by any registry here): one VPN run. l and k hold the running one;
// l() ends it, reporting DISCONNECTED once, and destroy() clears l and k. Each state goes out as
// the local broadcast "connectionState". No tunnel runs, so no bytes flow.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;

public class c_2 {
    public static c_2 l;
    public static c_2 k;

    private Context context;
    private long startedAt;
    private boolean ended;

    public static c_2 start(Context context) {
        c_2 run = new c_2();
        run.context = context.getApplicationContext();
        run.startedAt = SystemClock.elapsedRealtime();
        l = run;
        k = run;
        return run;
    }

    public void report(String state) {
        OpenVPNService.I = state;
        long seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000;
        Intent intent = new Intent("connectionState")
                .putExtra("state", state)
                .putExtra("duration", String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))
                .putExtra("lastPacketReceive", "0")
                .putExtra("byteIn", "0 B - 0 B/s")
                .putExtra("byteOut", "0 B - 0 B/s")
                .putExtra("totalByteInToByte", 0L)
                .putExtra("totalByteOutToByte", 0L);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void l() {
        if (!ended) {
            ended = true;
            report("DISCONNECTED");
        }
    }

    public void destroy() {
        if (l == this) {
            l = null;
        }
        if (k == this) {
            k = null;
        }
    }
}
