// Stand-in for Firebase Storage (not served by any registry here): a(container) builds the storage component, bound to the
// container's Context.
package com.google.firebase.storage;

import android.content.Context;

import x5.s_2;

public class StorageRegistrar {
    public final Context context;

    private StorageRegistrar(Context context) {
        this.context = context;
    }

    public static StorageRegistrar a(s_2 container) {
        return new StorageRegistrar(container.a(Context.class));
    }
}
