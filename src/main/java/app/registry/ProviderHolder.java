/*
 * Keeps the given provider and an initially empty entries map; the context argument is not stored.
 */
package app.registry;

import android.content.Context;

import com.google.firebase.inject.Provider;

import java.util.HashMap;

public final class ProviderHolder {
    public final Provider<s5.a_2> provider;
    public final HashMap entries = new HashMap();

    public ProviderHolder(Context context, Provider<s5.a_2> provider) {
        this.provider = provider;
    }
}
