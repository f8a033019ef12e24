package com.alratia.supervpn.common.network.interceptor;

import c9.p;
import c9.t_2;
import c9.y;

import java.io.IOException;

/**
 * Passes each request on unchanged and returns the response exactly as received.
 */
public final class ErrorInterceptor implements p {
    @Override
    public y intercept(p.a_2 chain) throws IOException {
        t_2 request = chain.request();
        y response = chain.a(request);
        return response;
    }
}
