/*
 * Holds the single uuid sent in a create-user request. Both the constructor and the setter accept
 * null.
 */
package com.alratia.supervpn.vpn.bean;

import java.io.Serializable;

public final class CreateUserRequest implements Serializable {
    private String uuid;

    public CreateUserRequest(String uuid) {
        this.uuid = uuid;
    }

    public final String getUuid() {
        return this.uuid;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
