package com.galmetra.android.mc.character;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) for values kept on the device, such as the remembered password.
 * The cipher text is written as upper-case hex.
 */
public final class DesEncrypt {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Under ECB with PKCS5, equal texts and keys give equal output, padded to a multiple of 8
     * bytes: a 5-byte text gives 8 bytes (16 hex characters), an 8-byte text gives 16.
     */
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private DesEncrypt() {
    }

    /** Gives "" for an empty text or when encryption fails. */
    public static String encrypt(String text, String key) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            // Encrypted as UTF-8 bytes; decrypt reads them back as UTF-8, so the two must stay
            // matched.
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(UTF8));
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                // Each byte becomes two upper-case hex digits, high nibble first: 0x0F gives "0F".
                sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
                sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
            }
            return sb.toString();
        } catch (Exception e) {
            // A failure gives the same "" as empty input, so callers cannot tell the two apart.
            return "";
        }
    }

    /** Gives "" for an empty value, a value that is not hex, or one that does not decrypt with this key. */
    public static String decrypt(String hex, String key) {
        // Odd lengths are rejected before parsing, since every byte takes two digits.
        if (hex == null || hex.isEmpty() || hex.length() % 2 != 0 || !StringUtils.isHexString(hex)) {
            return "";
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // The cast keeps 128 to 255 as negative bytes: "FF" becomes -1.
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), UTF8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // A DES key is 8 bytes: shorter keys are padded with zeros, longer ones cut.
        byte[] keyBytes = Arrays.copyOf((key == null ? "" : key).getBytes(UTF8), 8);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
        return cipher;
    }
}
