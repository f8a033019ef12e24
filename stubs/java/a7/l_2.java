// Stand-in for Firebase Crashlytics (not served by any registry here): holder of c, read by a task continuation; nothing is called on it.
package a7;

public final class l_2 {
    public static final l_2 c = new l_2();
}
