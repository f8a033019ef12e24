// Stand-in for the OpenVPN engine (a device; not served by any registry here): starts a VPN run from an OpenVPN config. The run
// reports CONNECTED when the config names a remote ("remote <host> ..."); otherwise it stays
// unconnected until it is stopped.
package vpn;

import android.content.Context;
import android.os.RemoteException;

import de.blinkt.openvpn.core.c_2;

public class VpnService2 {
    public static void startVpn(Context context, String config, String region, String user, String pass) throws RemoteException {
        c_2 run = c_2.start(context);
        for (String line : config.split("\n")) {
            String[] words = line.trim().split("\\s+");
            if (words.length > 1 && words[0].equals("remote")) {
                run.report("CONNECTED");
                return;
            }
        }
    }
}
