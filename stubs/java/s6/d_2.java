// Stand-in for Firebase heartbeat (not served by any registry here): heartbeat consumer, a type the container hands out.
package s6;

public interface d_2 {
}
