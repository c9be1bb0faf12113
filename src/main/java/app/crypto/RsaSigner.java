package app.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hex digests used as signatures and stable file names: the WeChat Pay request sign
 * (WechatPayFlow, upper case), download file names from their URLs (ConfigProvider,
 * SwitchSupplier) and checksums (PatchLoader, DeviceInfoProvider through toHex).
 */
public final class RsaSigner {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private RsaSigner() {
    }

    /** MD5 of the UTF-8 bytes of text, as hex; upper case when upperCase is set. */
    public static String sign(String text, boolean upperCase) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return toHex(md5.digest(text.getBytes(StandardCharsets.UTF_8)), upperCase);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Same digest as sign, under the name SwitchSupplier calls. */
    public static String digest(String text, boolean upperCase) {
        return sign(text, upperCase);
    }

    public static String toHex(byte[] bytes, boolean upperCase) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        String hex = new String(out);
        return upperCase ? hex.toUpperCase(java.util.Locale.ROOT) : hex;
    }
}
