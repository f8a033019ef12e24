// Stand-in for the OpenVPN engine (a device; not served by any registry here): the engine, which l and k always hold.
// start() begins a run; l() ends the running one, reporting DISCONNECTED once, and is quiet when none runs;
// destroy() leaves the engine ready for the next run. Each state goes out as the local broadcast
// "connectionState". No tunnel runs, so no bytes flow.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;

public class c_2 {
    public static final c_2 l = new c_2();
    public static final c_2 k = l;

    private Context context;
    private long startedAt;
    private boolean running;

    public static c_2 start(Context context) {
        l.context = context.getApplicationContext();
        l.startedAt = SystemClock.elapsedRealtime();
        l.running = true;
        return l;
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
        if (running) {
            running = false;
            report("DISCONNECTED");
        }
    }

    public void destroy() {
        running = false;
    }
}
