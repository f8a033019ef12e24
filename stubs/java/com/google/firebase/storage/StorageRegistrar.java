// Stand-in for Firebase Storage (not served by any registry here): a(container) builds the storage component, bound to the
// container's Context.
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;

public class StorageRegistrar {
    public final Context context;

    private StorageRegistrar(Context context) {
        this.context = context;
    }

    public static StorageRegistrar a(ComponentContainer container) {
        return new StorageRegistrar(container.get(Context.class));
    }
}
