package app.registry;

import android.content.Context;

import java.util.HashMap;

public final class ProviderHolder {
    public final u6.b_2<s5.a_2> provider;
    /**
     * The context argument is not stored; only the provider is kept.
     */
    public final HashMap entries = new HashMap();

    public ProviderHolder(Context context, u6.b_2<s5.a_2> provider) {
        this.provider = provider;
    }
}
