// Stand-in for Firebase encoders (not served by any registry here): ValueEncoderContext, takes one string or boolean value.
package n6;

import java.io.IOException;

public interface f_2 {
    f_2 d(String value) throws IOException;

    f_2 e(boolean value) throws IOException;
}
