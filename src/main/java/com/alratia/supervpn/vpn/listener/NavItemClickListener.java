/*
 * Callback for a tap on a list item, given by its adapter position.
 */
package com.alratia.supervpn.vpn.listener;

public interface NavItemClickListener {
    void clickedItem(int position);
}
