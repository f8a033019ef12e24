/*
 * OkHttp interceptor that copies each outgoing request and stamps it with client metadata headers
 * before passing it on. Locale, OS build and clock values are read fresh on every request. App
 * version, package name, advertising ID and carrier codes come from HttpClientManager's companion
 * accessors.
 */
package com.alratia.supervpn.common.network.interceptor;

import android.os.Build;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.alratia.supervpn.common.network.HttpClientManager;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public final class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        // header() replaces any existing value of the same name, so a caller-set x-req-id is
        // overwritten with a new random UUID on every pass through here.
        builder.header("x-req-id", UUID.randomUUID().toString());
        builder.header("x-app-version", HttpClientManager.Companion.getVersionName());
        builder.header("x-country", Locale.getDefault().getCountry());
        builder.header("x-lang", Locale.getDefault().getLanguage());
        builder.header("x-package-name", HttpClientManager.Companion.getPackageName());
        builder.header("x-adv-id", HttpClientManager.Companion.getAdvId());
        // Joins the platform and the API level; for example, SDK_INT 30 gives "android_30".
        builder.header("x-platform", "android" + "_" + Build.VERSION.SDK_INT);
        // Epoch milliseconds, turned into a decimal string by the empty-string concatenation.
        builder.header("x-timestamp", Calendar.getInstance().getTimeInMillis() + "");
        builder.header("x-mnc", HttpClientManager.Companion.getMnc());
        builder.header("x-mcc", HttpClientManager.Companion.getMcc());
        builder.header("x-mncmcc", HttpClientManager.Companion.getMncMcc());
        builder.header("x-phone-model", Build.MODEL);
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
