package codec;

import java.nio.charset.StandardCharsets;

/**
 * The one home of the hidden-string calls. It returns the bytes it is given as UTF-8 text and
 * ignores the key: it reverses no encoding, so every hidden string reads "" at run time.
 */
public class StringDecoder {

    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
