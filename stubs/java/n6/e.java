// Stand-in for Firebase encoders (not served by any registry here): ValueEncoder, only kept in the encoder maps.
package n6;

public interface e<T> {
}
