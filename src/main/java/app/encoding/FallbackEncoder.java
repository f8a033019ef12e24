/*
 * An encoder of last resort that writes nothing and always throws EncodingException naming the
 * value's canonical class.
 */
package app.encoding;

import com.google.firebase.encoders.EncodingException;

public final class FallbackEncoder implements n6.c_2 {
    @Override // n6.c_2
    public final void a(Object value, Object context) {
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
