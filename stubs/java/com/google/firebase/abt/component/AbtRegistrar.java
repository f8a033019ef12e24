// Stand-in for Firebase A/B Testing (not served by any registry here): builds the ABT component from the container.
package com.google.firebase.abt.component;

import android.content.Context;

import app.registry.ProviderHolder;

import x5.s_2;

public class AbtRegistrar {
    public static ProviderHolder a(s_2 container) {
        return new ProviderHolder(container.a(Context.class), container.b(s5.a_2.class));
    }
}
