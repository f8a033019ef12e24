/*
 * Holds a server's reply to a traffic report: the address, username and virtual address, start and
 * end times as unparsed strings, and the byte totals sent and received. With only the implicit
 * constructor, unset strings stay null and the counters stay 0, so a 0 cannot be told apart from a
 * missing value.
 */
package com.alratia.supervpn.vpn.bean;

import java.io.Serializable;

public final class ReportVpnDataResponse implements Serializable {
    private String address;
    private long bytes_received;
    private long bytes_sent;
    private String end_time;
    private String start_time;
    private String username;
    private String virtual_address;

    public final String getAddress() {
        return this.address;
    }

    public final long getBytes_received() {
        return this.bytes_received;
    }

    public final long getBytes_sent() {
        return this.bytes_sent;
    }

    public final String getEnd_time() {
        return this.end_time;
    }

    public final String getStart_time() {
        return this.start_time;
    }

    public final String getUsername() {
        return this.username;
    }

    public final String getVirtual_address() {
        return this.virtual_address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setBytes_received(long bytes_received) {
        this.bytes_received = bytes_received;
    }

    public final void setBytes_sent(long bytes_sent) {
        this.bytes_sent = bytes_sent;
    }

    public final void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public final void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final void setVirtual_address(String virtual_address) {
        this.virtual_address = virtual_address;
    }
}
