/*
 * Lets a value encoder emit exactly one value into a proto writer, using the field descriptor and
 * nesting flag that the caller set beforehand. Both write methods share valueWritten, so once
 * either has run, every later call throws until that flag is cleared.
 */
package app.encoding;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;

import java.io.IOException;

import n6.f_2;

public final class ValueEncoderContext implements f_2
{
    public boolean valueWritten         = false;
    public boolean nestedEncoding       = false;
    public final com.google.firebase.encoders.proto.b_2 protoWriter;
    public FieldDescriptor fieldDescriptor;

    public ValueEncoderContext(final com.google.firebase.encoders.proto.b_2 protoWriter)
    {
        this.protoWriter = protoWriter;
    }

    @Override
    public final f_2 d(final String value)
    throws IOException
    {
        if (valueWritten)
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");

        // The flag is set before the write, so the context counts as used even if the writer
        // throws.
        this.valueWritten = true;
        this.protoWriter.d(this.fieldDescriptor,
                           value,
                           this.nestedEncoding);
        return this;
    }

    @Override
    public final f_2 e(final boolean value)
    throws IOException
    {
        if (this.valueWritten)
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        this.valueWritten = true;
        // A boolean is written as the integer 1 or 0.
        this.protoWriter.e(this.fieldDescriptor,
                           (value ? 1 : 0),
                           this.nestedEncoding);
        return this;
    }
}
