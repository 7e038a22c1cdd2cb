/*
 * Returns the lowercase hex MD5 digest of the string's bytes in the platform default charset, 32
 * characters long, or an empty result if MD5 is unavailable.
 */
package com.evvirix.main;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @功能：md5加密
 */

public class Md5Util {
	public static String md5(String pwd) {
		String result = "";
		try {
			// 得到一个信息摘要器
			MessageDigest digest = MessageDigest.getInstance("md5");
			byte[] buffer = digest.digest(pwd.getBytes());// 把每一个byte做一个与运算0xff;
			StringBuffer sb = new StringBuffer();
			for (byte b : buffer) {
				// 与运算
				String s = Integer.toHexString(b & 0xff);
				// Pads single-digit values, so byte 0x0a becomes 0a rather than a.
				if (s.length() == 1) {
					sb.append("0");
				}

				sb.append(s);
			}
			result = sb.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

}
