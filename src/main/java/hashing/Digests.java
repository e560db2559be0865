/*
 * Hashes a key with a salt using SHA-256 and returns the digest as hex text.
 */
package hashing;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digests {

    /**
     * SHA-256 of salt and key, as 64 lower-case hex digits.
     */
    public static String saltedHash(String key, String salt) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(salt.getBytes(StandardCharsets.UTF_8));
        byte[] hash = digest.digest(key.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // %02x pads each byte to two digits, so a byte 0x05 gives "05" and the 32 digest bytes
            // always give the same length.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
