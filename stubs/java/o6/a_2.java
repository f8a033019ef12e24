// Stand-in for Firebase encoders (the served one has two registerEncoder methods): EncoderConfig, the type an encoder builder
// implements.
package o6;

public interface a_2<T> {
}
