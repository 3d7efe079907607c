/*
 * Encrypts and decrypts strings with AES-GCM under a single 256-bit key made on first use.
 * getInstance builds the one instance from the application context under a lock, so all callers
 * share one key; if the preference file is lost, a new key is made and earlier cipher texts no
 * longer decrypt. A result holds 12 IV bytes, then the cipher text, then a 16-byte tag.
 */
package crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/GCM with one app key. The key is generated once and kept in the app's own private
 * preference file; each text gets a random IV, stored in front of the cipher text, all Base64.
 */
public class CryptoHelper {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String KEY_NAME = "key";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private static CryptoHelper instance;

    private final SecretKey key;

    private CryptoHelper(Context context) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName() + ".crypto", Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_NAME, null);
        if (stored == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256, new SecureRandom());
            key = generator.generateKey();
            // commit writes synchronously, so the key is stored before any text is encrypted with
            // it.
            prefs.edit().putString(KEY_NAME, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
        } else {
            key = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
    }

    public static synchronized CryptoHelper getInstance(Context context) throws Exception {
        if (instance == null) {
            // The application context is kept rather than the one passed in, so an activity given
            // here is not held.
            instance = new CryptoHelper(context.getApplicationContext());
        }
        return instance;
    }

    // alias: the callers pass null; there is one key
    public String encrypt(String text, String alias) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV per call means encrypting the same text twice gives different output.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array(),
                Base64.NO_WRAP);
    }

    public String decrypt(String text, String alias) throws Exception {
        byte[] data = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 12 bytes are the IV and the rest is cipher text plus tag; a 5-byte text gives
        // 12 + 5 + 16 = 33 bytes before Base64.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
        // A changed byte or a different key fails the tag check and throws instead of returning
        // text.
        byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
