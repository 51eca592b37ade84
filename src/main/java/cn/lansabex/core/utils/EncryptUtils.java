package cn.lansabex.core.utils;

import java.security.MessageDigest;

/**
 * Pay passwords are sent only as their MD5 digest (32 lowercase hex characters), so the same
 * password always gives the same text and the server compares digests.
 */
public class EncryptUtils {

    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
