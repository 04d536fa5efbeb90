package com.galdetor.mobile.am.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

	/**
	 * @return the MD5 of the UTF-8 bytes of str, as 32 lowercase hex digits
	 */
	public static String md5(String str) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5.
			throw new IllegalStateException(e);
		}
		StringBuilder hex = new StringBuilder(32);
		for (byte b : digest.digest(str.getBytes(StandardCharsets.UTF_8))) {
			// Each byte gives two digits, high nibble first, so leading zeros stay: 0x0a gives
			// "0a". The mask drops the sign of negative bytes.
			hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return hex.toString();
	}
}
