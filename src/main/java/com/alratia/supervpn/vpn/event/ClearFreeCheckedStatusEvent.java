/*
 * Empty event; when it arrives, FreeFragment clears its adapter's checked marks.
 */
package com.alratia.supervpn.vpn.event;

import com.alratia.supervpn.event.BaseEvent;

public final class ClearFreeCheckedStatusEvent extends BaseEvent {
}
