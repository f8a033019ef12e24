// Stand-in for Firebase A/B Testing (the served registrar builds it in a private method): builds the ABT component from the container.
package com.google.firebase.abt.component;

import android.content.Context;

import app.registry.ProviderHolder;

import com.google.firebase.components.ComponentContainer;

public class AbtRegistrar {
    public static ProviderHolder a(ComponentContainer container) {
        return new ProviderHolder(container.get(Context.class), container.getProvider(s5.a_2.class));
    }
}
