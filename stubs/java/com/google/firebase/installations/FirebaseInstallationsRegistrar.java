// Stand-in for Firebase Installations (not served by any registry here): a(container) builds the installations component, bound to the
// container's Context.
package com.google.firebase.installations;

import android.content.Context;

import x5.s_2;

public class FirebaseInstallationsRegistrar {
    public final Context context;

    private FirebaseInstallationsRegistrar(Context context) {
        this.context = context;
    }

    public static FirebaseInstallationsRegistrar a(s_2 container) {
        return new FirebaseInstallationsRegistrar(container.a(Context.class));
    }
}
