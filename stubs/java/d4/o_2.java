// Stand-in for Firebase datatransport (the served store's function type is package-private): the function type its store
// callbacks use.
package d4;

public final class o_2 {
    public interface a_2 {
        Object apply(Object input);
    }
}
