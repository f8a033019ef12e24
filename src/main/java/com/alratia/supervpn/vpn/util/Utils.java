/*
 * Builds an android.resource URI string for a resource id, using the generated R class's package
 * as the authority.
 */
package com.alratia.supervpn.vpn.util;

import android.net.Uri;

import com.alratia.supervpn.R;

import kotlin.jvm.internal.Intrinsics;

public final class Utils {
    public static final Utils INSTANCE = new Utils();

    private Utils() {
    }

    public static final String getImgURL(int resId) {
        String uri = Uri.parse("android.resource://" + R.class.getPackage().getName() + '/' + resId).toString();
        Intrinsics.checkNotNullExpressionValue(uri, "parse(\"android.resource:…)\n            .toString()");
        return uri;
    }
}
