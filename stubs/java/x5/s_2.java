// Stand-in for Firebase components (not served by any registry here): ComponentContainer, hands out the components it was given,
// keyed by class.
package x5;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class s_2 {
    private final Map<Class<?>, Object> components;

    public s_2(Map<Class<?>, Object> components) {
        this.components = components;
    }

    public <T> T a(Class<T> type) {
        return type.cast(components.get(type));
    }

    // Every component that is an instance of the type.
    public <T> Set<T> d(Class<T> type) {
        Set<T> all = new HashSet<>();
        for (Object component : components.values()) {
            if (type.isInstance(component)) {
                all.add(type.cast(component));
            }
        }
        return all;
    }

    public <T> u6.b_2<T> b(Class<T> type) {
        return () -> a(type);
    }
}
