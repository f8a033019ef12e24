/*
 * Event carrying one mutable boolean payment result, set by the constructor and readable or
 * replaceable through its accessors.
 */
package com.alratia.supervpn.vpn.event;

import com.alratia.supervpn.event.BaseEvent;

public final class GooglePayResultEvent extends BaseEvent {

    private boolean payResult;

    public GooglePayResultEvent(boolean payResult) {
        this.payResult = payResult;
    }

    public final boolean getPayResult() {
        return this.payResult;
    }

    public final void setPayResult(boolean payResult) {
        this.payResult = payResult;
    }
}
