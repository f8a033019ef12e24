// Stand-in for Firebase Remote Config (not served by any registry here): the values are the JSON
// object in the file named by the system property remote.config, read on each fetchAndActivate;
// with no property there are no values.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private JSONObject values = new JSONObject();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * The result is true when the activated values differ from the ones before. A file that cannot
     * be read or parsed fails the task and keeps the old values.
     */
    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty("remote.config");
        try {
            JSONObject fetched = path == null ? new JSONObject() : new JSONObject(Files.readString(Paths.get(path)));
            boolean changed = !fetched.toString().equals(values.toString());
            values = fetched;
            return Tasks.forResult(changed);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /**
     * A JSON object or array value comes back as its JSON text; an absent key gives "".
     */
    public String getString(String key) {
        return values.optString(key, "");
    }

    public Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        for (Iterator<String> it = values.keys(); it.hasNext(); ) {
            String key = it.next();
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        return keys;
    }
}
