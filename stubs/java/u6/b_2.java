// Stand-in for Firebase components (not served by any registry here): Provider, gives a component on demand.
package u6;

public interface b_2<T> {
    T get();
}
