// Stand-in for Firebase heartbeat (served in firebase-common, which stays out: its registrar lacks the a and b that the code
// calls): heartbeat consumer, a type the container hands out.
package s6;

public interface d_2 {
}
