/*
 * Gives many small callback interfaces one body each, and picks the branch from the kind set at
 * construction. The same number means different things in different methods: kind 2 reads a cursor
 * in apply but builds a heartbeat object in create. Cursor results, encoded reports and JSON
 * records pass through apply and b. The remaining methods return fixed values or delegate to a
 * registrar.
 */
package app.registry;

import a7.v_2;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import app.encoding.ProtoDataEncoder;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.storage.StorageRegistrar;
import com.alratia.supervpn.MainFragment;

import d4.o_2;

import e6.a0;
import e6.n_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

// One shared implementation of several small callbacks; kind selects the behaviour.
public final class TaskDispatcher implements ComponentFactory, TransportScheduleCallback, o_2.a_2, c7.f_2.a_2, ComponentRegistrarProcessor, Deferred.DeferredHandler, f6.a_2.a_3, Transformer, Continuation, SuccessContinuation, OnUserEarnedRewardListener {
    /**
     * Set once by the constructor; every method reads it to choose its branch.
     */
    public final int kind;

    public TaskDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) {
        // Kinds not listed here, such as 0, 1 and 6, fall to the default branch and are
        // proto-encoded.
        switch (kind) {
            case 2: {
                Cursor cursor = (Cursor) input;
                // Reads only the first column of the next row, and returns 0 when no rows remain.
                return cursor.moveToNext() ? cursor.getLong(0) : 0L;
            }
            case 3: {
                // Always throws with the input as the cause, so this kind never returns a value.
                throw new SynchronizationException("Timed out while trying to acquire the lock.", (Throwable) input);
            }
            case 4: {
                Cursor cursor = (Cursor) input;
                // True when the query produced at least one row; the cursor position is not moved.
                return cursor.getCount() > 0;
            }
            case 5: {
                Cursor cursor = (Cursor) input;
                ArrayList<byte[]> chunks = new ArrayList<>();
                int totalLength = 0;
                // Works in two passes: the first collects the blobs and sums their lengths so the
                // result is allocated once, and the second copies them in row order. Blobs of 3
                // and 5 bytes give an 8-byte array with the second blob starting at offset 3; no
                // rows give an empty array.
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    chunks.add(blob);
                    totalLength += blob.length;
                }
                byte[] result = new byte[totalLength];
                int offset = 0;
                for (byte[] chunk : chunks) {
                    System.arraycopy(chunk, 0, result, offset, chunk.length);
                    offset += chunk.length;
                }
                return result;
            }
            case 14: {
                a0 value = (a0) input;
                p6.d_2 encoder = f6.a_2.a;
                StringWriter writer = new StringWriter();
                try {
                    encoder.a(value, writer);
                } catch (IOException e) {
                }
                // Whatever text reached the StringWriter is returned as UTF-8 bytes.
                return writer.toString().getBytes(Charset.forName("UTF-8"));
            }
            default: {
                b7.a_2 value = (b7.a_2) input;
                ProtoDataEncoder encoder = v_2.a;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    // Throws EncodingException unless an object encoder is registered for the
                    // input's exact class; a null input yields an empty array.
                    encoder.encode(value, stream);
                } catch (IOException e) {
                }
                return stream.toByteArray();
            }
        }
    }

    @Override
    public final Object then(Task task) {
        // Ignores the task and always yields the boxed integer 403.
        return 403;
    }

    @Override
    public final Task then(Object value) {
        // Ignores the value and returns an already-completed task whose result is null.
        return Tasks.forResult(null);
    }

    @Override
    public final List processRegistrar(ComponentRegistrar componentRegistrar) {
        // Returns the registrar's components unchanged.
        return componentRegistrar.getComponents();
    }

    @Override
    public final String c(Context context) {
        // Every kind except 6 reports the installer package name passed through
        // FirebaseCommonRegistrar.b, or an empty string when the package manager returns none.
        if (kind != 6) {
            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installerPackageName != null ? FirebaseCommonRegistrar.b(installerPackageName) : "";
        }
        return FirebaseCommonRegistrar.a(context);
    }

    /**
     * Scheduling outcomes are ignored, whether success or failure.
     */
    @Override
    public final void onSchedule(Exception e) {
    }

    @Override
    public final Object create(ComponentContainer container) {
        // Kinds 0, 1 and 3 map to their registrars, kind 2 builds the heartbeat object from four
        // container lookups, and any other kind falls through to StorageRegistrar.
        if (kind == 0) {
            return AbtRegistrar.a(container);
        } else if (kind == 1) {
            return TransportRegistrar.a(container);
        } else if (kind != 2) {
            if (kind == 3) {
                return FirebaseInstallationsRegistrar.a(container);
            }
            return StorageRegistrar.a(container);
        } else {
            return new com.google.firebase.heartbeatinfo.a_2(container.get(Context.class), container.get(o5.d_2.class).d(), container.setOf(s6.d_2.class), container.getProvider(c7.g_2.class));
        }
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        // Forwards every reward straight to a static handler.
        MainFragment.onRewardEarned(rewardItem);
    }

    @Override
    public final Object b(JsonReader jsonReader) throws IOException {
        // Kind 10 parses a filename/contents object, kind 12 parses a name/size/uuid/baseAddress
        // object, kind 11 delegates to f6.a_2.b and any other kind delegates to f6.a_2.a.
        if (kind == 10) {
            jsonReader.beginObject();
            String filename = null;
            byte[] contents = null;
            // Unknown names are skipped; if a name repeats, its last value wins.
            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();
                if (!nextName.equals("filename")) {
                    if (!nextName.equals("contents")) {
                        jsonReader.skipValue();
                        continue;
                    }
                    // NO_WRAP: the text carries no line breaks.
                    contents = Base64.decode(jsonReader.nextString(), Base64.NO_WRAP);
                    if (contents == null) {
                        throw new NullPointerException("Null contents");
                    }
                    continue;
                }
                filename = jsonReader.nextString();
                if (filename == null) {
                    throw new NullPointerException("Null filename");
                }
            }
            jsonReader.endObject();
            // All missing fields are reported in one message: with only filename present it reads
            // "Missing required properties: contents", and with neither field present both names
            // appear.
            String missing = filename == null ? " filename" : "";
            if (contents == null) {
                missing = missing + " contents";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new e6.f_2(filename, contents);
        } else if (kind != 11) {
            if (kind != 12) {
                return f6.a_2.a(jsonReader);
            }
            n_2.a_2 builder = new n_2.a_2();
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();
                switch (nextName) {
                    case "name": {
                        String name = jsonReader.nextString();
                        if (name == null) {
                            throw new NullPointerException("Null name");
                        }
                        builder.c = name;
                        break;
                    }
                    case "size":
                        builder.b = jsonReader.nextLong();
                        break;
                    case "uuid": {
                        // The uuid arrives as Base64 text and is turned back into a String using
                        // the charset a0.a.
                        byte[] uuidBytes = Base64.decode(jsonReader.nextString(), Base64.NO_WRAP);
                        builder.d = new String(uuidBytes, a0.a);
                        break;
                    }
                    case "baseAddress":
                        builder.a = jsonReader.nextLong();
                        break;
                    default:
                        // Unrecognised names are skipped rather than rejected.
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            return builder.a();
        } else {
            return f6.a_2.b(jsonReader);
        }
    }

    /**
     * Providers that arrive later are ignored.
     */
    @Override
    public final void handle(Provider provider) {
    }
}
