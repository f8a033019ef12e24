// Stand-in for Firebase encoders (the served JSON encoder is package-private): JSON encoder. Strings, numbers, booleans and null
// as themselves, byte arrays as Base64 (no wrap), collections as arrays, any other object as an object of its public fields.
package p6;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

public final class d_2 {

    public void a(Object value, Writer writer) throws IOException {
        JsonWriter json = new JsonWriter(writer);
        write(json, value);
        json.flush();
    }

    private void write(JsonWriter json, Object value) throws IOException {
        if (value == null) {
            json.nullValue();
        } else if (value instanceof CharSequence) {
            json.value(value.toString());
        } else if (value instanceof Boolean) {
            json.value((Boolean) value);
        } else if (value instanceof Number) {
            json.value((Number) value);
        } else if (value instanceof byte[]) {
            json.value(Base64.encodeToString((byte[]) value, Base64.NO_WRAP));
        } else if (value instanceof Collection) {
            json.beginArray();
            for (Object item : (Collection<?>) value) {
                write(json, item);
            }
            json.endArray();
        } else {
            json.beginObject();
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    json.name(field.getName());
                    try {
                        write(json, field.get(value));
                    } catch (IllegalAccessException e) {
                        throw new IOException(e);
                    }
                }
            }
            json.endObject();
        }
    }
}
