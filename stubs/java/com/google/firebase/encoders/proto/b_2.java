// Stand-in for Firebase encoders (the served protobuf writer is package-private): protobuf writer. Each value goes out as a field
// tagged with the descriptor's Protobuf tag: varint for ints, longs and booleans, length-delimited for strings, bytes and objects
// (through their registered ObjectEncoder).
package com.google.firebase.encoders.proto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ValueEncoder;

import n6.c_2;

public final class b_2 {
    private final OutputStream out;
    private final Map<Class<?>, c_2<?>> objectEncoders;
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    private final c_2<Object> fallbackEncoder;

    public b_2(OutputStream out, Map<Class<?>, c_2<?>> objectEncoders, Map<Class<?>, ValueEncoder<?>> valueEncoders, c_2<Object> fallbackEncoder) {
        this.out = out;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    // skipDefault leaves out an empty string or byte array, as e() leaves out 0.
    @SuppressWarnings("unchecked")
    public b_2 d(FieldDescriptor field, Object value, boolean skipDefault) throws IOException {
        if (value == null) {
            return this;
        }
        if (value instanceof CharSequence) {
            return bytes(field, value.toString().getBytes(StandardCharsets.UTF_8), skipDefault);
        }
        if (value instanceof byte[]) {
            return bytes(field, (byte[]) value, skipDefault);
        }
        if (value instanceof Boolean) {
            return e(field, (Boolean) value ? 1 : 0, skipDefault);
        }
        if (value instanceof Integer || value instanceof Long) {
            return varintField(field, ((Number) value).longValue(), skipDefault);
        }
        // Doubles, floats, collections and maps have no case of their own in this stub. They go to
        // the object encoders or the fallback. The library's protobuf writer instead writes
        // doubles and floats as fixed64 and fixed32 fields, each collection element as a repeated
        // field, and each map entry as a nested entry message.
        c_2<Object> encoder = (c_2<Object>) objectEncoders.get(value.getClass());
        if (encoder == null) {
            fallbackEncoder.a(value, this);
            return this;
        }
        ByteArrayOutputStream nested = new ByteArrayOutputStream();
        encoder.a(value, new b_2(nested, objectEncoders, valueEncoders, fallbackEncoder));
        return bytes(field, nested.toByteArray(), false);
    }

    public b_2 e(FieldDescriptor field, int value, boolean skipDefault) throws IOException {
        return varintField(field, value, skipDefault);
    }

    private b_2 varintField(FieldDescriptor field, long value, boolean skipDefault) throws IOException {
        if (!skipDefault || value != 0) {
            // Ints, longs and booleans always go out as a plain varint here, whatever intEncoding
            // the field's Protobuf annotation names. The library's writer uses zigzag for SIGNED
            // and fixed-width values for FIXED.
            varint((long) tag(field) << 3);
            varint(value);
        }
        return this;
    }

    private b_2 bytes(FieldDescriptor field, byte[] value, boolean skipDefault) throws IOException {
        if (!skipDefault || value.length != 0) {
            varint(((long) tag(field) << 3) | 2);
            varint(value.length);
            out.write(value);
        }
        return this;
    }

    private static int tag(FieldDescriptor field) {
        return field.getProperty(Protobuf.class).tag();
    }

    private void varint(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }
}
