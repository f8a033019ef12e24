// Stand-in for Firebase Crashlytics (not served by any registry here): the report JSON helpers. a (field) is the JSON encoder;
// a(reader) reads a JSON object into a map and b(reader) a JSON array into a list, nested values
// as maps, lists, strings, Long or Double numbers, booleans and null.
package f6;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class a_2 {
    public static final p6.d_2 a = new p6.d_2();

    public static Map<String, Object> a(JsonReader reader) throws IOException {
        Map<String, Object> object = new LinkedHashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            object.put(reader.nextName(), value(reader));
        }
        reader.endObject();
        return object;
    }

    public static List<Object> b(JsonReader reader) throws IOException {
        List<Object> array = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            array.add(value(reader));
        }
        reader.endArray();
        return array;
    }

    private static Object value(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                return a(reader);
            case BEGIN_ARRAY:
                return b(reader);
            case NUMBER:
                String number = reader.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number);
                }
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            default:
                return reader.nextString();
        }
    }

    public interface a_3 {
        Object b(JsonReader reader) throws IOException;
    }
}
