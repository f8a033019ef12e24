// Stand-in for Firebase encoders (the served ObjectEncoder writes into an ObjectEncoderContext, which this writer is not):
// ObjectEncoder, writes a value's fields into a context.
package n6;

import java.io.IOException;

public interface c_2<T> {
    void a(T value, Object context) throws IOException;
}
