/*
 * Event pairing a server address with a speed text, both plain strings stored as given. No format
 * or check is applied, and either may be replaced after construction.
 */
package com.alratia.supervpn.vpn.event;

import com.alratia.supervpn.event.BaseEvent;

public final class NetSpeedEvent extends BaseEvent {
    private String address;
    private String netSpeed;

    public NetSpeedEvent(String address, String netSpeed) {
        this.address = address;
        this.netSpeed = netSpeed;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getNetSpeed() {
        return this.netSpeed;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setNetSpeed(String netSpeed) {
        this.netSpeed = netSpeed;
    }
}
