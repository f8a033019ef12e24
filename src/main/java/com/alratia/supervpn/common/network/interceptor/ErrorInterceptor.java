/*
 * OkHttp interceptor that forwards each request to the next link in the chain unchanged and
 * returns that response as it is.
 */
package com.alratia.supervpn.common.network.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public final class ErrorInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        return response;
    }
}
