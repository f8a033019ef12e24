/*
 * Holds a certificate string together with its address, an id and a ping interval.
 */
package com.alratia.supervpn.vpn.bean;

import java.io.Serializable;

public final class GetCertResponse implements Serializable {
    private String address;
    private String cert;
    private String id;
    /**
     * Defaults to 10 when nothing sets it, so a caller that reads it before any setter runs gets
     * 10. The unit is not stated here.
     */
    private long pingInterval = 10;

    public final String getAddress() {
        return this.address;
    }

    public final String getCert() {
        return this.cert;
    }

    public final String getId() {
        return this.id;
    }

    public final long getPingInterval() {
        return this.pingInterval;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setCert(String cert) {
        this.cert = cert;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setPingInterval(long pingInterval) {
        this.pingInterval = pingInterval;
    }
}
