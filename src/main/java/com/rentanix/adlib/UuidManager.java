package com.rentanix.adlib;

import java.security.MessageDigest;

/**
 * Holds the generated device id (32 hex characters) once initSdk has made or restored it.
 */
public final class UuidManager {
	private static UuidManager instance = null;

	public String uuid = null;

	public static UuidManager getInstance() {
		if (instance == null) {
			instance = new UuidManager();
		}
		return instance;
	}

	public static String md5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
