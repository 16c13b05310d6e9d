/*
 * Produces random passwords from one of two fixed character sets. For each character it draws four
 * fresh random bytes from a SHA1PRNG SecureRandom and reduces them to an index. The public
 * overloads only choose a length, twelve by default, and a type; all the work happens in
 * generateRandomPassword.
 */
package com.prisaza.common.security;

import java.security.SecureRandom;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PasswordGenerator {

    public static final int PASSWORD_TYPE_STANDARD = 1;
    public static final int PASSWORD_TYPE_SIMPLE = 2;
    public static final int PASSWORD_DEFAULT_LENGTH = 12;

    private static char[] standardPasswordChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ`1234567890~!@#$%^&*()".toCharArray();
    private static char[] simplePasswordChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890".toCharArray();

    private static Log logger = LogFactory.getLog(PasswordGenerator.class);

	public static String generatePassword() {
		return generatePassword(PASSWORD_DEFAULT_LENGTH);
	}

	public static String generateSimplePassword() {
		return generateSimplePassword(PASSWORD_DEFAULT_LENGTH);
	}

	public static String generatePassword(int length) {
		return generateRandomPassword(length, PASSWORD_TYPE_STANDARD);
	}

	public static String generateSimplePassword(int length) {
		return generateRandomPassword(length, PASSWORD_TYPE_SIMPLE);
	}

    /**
     * Logs and returns null when setup fails, including a negative length, and returns an empty
     * string for zero. A type other than the two constants leaves every slot as the char zero.
     */
    private static String generateRandomPassword(int length, int passwordType) {

        try {
            char[] pwd = new char[length];
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");

            byte[] intbytes = new byte[4];
            for (int i = 0; i < length; i++) {
                random.nextBytes(intbytes);
                if (passwordType == PASSWORD_TYPE_SIMPLE) {
                    // A negative int leaves a negative or zero remainder, so Math.abs brings it
                    // into the array's range. For example, with the 62-character simple set, -130
                    // % 62 is -6, which gives index 6.
                    pwd[i] = simplePasswordChars[Math.abs(getIntFromByte(intbytes) % simplePasswordChars.length)];
                } else if (passwordType == PASSWORD_TYPE_STANDARD) {
                    pwd[i] = standardPasswordChars[Math.abs(getIntFromByte(intbytes) % standardPasswordChars.length)];
                }
            }
            return new String(pwd);
        } catch (Exception ex) {
            logger.info("Exception: " + ex.getMessage());
        }
        return null;
	}

    // Big-endian combination of four bytes into an int
    private static int getIntFromByte(byte[] bytes) {
        int returnNumber = 0;
        int pos = 0;
        returnNumber += byteToInt(bytes[pos++]) << 24;
        returnNumber += byteToInt(bytes[pos++]) << 16;
        returnNumber += byteToInt(bytes[pos++]) << 8;
        returnNumber += byteToInt(bytes[pos]);
        return returnNumber;
    }

    private static int byteToInt(byte b) {
        // Masks to 0..255 so that sign extension of a negative byte does not spill into the higher
        // bits of the combined int.
        return b & 0xFF;
    }

}
