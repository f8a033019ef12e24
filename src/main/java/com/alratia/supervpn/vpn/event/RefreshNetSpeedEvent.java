package com.alratia.supervpn.vpn.event;

import com.alratia.supervpn.event.BaseEvent;

/**
 * Handled by MainActivity to refresh the shown network speed.
 */
public final class RefreshNetSpeedEvent extends BaseEvent {
}
