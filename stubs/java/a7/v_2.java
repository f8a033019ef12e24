// Stand-in for Firebase (not served by any registry here): a holds the protobuf encoder for b7.a_2 messages (name as field 1,
// count as field 2).
package a7;

import app.encoding.ProtoDataEncoder;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.b_2;

import java.util.HashMap;

public final class v_2 {
    public static final ProtoDataEncoder a;

    static {
        FieldDescriptor name = FieldDescriptor.builder("name").withProperty(AtProtobuf.builder().tag(1).build()).build();
        FieldDescriptor count = FieldDescriptor.builder("count").withProperty(AtProtobuf.builder().tag(2).build()).build();
        HashMap<Class<?>, n6.c_2<?>> encoders = new HashMap<>();
        encoders.put(b7.a_2.class, (n6.c_2<b7.a_2>) (message, context) -> ((b_2) context).d(name, message.name, true).e(count, message.count, true));
        a = new ProtoDataEncoder(encoders, new HashMap<>(), ProtoDataEncoder.Builder.defaultEncoder);
    }
}
