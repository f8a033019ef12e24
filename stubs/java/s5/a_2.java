// Stand-in for Firebase Analytics (not served by any registry here): AnalyticsConnector, a type the container hands out.
package s5;

public interface a_2 {
}
