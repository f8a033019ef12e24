/*
 * Encodes an object into a byte stream. It looks up the object encoder registered for the object's
 * runtime class and runs it against a proto writer built over the stream. That writer also
 * receives both encoder maps and the fallback, so it can dispatch nested values the same way.
 */
package app.encoding;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ValueEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ProtoDataEncoder {
    public final Map<Class<?>, n6.c_2<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final n6.c_2<Object> fallbackEncoder;

    public final void encode(Object value, ByteArrayOutputStream stream) throws IOException {
        com.google.firebase.encoders.proto.b_2 writer = new com.google.firebase.encoders.proto.b_2(stream, objectEncoders, valueEncoders, fallbackEncoder);
        if (value != null) {
            // The lookup uses the exact runtime class, so a subclass of a registered type finds no
            // encoder. A null value skips the lookup and writes nothing.
            n6.c_2 encoder = (n6.c_2) objectEncoders.get(value.getClass());
            if (encoder == null) {
                throw new EncodingException("No encoder for " + value.getClass());
            }
            encoder.a(value, writer);
        }
    }

    public ProtoDataEncoder(HashMap objectEncoders, HashMap valueEncoders, FallbackEncoder fallbackEncoder) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public static final class Builder implements o6.a_2<Builder>
    {
        public static final FallbackEncoder defaultEncoder = new FallbackEncoder();
    }
}
