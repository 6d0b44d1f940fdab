package kr.co.sysavan;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil
{


    private static final String HEX_DIGITS = "0123456789ABCDEF";
    private static final int SALT_LENGTH = 17;

    // Buffer that decrypt() copies the key id into.
    private static final byte[] KEY_BYTES = {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};

    private static String hexEncodeString(String in) {

        return toHex(in.getBytes());
    }


    public static String encrypt(String passWord, String src) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException 
    {
        if (src == null || src.isEmpty())
            return null;
    	byte[] b=aesEncrypt(deriveKey(passWord.getBytes()), src.getBytes());
    	String out = toHex(b);
    	String result=new String(Base64.encodeToString(out.getBytes(), Base64.DEFAULT));
    	
        return result;
    }

    private static void appendHexByte(StringBuffer s, byte b) {
        s.append(HEX_DIGITS.charAt((b >> 4) & 0x0f)).
            append(HEX_DIGITS.charAt(b & 0x0f));
    }


    private static byte[] encryptWithPassword(String password, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException 
    {
        byte[] raw = deriveKey( password.getBytes() );
        byte[] out= aesEncrypt( raw, clear );
        return out;
    }


    /**
     * The AES key for a password: its SHA-256 digest. A SHA1PRNG seeded with the password gives
     * the same key each time only with the old "Crypto" provider, which Android no longer has.
     */
    private static byte[] deriveKey(
    		byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
    	return MessageDigest.getInstance("SHA-256").digest(seed);
    }


    private static byte[] aesEncrypt(byte[] raw, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, 
    	BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException 
    {

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES" );
            Cipher cipher =Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            return cipher.doFinal(clear);
    }
    
    private static String hexToString(String in) {
    	byte[] in2=hexToBytes(in);
        return new String(in2);
    }
    
    public static String decrypt( String keyId, String src) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
   	 
    	if (src == null || src.isEmpty())
            return null;
    	byte[] encodeKey=keyId.getBytes();
    	System.arraycopy(encodeKey, 0, KEY_BYTES, 0, encodeKey.length<KEY_BYTES.length?encodeKey.length:KEY_BYTES.length);
   	
    	String tempStr = new String(Base64.decode(src, Base64.DEFAULT));
    	
    	byte[] bbb=hexToBytes(tempStr);
    	byte [] out=aesDecrypt(deriveKey(encodeKey),bbb);
    	tempStr=new String(out);

    	
        return tempStr;
   }

    private static String toHex(byte[] buf)
    {
        if( null == buf )
            return "";

        StringBuffer result = new StringBuffer(2*buf.length);
        for( int i = 0; i < buf.length; i++ ){
            appendHexByte( result, buf[i] );
        }
        return result.toString();
    }

    
    private static byte[] decryptWithPassword( String password, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        byte[] raw = deriveKey( password.getBytes() );
        byte[] out=aesDecrypt(raw,encrypted);
        return out;
    }

    private static byte[] aesDecrypt( byte[] keyBytes, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {

            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES" );

            Cipher cipher =Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            return cipher.doFinal(encrypted);

    }
    
    private static byte[] hexToBytes(String hexString) {
    	   int len = hexString.length()/2;
    	   byte[] result = new byte[len];
    	   for (int i = 0; i < len; i++)
    	      result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
    	   return result;
    }

};
