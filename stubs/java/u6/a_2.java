// Stand-in for Firebase components (not served by any registry here): Deferred; a_3 is told when a provider is available.
package u6;

public interface a_2 {
    interface a_3 {
        void e(b_2 provider);
    }
}
