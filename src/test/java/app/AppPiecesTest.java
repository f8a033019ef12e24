/*
 * Robolectric tests that drive TaskDispatcher through its entry points with real input, using one
 * instance per kind number. The inputs cover protobuf and JSON encoding, SQLite cursors, a lock
 * timeout, component factories, context lookups and task callbacks. The kind chooses what the same
 * dispatcher does, so each call pairs a kind with the input that kind expects. A small
 * ComponentContainer serves ready objects from a map, one per class. Expected protobuf bytes are
 * written out by hand from the wire format, where each key byte is the tag shifted left by 3, ORed
 * with the wire type.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;

import app.encoding.CountingOutputStream;
import app.encoding.ProtoDataEncoder;
import app.encoding.ValueEncoderContext;
import app.registry.ProviderHolder;
import app.registry.TaskDispatcher;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.b_2;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.storage.StorageRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The pieces under app/, called the way the Firebase internals call them, on real input. */
@RunWith(RobolectricTestRunner.class)
public class AppPiecesTest {
    /**
     * The Robolectric application, passed wherever a factory or lookup needs a Context and
     * compared by identity afterwards.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Hands out the components it was given, one per class; a set holds the one of its class. */
    private static final class Container implements ComponentContainer {
        /**
         * Keyed by unqualified class, so each class holds at most one component.
         */
        private final Map<Qualified<?>, Object> components = new HashMap<>();

        Container(Map<Class<?>, Object> byClass) {
            byClass.forEach((type, component) -> components.put(Qualified.unqualified(type), component));
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> Provider<T> getProvider(Qualified<T> type) {
            // The provider reads the map on every get, so a class that was never registered yields
            // null rather than an error.
            return () -> (T) components.get(type);
        }

        @Override
        public <T> Deferred<T> getDeferred(Qualified<T> type) {
            // Deferred lookups are not supported, so a factory that asks for one makes its test
            // throw.
            throw new UnsupportedOperationException();
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> Provider<Set<T>> setOfProvider(Qualified<T> type) {
            // Gives a one-element set holding the registered component, or an empty set when the
            // class is absent.
            return () -> components.containsKey(type) ? Set.of((T) components.get(type)) : Set.of();
        }
    }

    /**
     * Builds a new dispatcher for every call; the kind decides which conversion apply performs.
     */
    private static Object apply(int kind, Object input) {
        return new TaskDispatcher(kind).apply(input);
    }

    private static Object parse(int kind, String json) throws Exception {
        // Wraps the text in an android.util.JsonReader for the given kind.
        return new TaskDispatcher(kind).b(new JsonReader(new StringReader(json)));
    }

    private static FieldDescriptor field(String name, int tag) {
        // The descriptor carries only a protobuf tag, and its name plays no part in the bytes. For
        // example, tag 3 with wire type 2 gives the key byte 0x1A.
        return FieldDescriptor.builder(name).withProperty(AtProtobuf.builder().tag(tag).build()).build();
    }

    @Test
    public void encodesToProtobufAndCountsBytes() throws Exception {
        // a message through its registered encoder: name "hé" as field 1, count 300 as field 2
        byte[] expected = {0x0A, 3, 'h', (byte) 0xC3, (byte) 0xA9, 0x10, (byte) 0xAC, 0x02};
        // 0x0A is field 1 with wire type 2, followed by length 3: 'h' plus the two UTF-8 bytes of
        // é. 0x10 is field 2 as a varint. 300 splits into the 7-bit group 0x2C with its
        // continuation bit set (0xAC), then 0x02.
        assertArrayEquals(expected, (byte[]) apply(0, new b7.a_2("hé", 300)));
        // A null input yields an empty array rather than an exception.
        assertArrayEquals(new byte[0], (byte[]) apply(0, null));

        // lists of messages nest as length-delimited fields; a value of no registered type names its type
        FieldDescriptor item = field("item", 3);
        // Copies the registered encoders, so adding the ArrayList entry leaves the shared table
        // untouched.
        HashMap<Class<?>, n6.c_2<?>> encoders = new HashMap<>(a7.v_2.a.objectEncoders);
        // Writes each list element as field 3; the cast assumes ctx is a b_2.
        encoders.put(ArrayList.class, (n6.c_2<List<?>>) (list, ctx) -> {
            for (Object o : list) {
                ((b_2) ctx).d(item, o, false);
            }
        });
        ProtoDataEncoder encoder = new ProtoDataEncoder(encoders, new HashMap<>(), ProtoDataEncoder.Builder.defaultEncoder);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        encoder.encode(new ArrayList<>(List.of(new b7.a_2("a", 0))), out);
        // 0x1A is field 3 with wire type 2, and its length is 3. Inside, 0x0A 1 'a' is the name,
        // and the zero count writes no bytes at all.
        assertArrayEquals(new byte[] {0x1A, 3, 0x0A, 1, 'a'}, out.toByteArray());
        EncodingException unknown = assertThrows(EncodingException.class, () -> encoder.encode(new ArrayList<>(List.of(new Object())), new ByteArrayOutputStream()));
        assertEquals("Couldn't find encoder for type java.lang.Object", unknown.getMessage());
        assertThrows(EncodingException.class, () -> encoder.encode(List.of(), new ByteArrayOutputStream())); // exact class only

        // one value per context, written through the proto writer into a counting stream
        CountingOutputStream counted = new CountingOutputStream();
        // Assigns the descriptor before any value is written, so that its tag goes into the key
        // byte.
        ValueEncoderContext value = new ValueEncoderContext(new b_2(counted, encoders, new HashMap<>(), ProtoDataEncoder.Builder.defaultEncoder));
        value.fieldDescriptor = field("v", 1);
        value.d("hé");
        // The 5 bytes are the key 0x0A, the length 3, and the three UTF-8 bytes of "hé".
        assertEquals(5, counted.byteCount);
        // The second value fails, while a fresh context below accepts the same boolean.
        assertThrows(EncodingException.class, () -> value.e(true));
        ByteArrayOutputStream flag = new ByteArrayOutputStream();
        ValueEncoderContext other = new ValueEncoderContext(new b_2(flag, encoders, new HashMap<>(), ProtoDataEncoder.Builder.defaultEncoder));
        other.fieldDescriptor = field("f", 2);
        other.e(true);
        // Key 0x10 is field 2 as a varint, and true is written as 1.
        assertArrayEquals(new byte[] {0x10, 1}, flag.toByteArray());
        // Offset 1 plus length Integer.MAX_VALUE goes past the int range, and the write still
        // throws instead of counting.
        assertThrows(IndexOutOfBoundsException.class, () -> counted.write(new byte[4], 1, Integer.MAX_VALUE));
        assertThrows(IndexOutOfBoundsException.class, () -> counted.write(new byte[4], -1, 2));
        counted.write(new byte[4], 1, 3);
        // Only the valid write counted: 5 + 3 = 8, so the two rejected writes added nothing.
        assertEquals(8, counted.byteCount);
    }

    /**
     * The cursor closes when this helper returns, so whatever apply returns has already been read
     * out of it.
     */
    private static Object read(int kind, SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            return apply(kind, cursor);
        }
    }

