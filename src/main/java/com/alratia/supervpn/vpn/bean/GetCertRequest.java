/*
 * Pairs a username with a server address for a certificate request.
 */
package com.alratia.supervpn.vpn.bean;

import java.io.Serializable;

public final class GetCertRequest implements Serializable {
    private String address;
    private String username;

    /**
     * The parameters come as username then address, the reverse of the field order. Neither is
     * checked for null.
     */
    public GetCertRequest(String username, String address) {
        this.username = username;
        this.address = address;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getUsername() {
        return this.username;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setUsername(String username) {
        this.username = username;
    }
}
