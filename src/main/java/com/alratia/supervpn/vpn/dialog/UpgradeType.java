/*
 * Holds the integer codes for the upgrade dialog's cases: forced upgrade, optional upgrade,
 * already latest, and failed.
 */
package com.alratia.supervpn.vpn.dialog;

public final class UpgradeType {
    public static final int TYPE_FAILED = 4;
    public static final int TYPE_FORCE_VERSION = 1;
    public static final UpgradeType INSTANCE = new UpgradeType();
    public static final int TYPE_NEW_VERSION = 2;
    public static final int TYPE_IS_LATEST = 3;

    private UpgradeType() {
    }
}
