// Stand-in for Firebase encoders (the served one also takes ints, longs, floats, doubles and bytes): ValueEncoderContext, takes
// one string or boolean value.
package n6;

import java.io.IOException;

public interface f_2 {
    f_2 d(String value) throws IOException;

    f_2 e(boolean value) throws IOException;
}