    @Test
    public void readsCursorsAndReportsTheLockTimeout() {
        // A null path gives an in-memory database that lasts until close.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("create table events (n integer, payload blob)");
        // On an empty table, kind 2 gives 0, kind 4 gives false and kind 5 gives an empty array.
        assertEquals(0L, read(2, db, "select n from events"));
        assertEquals(false, read(4, db, "select n from events"));
        assertArrayEquals(new byte[0], (byte[]) read(5, db, "select payload from events"));
        db.execSQL("insert into events values (7, x'010203'), (9, x'0405060708')");
        // With rows present, kind 2 returns n from the first row, which is 7 under order by n.
        assertEquals(7L, read(2, db, "select n from events order by n"));
        assertEquals(true, read(4, db, "select n from events"));
        // Kind 5 joins the blob of every row in cursor order: 3 bytes and then 5 bytes, 8 in all.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, (byte[]) read(5, db, "select payload from events order by n"));
        db.close();
        RuntimeException cause = new RuntimeException("busy");
        // Kind 3 wraps the given exception in the lock-timeout exception and keeps it as the
        // cause.
        SynchronizationException timeout = assertThrows(SynchronizationException.class, () -> apply(3, cause));
        assertEquals("Timed out while trying to acquire the lock.", timeout.getMessage());
        assertSame(cause, timeout.getCause());
    }

