package utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class ContentUtils {

    /**
     * The bank's text fields are Base64 of the UTF-8 text XOR the key's bytes (the key repeated).
     */
    public static String decode(String content, String key) {
        if (content == null || content.isEmpty()) {
            return "";
        }
        byte[] bytes = Base64.getDecoder().decode(content);
        byte[] keys = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= keys[i % keys.length];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
