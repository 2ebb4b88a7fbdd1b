/*
 * Wraps another output stream, forwarding every write, flush and close to it while keeping a
 * running total of the bytes written through this wrapper.
 */
package pdf;

import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends OutputStream {
    protected OutputStream out;
    protected long count = 0L;

    public CountingOutputStream(OutputStream out) {
        this.out = out;
    }

    public long getCount() {
        return count;
    }

    @Override
    public void close() throws IOException {
        out.close();
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void write(int i) throws IOException {
        count++;
        out.write(i);
    }

    @Override
    public void write(byte[] b) throws IOException {
        // Adds the whole array length, so a null array fails here before it reaches the wrapped
        // stream.
        count += b.length;
        out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Only len is counted, not the full buffer length.
        count += len;
        out.write(b, off, len);
    }
}
