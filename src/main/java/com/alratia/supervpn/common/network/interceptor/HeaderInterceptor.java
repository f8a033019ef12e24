package com.alratia.supervpn.common.network.interceptor;

import android.os.Build;

import c9.p;
import c9.t_2;
import c9.y;

import com.alratia.supervpn.common.network.HttpClientManager;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public final class HeaderInterceptor implements p {
    @Override
    public y intercept(p.a_2 chain) throws IOException {
        t_2 original = chain.request();
        // Headers go on a copy built from the original request; every call gets a fresh request id
        // and the current timestamp.
        t_2.a_2 builder = new t_2.a_2(original);
        builder.b("x-req-id", UUID.randomUUID().toString());
        builder.b("x-app-version", HttpClientManager.Companion.getVersionName());
        builder.b("x-country", Locale.getDefault().getCountry());
        builder.b("x-lang", Locale.getDefault().getLanguage());
        builder.b("x-package-name", HttpClientManager.Companion.getPackageName());
        builder.b("x-adv-id", HttpClientManager.Companion.getAdvId());
        // Gives, for example, "android_33" on API level 33.
        builder.b("x-platform", "android" + "_" + Build.VERSION.SDK_INT);
        // Milliseconds since the epoch, sent as a decimal string.
        builder.b("x-timestamp", Calendar.getInstance().getTimeInMillis() + "");
        builder.b("x-mnc", HttpClientManager.Companion.getMnc());
        builder.b("x-mcc", HttpClientManager.Companion.getMcc());
        builder.b("x-mncmcc", HttpClientManager.Companion.getMncMcc());
        builder.b("x-phone-model", Build.MODEL);
        t_2 newRequest = builder.a();
        return chain.a(newRequest);
    }
}
