/*
 * Marks the main fragment as reloading after a disconnect, then asks it to load a full-screen ad.
 */
package com.alratia.supervpn

internal class ReloadFullScreenAdRunnable(private val mainFragment:MainFragment):
    Runnable {
    override fun run() {
        mainFragment.reloadForDisconnect = true
        mainFragment.loadFullScreenAd()
    }
}
