/*
 * String helpers: a colon-separated hex dump of bytes, Base64 through the project's Base64 class
 * without line breaks, and normalising and checking mobile numbers with the +98 prefix and email
 * addresses.
 */
package com.prisaza.common;

import com.prisaza.common.security.Base64;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	public static String getHexStringOutput(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			String s = Integer.toHexString(b);
			// toHexString sign-extends negative bytes, so -100 gives "ffffff9c" and substring(6)
			// keeps "9c". Bytes 0 to 15 give one digit without padding, so [10, -100] becomes
			// "a:9c".
			if (s.length() > 2) {
				builder.append(s.substring(6));
			} else {
				builder.append(s);
			}
			builder.append(":");
		}
		if (builder.length() == 0) {
			return "";
		}
		// The text is ASCII, so builder.length()-1 bytes keep everything but the trailing colon.
		return new String(builder.toString().getBytes(), 0, builder.length() - 1);
	}

	public static String getHexStringOutput(String text) {
		if (text != null) {
			return getHexStringOutput(text.getBytes());
		}
		return null;
	}

	public static byte[] encodeBase64(byte[] bytes) {
		String encoded = Base64.encodeBytes(bytes, Base64.DONT_BREAK_LINES);
		return encoded.getBytes();
	}

	public static byte[] decodeBase64(byte[] bytes) {
		return Base64.decode(new String(bytes), Base64.DONT_BREAK_LINES);
	}

	public static String parseMobile(String mobileNumber) {
		if (mobileNumber == null) {
			return null;
		} else if (mobileNumber.length() <= 0) {
			return "";
		} else {
			if (mobileNumber.indexOf("+98") == 0) {
				return mobileNumber;
			}

			// Must come before the single "0" check, which would also match "00". "0098912..."
			// becomes "+98912...", and "0912..." becomes "+98912...".
			if (mobileNumber.indexOf("00") == 0) {
				return mobileNumber.replaceFirst("00", "+");
			}
			if (mobileNumber.indexOf("0") == 0) {
				return mobileNumber.replaceFirst("0", "+98");
			}

			if (mobileNumber.indexOf("98") == 0) {
				return "+" + mobileNumber;
			}
			return "+98" + mobileNumber;
		}
	}

	public static boolean isMobile(String mobile) {
		if (mobile == null || mobile.length() == 0) {
			return false;
		} else {
			// Accepts +98, 0098 or 0 followed by exactly ten digits, after trimming. "09121234567"
			// matches, but a bare "98..." prefix does not.
			Pattern mobilePattern = Pattern.compile("^(([+]98)|0098|0)[0-9]{10}$");
			Matcher matcher = mobilePattern.matcher(mobile.trim());
			return matcher.matches();
		}
	}

	public static boolean isEmail(String email) {
		if (email == null || email.length() == 0) {
			return false;
		} else {
			// The top-level part must be 2 to 4 letters or digits, and the input is trimmed first.
			Pattern emailPattern = Pattern.compile("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})$");
			Matcher matcher = emailPattern.matcher(email.trim());
			return matcher.matches();
		}
	}
}
