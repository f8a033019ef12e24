package com.alratia.supervpn.vpn.bean;

import java.io.Serializable;

/**
 * Heartbeat request body that carries only the connect id.
 */
public final class PingHeartRequest implements Serializable {
    private String connectId;

    public PingHeartRequest(String connectId) {
        this.connectId = connectId;
    }
}
