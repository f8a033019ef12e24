/*
 * Empty event that FreeFragment sends when a free server is tapped.
 */
package com.alratia.supervpn.vpn.event;

import com.alratia.supervpn.event.BaseEvent;

public final class ClearVipCheckedStatusEvent extends BaseEvent {
}
