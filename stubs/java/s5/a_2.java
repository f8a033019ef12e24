// Stand-in for Firebase Analytics (the served AnalyticsConnector needs play-services-basement beside it): AnalyticsConnector, a
// type the container hands out.
package s5;

public interface a_2 {
}
