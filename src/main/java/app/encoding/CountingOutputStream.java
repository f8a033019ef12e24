/*
 * Counts how many bytes would be written while discarding the data itself; byteCount holds the
 * running total and nothing here resets it.
 */
package app.encoding;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {
    public long byteCount = 0L;

    @Override // java.io.OutputStream
    public final void write(int b) {
        this.byteCount++;
    }

    @Override // java.io.OutputStream
    public final void write(byte[] bytes) {
        this.byteCount += bytes.length;
    }

    @Override // java.io.OutputStream
    public final void write(byte[] bytes, int offset, int length) {
        // The last check catches int overflow: offset 10 with length Integer.MAX_VALUE wraps to a
        // negative sum, which would slip past the length comparison.
        if (offset < 0 || offset > bytes.length || length < 0 || (offset + length > bytes.length) || offset + length < 0) {
            throw new IndexOutOfBoundsException();
        }
        this.byteCount += length;
    }
}
