/*
 * Formats a byte count as a human-readable size in 1024-based units.
 */
package com.alratia.supervpn.vpn.util;

import java.text.DecimalFormat;

public final class ByteUtil {
    public static final ByteUtil INSTANCE = new ByteUtil();

    private ByteUtil() {
    }

    public final String readableFileSize(long bytes) {
        if (bytes <= 0) {
            return "0";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // Index of the largest 1024-based unit that fits
        int exponent = (int) (Math.log10(bytes) / Math.log10(1024.0d));
        // For example 1536 bytes gives exponent 1 and 1536/1024 = 1.5, printed as "1.5KB" with no
        // space.
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024.0d, exponent)) + units[exponent];
    }
}
