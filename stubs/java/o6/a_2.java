// Stand-in for Firebase encoders (not served by any registry here): EncoderConfig, the type an encoder builder implements.
package o6;

public interface a_2<T> {
}
