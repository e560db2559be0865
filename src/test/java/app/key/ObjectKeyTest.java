/*
 * Checks that ObjectKey compares and hashes by the value of the wrapped object. It also checks
 * that it feeds that object's toString bytes into a disk cache digest.
 */
package app.key;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

public class ObjectKeyTest {

    @Test
    public void equalObjectsGiveEqualKeysAndDigestComesFromToString() throws Exception {
        ObjectKey key = new ObjectKey("photo.png");
        assertEquals(key, new ObjectKey(new String("photo.png")));
        assertEquals(key.hashCode(), new ObjectKey(new String("photo.png")).hashCode());
        assertNotEquals(key, new ObjectKey("other.png"));
        // A key never equals the bare object it wraps.
        assertNotEquals(key, "photo.png");

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        // The expected digest is SHA-256 of the name's UTF-8 bytes.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("photo.png".getBytes(StandardCharsets.UTF_8)),
                digest.digest());
    }
}
