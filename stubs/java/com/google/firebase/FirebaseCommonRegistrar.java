// Stand-in for Firebase common (the served one builds these strings in private methods): the version and installer strings it
// reports about the app.
package com.google.firebase;

import android.content.Context;

public class FirebaseCommonRegistrar {
    // The SDK level the app targets.
    public static String a(Context context) {
        return String.valueOf(context.getApplicationInfo().targetSdkVersion);
    }

    // A package name made safe for a user agent string: spaces and slashes become underscores.
    public static String b(String name) {
        return name.replace(' ', '_').replace('/', '_');
    }
}
