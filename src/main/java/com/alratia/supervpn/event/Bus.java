/*
 * Wraps the default greenrobot EventBus: post delivers an event to its subscribers, while the two
 * static methods add or remove an object's @Subscribe methods.
 */
package com.alratia.supervpn.event;

import org.greenrobot.eventbus.EventBus;

public final class Bus {
    private Bus() {
    }
    public static final Bus INSTANCE = new Bus();

    public final void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static final void registerEventFor(Object any) {
        EventBus.getDefault().register(any);
    }

    public static final void unregisterEventFor(Object any) {
        EventBus.getDefault().unregister(any);
    }
}
