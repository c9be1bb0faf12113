/* Stand-in for the Bmob SDK (cn.bmob.v3) and its backend, which are not rebuilt: objects are kept in a local store on this machine. */
package cn.bmob.v3.encry.digest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests of text. */
public final class DigestUtils {
    private DigestUtils() {
    }

    /** MD5 of the UTF-8 bytes of the text, as 32 lower-case hex digits. */
    public static String md5Hex(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 is not available", e);
        }
    }
}
