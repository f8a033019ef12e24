// Stand-in for Firebase datatransport (not served by any registry here): a function from one value to another.
package t3;

public interface d_2 {
    Object apply(Object input);
}
