/*
 * Checks LineReader on in-memory ASCII streams. It covers lines ending in \n and \r\n, a line
 * longer than one buffer, a \r\n split across a refill, end of input, closing, and the refusal of
 * UTF-16.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class LineReaderTest {

    public static LineReader reader(String text) {
        // Every reader here uses IoUtils.CHARSET, and the text is encoded as ASCII bytes only.
        return new LineReader(new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII)), IoUtils.CHARSET);
    }

    public static String repeat(int count) {
        // A new char array holds only '\0', so replacing '\0' with 'x' gives count x's.
        return new String(new char[count]).replace('\0', 'x');
    }

    @Test
    public void readsLinesEndingInNewlineOrCarriageReturnNewline() throws IOException {
        LineReader reader = reader("a\nb\r\n\nc\n");
        assertEquals("a", reader.readLine());
        assertEquals("b", reader.readLine());
        // The blank line between b and c comes back as an empty string; it is not skipped.
        assertEquals("", reader.readLine());
        assertEquals("c", reader.readLine());
        // Once the input is used up, readLine throws EOFException rather than returning null.
        assertThrows(EOFException.class, reader::readLine);
    }

    @Test
    public void readsLinesAcrossRefills() throws IOException {
        // Buffers hold 8192 bytes: the long line spans two, and the second line's '\r' is the last
        // byte of the second buffer, its '\n' the first of the third.
        String longLine = repeat(10000);
        // This makes 6382 x's. The first line and its newline take bytes 0 to 10000 and these take
        // 10001 to 16382, so the '\r' lands on byte 16383.
        String crAtRefill = repeat(2 * 8192 - 1 - 10001);
        LineReader reader = reader(longLine + "\n" + crAtRefill + "\r\nend\n");
        assertEquals(longLine, reader.readLine());
        assertEquals(crAtRefill, reader.readLine());
        assertEquals("end", reader.readLine());
    }

    @Test
    public void closeClosesStreamAndLaterReadsFail() throws IOException {
        boolean[] closed = {false};
        LineReader reader = new LineReader(new ByteArrayInputStream(new byte[0]) {
            @Override
            public void close() {
                closed[0] = true;
            }
        }, IoUtils.CHARSET);
        reader.close();
        assertTrue(closed[0]);
        // Reading after close fails with this message, even though the stream was empty to begin
        // with.
        assertEquals("LineReader is closed", assertThrows(IOException.class, reader::readLine).getMessage());
    }

    @Test
    public void refusesAnotherCharset() {
        assertThrows(IllegalArgumentException.class,
                () -> new LineReader(new ByteArrayInputStream(new byte[0]), StandardCharsets.UTF_16));
    }
}
