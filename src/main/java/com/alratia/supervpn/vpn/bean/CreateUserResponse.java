/*
 * Holds the fields returned when a user is created: a charge status number plus strings for
 * timestamps, email, credentials, expiry and uuid. The class has only the implicit no-argument
 * constructor, so every value arrives through a setter or by the fields being filled directly.
 * Unset strings stay null and charge_status stays 0.
 */
package com.alratia.supervpn.vpn.bean;

import java.io.Serializable;

public final class CreateUserResponse implements Serializable {
    /**
     * Read as a plain int. This class gives no meaning to any particular value, and 0 also means
     * never set.
     */
    private int charge_status;
    private String createdAt;
    private String email;
    private String expired_time;
    private String password;
    private String updatedAt;
    private String username;
    private String uuid;

    public final int getCharge_status() {
        return this.charge_status;
    }

    public final String getCreatedAt() {
        return this.createdAt;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getExpired_time() {
        return this.expired_time;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getUpdatedAt() {
        return this.updatedAt;
    }

    public final String getUsername() {
        return this.username;
    }

    public final String getUuid() {
        return this.uuid;
    }

    public final void setCharge_status(int charge_status) {
        this.charge_status = charge_status;
    }

    public final void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
