/*
 * Holds app-wide constants, such as the location permission request code 1001.
 */
package com.alratia.supervpn.common.utils;

/**
 * 常亮统一存放的地方
 */
public final class ConstantField {
    private ConstantField() {

    }
    public static final ConstantField INSTANCE = new ConstantField();

    public static final int PERMISSION_LOCATION = 1001;
}