    @Test
    public void writesAndParsesReportJson() throws Exception {
        // a report as UTF-8 JSON bytes, read back by the object parser
        byte[] json = (byte[]) apply(14, new e6.a0("Café", List.of(new e6.f_2("a.txt", new byte[] {1, 2}))));
        // The bytes are read back as UTF-8, so the é in Café survives the round trip, and the file
        // list comes back as plain maps.
        Map<?, ?> report = (Map<?, ?>) new TaskDispatcher(0).b(new JsonReader(new InputStreamReader(new ByteArrayInputStream(json), StandardCharsets.UTF_8)));
        assertEquals("Café", report.get("name"));
        // Byte contents travel as Base64 text, and the test pairs {1, 2} with "AQI=".
        assertEquals(List.of(Map.of("filename", "a.txt", "contents", "AQI=")), report.get("files"));
        // Integers come back as Long and the fraction comes back as Double.
        assertEquals(List.of(1L, "x", 2.5), parse(11, "[1, \"x\", 2.5]"));

        // The unknown size member is skipped, and member order does not matter.
        e6.f_2 file = (e6.f_2) parse(10, "{\"contents\": \"AQI=\", \"size\": 2, \"filename\": \"a.txt\"}");
        assertEquals("a.txt", file.filename);
        assertArrayEquals(new byte[] {1, 2}, file.contents);
        // Only the absent members are listed, in the order filename and then contents.
        assertEquals("Missing required properties: filename contents", assertThrows(IllegalStateException.class, () -> parse(10, "{}")).getMessage());
        assertEquals("Missing required properties: contents", assertThrows(IllegalStateException.class, () -> parse(10, "{\"filename\": \"a\"}")).getMessage());

        // The unknown array member extra is skipped without disturbing the members that follow it.
        e6.n_2 image = (e6.n_2) parse(12, "{\"uuid\": \"aWQtMQ==\", \"extra\": [1], \"name\": \"libc.so\", \"size\": 4096, \"baseAddress\": 65536}");
        assertEquals(65536, image.baseAddress);
        assertEquals(4096, image.size);
        assertEquals("libc.so", image.name);
        assertEquals("id-1", image.uuid);
    }

    @Test
    public void buildsComponentsAndAnswersTasks() throws Exception {
        // Empty anonymous instances; only their identity is checked after the factories run.
        s5.a_2 analytics = new s5.a_2() {
        };
        c7.g_2 userAgent = new c7.g_2() {
        };
        s6.d_2 consumer = new s6.d_2() {
        };
        // Map.of forbids duplicate keys, so each class maps to exactly one object.
        ComponentContainer container = new Container(Map.of(Context.class, context, s5.a_2.class, analytics, o5.d_2.class, new o5.d_2("[DEFAULT]"),
                s6.d_2.class, consumer, c7.g_2.class, userAgent));
        // Kind 0 builds a holder whose provider resolves to the analytics object registered above.
        ProviderHolder abt = (ProviderHolder) new TaskDispatcher(0).create(container);
        assertSame(analytics, abt.provider.get());
        assertSame(context, ((TransportRegistrar) new TaskDispatcher(1).create(container)).context);
        // Kind 2 takes its persistence key from the o5.d_2 instance, its consumers from the set
        // provider and its user agent from the c7.g_2 provider.
        com.google.firebase.heartbeatinfo.a_2 heartbeat = (com.google.firebase.heartbeatinfo.a_2) new TaskDispatcher(2).create(container);
        assertEquals("[DEFAULT]", heartbeat.persistenceKey);
        assertEquals(Set.of(consumer), heartbeat.consumers);
        assertSame(userAgent, heartbeat.userAgentProvider.get());
        assertSame(context, ((com.google.firebase.installations.FirebaseInstallationsRegistrar) new TaskDispatcher(3).create(container)).context);
        assertSame(context, ((StorageRegistrar) new TaskDispatcher(4).create(container)).context);
        List<Component<?>> components = new ArrayList<>();
        // The registrar's component list passes through as the same instance.
        assertSame(components, new TaskDispatcher(0).processRegistrar(() -> components));

        // Kind 6 reports the target SDK level as a decimal string.
        assertEquals(String.valueOf(context.getApplicationInfo().targetSdkVersion), new TaskDispatcher(6).c(context));
        // With no installer recorded, kind 7 gives an empty result.
        assertEquals("", new TaskDispatcher(7).c(context));
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android vending");
        // The space in the installer name becomes an underscore, so "com.android vending" reads
        // back as "com.android_vending".
        assertEquals("com.android_vending", new TaskDispatcher(7).c(context));

        // A null task is answered with 403.
        assertEquals(403, new TaskDispatcher(0).then((com.google.android.gms.tasks.Task) null));
        // Any other input here yields a completed task that succeeded with a null result.
        com.google.android.gms.tasks.Task done = new TaskDispatcher(0).then((Object) "any");
        assertTrue(done.isSuccessful());
        assertNull(done.getResult());

        // the reward callback is MainFragment's
        com.alratia.supervpn.common.utils.LogUtil.setDebug(true);
        // Debug logging is switched on so the reward message reaches the log. The finally block
        // switches it off again even if the callback throws, so later tests do not inherit it.
        try {
            new TaskDispatcher(0).onUserEarnedReward(new com.google.android.gms.ads.rewarded.RewardItem() {
            });
        } finally {
            com.alratia.supervpn.common.utils.LogUtil.setDebug(false);
        }
        // ShadowLog keeps the log lines of the run, so the message can still be found after the
        // call returns.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("User earned the reward.")));
    }
}
