package com.alratia.supervpn.vpn.view;

/**
 * Starts slowly, speeds up and eases into the end: the curve cubic-bezier(0.4, 0, 0.2, 1) sampled
 * at steps of 0.1.
 */
final class FastOutSlowInInterpolator extends LookupTableInterpolator {
    private static final float[] VALUES = {0f, 0.0259f, 0.1339f, 0.3673f, 0.6136f, 0.7756f, 0.876f, 0.9382f, 0.9753f, 0.9944f, 1f};

    FastOutSlowInInterpolator() {
        super(VALUES);
    }
}
