// Stand-in for Firebase datatransport (the served registrar builds it in a private method): a(container) builds the transport component, bound to the
// container's Context.
package com.google.firebase.datatransport;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;

public class TransportRegistrar {
    public final Context context;

    private TransportRegistrar(Context context) {
        this.context = context;
    }

    public static TransportRegistrar a(ComponentContainer container) {
        return new TransportRegistrar(container.get(Context.class));
    }
}
