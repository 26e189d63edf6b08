/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or null if the
 * MD5 algorithm is not available.
 */
package cn.lormedex.feizao.framework.util;


import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	/**
	 * MD5摘要算法，返回小写十六进制字符串.
	 */
	public static final String md5(String inStr) {
		MessageDigest md5 = null;
		String hashStr;
		try {
			md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input gives a different
			// hash under a different charset.
			byte[] digest = md5.digest(inStr.getBytes());
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// Each byte is masked to 0..255, and values below 16 give a single hex digit, so a
				// zero is added in front: byte 0x0A prints as "a" and is written as "0a".
				if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
					hexString.append("0");
					hexString.append(Integer.toHexString(0xFF & digest[i]));
				} else {
					hexString.append(Integer.toHexString(0xFF & digest[i]));
				}
			}
			hashStr = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			hashStr = null;
		}
		return hashStr;
	}
}
