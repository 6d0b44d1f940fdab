/*
 * Encrypts a string with Triple DES in 8-bit CFB mode without padding and returns the ciphertext
 * as URL-safe Base64 text. The key and IV are rebuilt into the static fields sk and iv on every
 * call. A null input returns null without encrypting, and any failure is logged and also yields
 * null.
 */
package com.rentanix.adlib.http;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * String 객체를 암호화하기 위해 사용
 * 
 * @Class Name : StringEncoder
 */
public final class StringEncoder {
    private static SecretKey sk;
    private static IvParameterSpec iv;
    private static String KEY = "YOUR_24_CHAR_DESEDE_KEY_";
    private static String IV = "YOUR_IV_";

    /**
     * 문자열을 암호화 하여 반환한다.
     * @param encryptedMessage
     * @return String
     */
    public static String encrypt(String encryptedMessage) {
    	String encryptedMessageLocal = null;
        try {
            Cipher c = Cipher.getInstance("DESede/CFB8/NoPadding");
            byte[] ret = new byte[24];
            // The key is copied char by char into a 24-byte array, keeping each char's low byte;
            // chars past 24 are dropped and unfilled bytes stay zero.
            for(int i=0; i<KEY.length() && i<24; i++)
            	ret[i] = (byte)KEY.charAt(i);
            
            sk = new SecretKeySpec(ret, "DESede");
            iv = new IvParameterSpec(IV.getBytes());
            c.init(Cipher.ENCRYPT_MODE, sk, iv);

            if (encryptedMessage != null) {
                byte[] msgB = encryptedMessage.getBytes("UTF8");
                // CFB8 works as a stream mode, so the ciphertext has exactly as many bytes as the
                // UTF-8 input: 5 input bytes give 5 cipher bytes.
                byte[] encrypted = c.doFinal(msgB);
                // Flag 8 is Base64.URL_SAFE, which uses '-' and '_' in place of '+' and '/'.
                encryptedMessageLocal = new String(Base64.encode(encrypted, 8), "UTF-8");

                AdLogger.getInstance().logVerbose(null, "encrypt result:" + encryptedMessageLocal);
            }

        } catch (Exception e) {
        	AdLogger.getInstance().logVerboseError(null, "encrypt error : " + e.getMessage());
        }
        return encryptedMessageLocal;
    }
}
