/*
 * Hashes bytes or strings with the algorithm named by a DigestAlgorithm value, writes digests as
 * lowercase hex, and checks a digest against freshly hashed input.
 */
package com.prisaza.common.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigestUtil {
    
    /**
     * An algorithm the runtime does not know yields an empty array rather than an exception, so a
     * zero-length result means failure.
     */
    public static byte[] makeDigest(DigestAlgorithm algorithm, byte[] input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm.getCode());
            return messageDigest.digest(input);
        } catch (NoSuchAlgorithmException exp) {
            return new byte[0];
        }
    }
    
    public static String makeDigest(DigestAlgorithm algorithm, String input) {
        // Encodes the text with the platform default charset before hashing.
        byte[] digest = makeDigest(algorithm, input.getBytes());
        return getHexString(digest);
    }
    
    public static boolean isEqual(DigestAlgorithm algorithm, byte[] digestInput, byte[] plainText) {
        byte[] digestedPlainText = makeDigest(algorithm, plainText);
        return MessageDigest.isEqual(digestInput, digestedPlainText);
    }
    
    public static String getHexString(byte[] input) {
        if (input == null) return null;
        
        StringBuffer buffer = new StringBuffer();
        for (byte b : input) {
            // Masking with 0xFF maps a negative byte into 0..255. A single hex digit gets a
            // leading zero, so 0x0A gives 0a and every byte takes exactly two characters.
            String temp = Integer.toHexString(b & 0x00FF);
            if (temp.length() == 1) buffer.append(0);
            buffer.append(temp);
        }
        return buffer.toString();
    }

}
