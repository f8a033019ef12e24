// Stand-in for the OpenVPN engine (a device; not served by any registry here): the log writer's thread (i) and handler (q).
package de.blinkt.openvpn.core;

import android.os.Handler;
import android.os.HandlerThread;

public class VpnStatus {
    public static HandlerThread i;
    public static Handler q;
}
