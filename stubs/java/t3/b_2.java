// Stand-in for Firebase datatransport (not served by any registry here): the value d4.o_2.i holds; nothing is called on it.
package t3;

public final class b_2 {
}
