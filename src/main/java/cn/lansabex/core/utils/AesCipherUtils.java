/*
 * Encrypts and decrypts strings with AES in CBC mode and carries the ciphertext as Base64 text.
 * encrypt fills the input bytes with zeros up to a whole block, runs the cipher and Base64-encodes
 * the result. decrypt reverses those steps and trims the text. Both methods use the same key and
 * IV, read once from native code when the class loads, and the same two Base64 helpers, which pick
 * an encoder by API level.
 */
package cn.lansabex.core.utils;

import android.os.Build;

import com.apkfuns.logutils.LogUtils;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密算法
 */
public class AesCipherUtils {
    /**
     * Read once, at class initialisation. AES accepts only keys whose bytes number 16, 24 or 32.
     */
    private static final String KEY = LANSABEXNativeUtils.stringFromJNI(1);
    /**
     * The IV bytes must number exactly 16, the AES block size, or init throws.
     */
    private static final String IV = LANSABEXNativeUtils.stringFromJNI(1);
    private static final String TRANSFORMATION = "AES/CBC/NoPadding";

    public static String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            // Block-size
            int blockSize = cipher.getBlockSize();
            // getBytes uses the platform default charset while decrypt decodes as UTF-8, so the
            // two agree only where that default is UTF-8.
            byte[] dataBytes = content.getBytes();
            int plaintextLength = dataBytes.length;
            // NoPadding accepts only whole blocks, so the length is rounded up and the rest is
            // left as zero bytes. With a 16-byte block, 20 bytes becomes 20 + (16 - 4) = 32; a
            // length that is already a multiple stays as it is.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            SecretKeySpec keyspec = new SecretKeySpec(KEY.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(IV.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] encrypted = cipher.doFinal(plaintext);
            LogUtils.e("-->"+toBase64(encrypted));
            return toBase64(encrypted).trim();
        } catch (Exception e) {
            // Any failure, such as a bad key length, is printed and turned into a null result.
            e.printStackTrace();
            return null;
        }
    }

    public static void main(String[] args) {
        try {
            System.out.println(AesCipherUtils.decrypt(""));
            System.out.println(AesCipherUtils.encrypt(""));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String decrypt(String sSrc) throws Exception {
        try {
            byte[] encrypted1 = fromBase64(sSrc);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            SecretKeySpec keyspec = new SecretKeySpec(KEY.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(IV.getBytes());

            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

            byte[] original = cipher.doFinal(encrypted1);
            String originalString = new String(original,"utf-8");
            // String.trim drops characters up to U+0020, which removes the zero bytes that encrypt
            // appended.
            return originalString.trim();
        } catch (Exception ex) {
            // Although the method is declared to throw, every failure here, bad Base64 included,
            // is printed and returns null.
            ex.printStackTrace();
            return null;
        }
    }

    private static String toBase64(byte[] data) {
        // java.util.Base64 exists only from API 26 (O), so older devices fall back to
        // android.util.Base64.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Base64.getEncoder().encodeToString(data);
        }else{
           return android.util.Base64.encodeToString(data,android.util.Base64.DEFAULT);
        }
    }

    private static byte[] fromBase64(String string) throws Exception {
        byte[] b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            b = Base64.getDecoder().decode(string);
        } else {
            b = android.util.Base64.decode(string, android.util.Base64.DEFAULT);
        }
        return b;
    }
}
