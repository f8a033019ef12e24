// Stand-in for Firebase platform info (served in firebase-common, which stays out: its registrar lacks the a and b that the code
// calls): user agent publisher, a type the container hands out.
package c7;

public interface g_2 {
}
