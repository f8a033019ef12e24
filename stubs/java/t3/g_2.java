// Stand-in for Firebase datatransport (not served by any registry here): told of a failure.
package t3;

public interface g_2 {
    void f(Exception e);
}
