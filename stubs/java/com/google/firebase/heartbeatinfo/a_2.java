// Stand-in for Firebase heartbeat (served in firebase-common, which stays out: its registrar lacks the a and b that the code
// calls): the heartbeat info component, holding what it was built from.
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.inject.Provider;

import java.util.Set;

public class a_2 {
    public final Context context;
    public final String persistenceKey;
    public final Set<s6.d_2> consumers;
    public final Provider<c7.g_2> userAgentProvider;

    public a_2(Context context, String persistenceKey, Set<s6.d_2> consumers, Provider<c7.g_2> userAgentProvider) {
        this.context = context;
        this.persistenceKey = persistenceKey;
        this.consumers = consumers;
        this.userAgentProvider = userAgentProvider;
    }
}
