package com.galmetra.android.defaults.app.core.engine.util;

/**
 * Encoding of user text sent to the server.
 */
public class DecodeUtils {

    /**
     * Writes characters outside the Basic Multilingual Plane (emoji) as HTML numeric references
     * ("&#x1F600;"), which the server stores and its pages show as the character.
     */
    public static String encodeMessage(String message) {
        if (message == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(message.length());
        for (int i = 0; i < message.length(); ) {
            // Surrogate pairs are read as one code point: "a😀" gives "a&#x1F600;". A lone
            // surrogate is not supplementary and is copied as it is.
            int cp = message.codePointAt(i);
            if (Character.isSupplementaryCodePoint(cp)) {
                sb.append("&#x").append(Integer.toHexString(cp).toUpperCase()).append(';');
            } else {
                // BMP characters, '&' included, are copied without escaping.
                sb.append((char) cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
