// Stand-in for play-services basement (not served by any registry here): Base64 decoding.
package com.google.android.gms.common.util;

import android.util.Base64;

public final class Base64Utils {

    public static byte[] decode(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
