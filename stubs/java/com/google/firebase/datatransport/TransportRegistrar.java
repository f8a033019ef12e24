// Stand-in for Firebase datatransport (not served by any registry here): a(container) builds the transport component, bound to the
// container's Context.
package com.google.firebase.datatransport;

import android.content.Context;

import x5.s_2;

public class TransportRegistrar {
    public final Context context;

    private TransportRegistrar(Context context) {
        this.context = context;
    }

    public static TransportRegistrar a(s_2 container) {
        return new TransportRegistrar(container.a(Context.class));
    }
}
