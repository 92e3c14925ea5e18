/*
 * Computes lowercase hex MD5 digests of strings and AES-encrypts byte arrays with a key built from
 * a string. Both digest methods turn each digest byte into two hex characters through the same
 * lookup table and differ only in how they turn the string into bytes. None of the methods throws:
 * on failure the digest methods hand back their input and the encryptor returns null.
 */
package com.cyvirel.zzyzj.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MD5 {
    /**
     * Null or empty input is returned unchanged, as is any input whose hashing throws; otherwise
     * the result is always 32 hex characters.
     */
    public static String Md5(String s) {
        String result = s;
        if (s != null) {
            if (!"".equals(s)) {
                try {
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    char[] digit = {'0', '1', '2', '3', '4', '5', '6', '7',
                            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                    // Hashes the UTF-8 bytes, so any non-ASCII text gives a different digest here
                    // than in WebMd5.
                    byte[] strTemp = s.getBytes("UTF8");
                    byte[] digestBytes = md.digest(strTemp);
                    StringBuilder str = new StringBuilder();
                    int i;
                    for (i = 0; i < digestBytes.length; i++) {
                        // The 0xFF mask makes the byte unsigned so the index is never negative:
                        // byte -1 becomes 255, and 255 / 16 = 15 and 255 % 16 = 15 give "ff"; 0xAB
                        // (171) gives digit[10] and digit[11], that is "ab".
                        str.append(digit[(digestBytes[i] & 0xFF) / 16]);
                        str.append(digit[(digestBytes[i] & 0xFF) % 16]);
                    }
                    result = str.toString();
                } catch (Exception e) {

                }
            }
        }
        return result;
    }

    /**
     * The token's ASCII bytes are the raw key, so it must be 16, 24 or 32 characters long for AES;
     * any other length, or any cipher error, ends in null.
     */
    public static byte[] encryptAES(byte[] data, String token) {

        SecretKeySpec key;
        try {
            key = new SecretKeySpec(token.getBytes("ASCII"), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Same hex encoding as Md5, but the string is hashed as GBK bytes.
     */
    public static String WebMd5(String s) {
        String result = s;
        if (s != null) {
            if (!s.equals("")) {
                try {
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    char[] digit = {'0', '1', '2', '3', '4', '5', '6', '7',
                            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                    byte[] strTemp = s.getBytes("gbk");
                    byte[] digestBytes = md.digest(strTemp);
                    StringBuffer str = new StringBuffer();
                    for (int i = 0; i < digestBytes.length; i++) {
                        str.append(digit[(digestBytes[i] & 0xFF) / 16]);
                        str.append(digit[(digestBytes[i] & 0xFF) % 16]);
                    }
                    result = str.toString();
                } catch (Exception e) {

                }
            }
        }
        return result;
    }

}
