/*
 * Subclasses post themselves through send() to the shared default EventBus.
 */
package com.alratia.supervpn.event;

public abstract class BaseEvent {
    public final void send() {
        Bus.INSTANCE.post(this);
    }
}
