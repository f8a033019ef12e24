// Stand-in for Firebase platform info (not served by any registry here): user agent publisher, a type the container hands out.
package c7;

public interface g_2 {
}
