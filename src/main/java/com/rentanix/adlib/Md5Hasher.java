/*
 * Computes uppercase hexadecimal MD5 digests of strings; the static md5 method needs no instance.
 */
package com.rentanix.adlib;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hasher {

	public String hash;
	private static Md5Hasher instance = null;

	public static Md5Hasher getInstance() {
		if (instance == null)
			instance = new Md5Hasher();
		return instance;
	}

	public static String md5(String string) {
		MessageDigest digest = null;
		try {
			digest = java.security.MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// getBytes uses the platform default charset, so non-ASCII input hashes according to that
		// encoding.
		digest.update(string.getBytes());
		byte[] array = digest.digest();

		String md5str = new String();

		for (int k = 0; k < array.length; k++) {
			int b = (int) array[k] & 0xFF;
			// Pads bytes below 0x10 to two digits, so 0x0A becomes "0a" and the result stays 32
			// characters.
			if (b <= 0x0F)
				md5str += "0";
			md5str += Integer.toHexString(b);
		}

		return md5str.toUpperCase();
	}
}
