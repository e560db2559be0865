/*
 * Reads lines from a byte stream through an 8 KiB buffer. It supports only the charset in
 * IoUtils.CHARSET. readLine returns a line straight from the buffer when a newline is already
 * there. Otherwise it gathers bytes across refills until a newline arrives. Both readLine and
 * close lock on the stream, and close marks the reader closed by nulling the buffer.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    public final InputStream in;
    public final Charset charset;
    public byte[] buffer;
    public int pos;
    public int limit;

    public LineReader(InputStream in, Charset charset) {
        // "throw null" raises a NullPointerException for a null charset.
        if (charset == null) throw null;
        if (!charset.equals(IoUtils.CHARSET)) throw new IllegalArgumentException("Unsupported encoding");
        this.in = in;
        this.charset = charset;

        buffer = new byte[8192];
    }

    public final void fillBuffer() throws IOException {
        int len = in.read(buffer, 0, buffer.length);
        // At the end of the stream this throws EOFException instead of returning a count. Any
        // bytes of a last line with no newline are therefore not returned.
        if (len == -1) {
            throw new EOFException();
        }
        pos = 0;
        limit = len;
    }

    @Override
    public void close() throws IOException {
        // A second call to close sees a null buffer and does nothing.
        synchronized (in) {
            if (buffer != null) {
                buffer = null;
                in.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (in) {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }
            // The buffer is refilled only after every buffered byte has been consumed.
            if (pos >= limit) {
                fillBuffer();
            }
            for (int i = pos; i != limit; ++i) {
                if (buffer[i] == '\n') {
                    // A CR just before the LF is dropped, so "ab\r\n" gives "ab". An empty line at
                    // pos gives "".
                    int lineEnd = (i != pos && buffer[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buffer, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }
            // The stream is sized for the leftover bytes plus 80 more.
            ByteArrayOutputStream out = new ByteArrayOutputStream(
                    (limit - pos) + 80) {
                @Override
                public String toString() {
                    // This strips a trailing CR even when the "\r" and "\n" arrive in different
                    // reads.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Should not happen
                    }
                }
            };
            while (true) {
                out.write(buffer, pos, limit - pos);
                // The buffer is marked used up before refilling. If fillBuffer throws, pos stays
                // at or above limit, so the next call refills the buffer instead of re-reading
                // stale bytes.
                limit = -1;
                fillBuffer();
                for (int i = pos; i != limit; ++i) {
                    if (buffer[i] == '\n') {
                        // If the newline is the first byte, nothing more needs to be copied.
                        if (i != pos) {
                            out.write(buffer, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }
}
