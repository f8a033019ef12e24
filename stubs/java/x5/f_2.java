// Stand-in for Firebase components (not served by any registry here): ComponentFactory, builds a component from the container.
package x5;

public interface f_2 {
    Object d(s_2 container);
}
