// Stand-in for the OpenVPN engine (a device; not served by any registry here): the VPN service. I is the last state it reported;
// the DISCONNECT_VPN action stops the running VPN, which reports DISCONNECTED.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OpenVPNService extends Service {
    public static String I = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "de.blinkt.openvpn.DISCONNECT_VPN".equals(intent.getAction())) {
            c_2.l.l();
            c_2.k.destroy();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
