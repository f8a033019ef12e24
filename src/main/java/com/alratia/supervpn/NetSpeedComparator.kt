/*
 * Sorts server entries by net speed in ascending order, comparing each speed after converting it
 * to Int.
 */
package com.alratia.supervpn

import com.alratia.supervpn.vpn.bean.ServerInfo

class NetSpeedComparator<T> : Comparator<ServerInfo> {
    override fun compare(server: ServerInfo, t1: ServerInfo): Int {
        return compareValues(server.netSpeed.toInt(), t1.netSpeed.toInt())
    }

}
