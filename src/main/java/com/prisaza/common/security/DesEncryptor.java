/*
 * DES-CBC encryptor with two fixed setups: the single-argument constructor lets the JCE apply
 * PKCS5 padding, while the IV constructor uses NoPadding and pads by hand. The padding flag
 * records which: true means pad before encrypting and unpad after decrypting, so the flag and the
 * transformation must change together.
 */
package com.prisaza.common.security;

import com.prisaza.common.StringUtil;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides method to encrypt or decrypt and constructor to initialize.
 */
@Deprecated
public class DesEncryptor {

    public static String DEFAULT_INITIAL_VECTOR =  new String(new byte[] {0, 0, 0, 0, 0, 0, 0, 0});

	private Cipher ecipher;
	private Cipher dcipher;

	private boolean padding;

	private Log log = LogFactory.getLog(DesEncryptor.class);

	/**
	 * This constructor initializes this bean object with default algorithm: DES/CBC/PKCS5Padding and default initial
	 * vector value that is not changable.
	 *
	 * @param inPass the secret key used for cipher.
	 * @throws GeneralSecurityException the exception occurred because when it is not permitted to use this operation or
	 * when this operation is invalid.
	 */
	public DesEncryptor(String inPass) throws GeneralSecurityException {

		byte[] iv =  new byte[] {0, 0, 0, 0, 0, 0, 0, 0};

		AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
		// getBytes uses the platform default charset, and DES init rejects a key shorter than
		// eight bytes.
		SecretKey key = new SecretKeySpec(inPass.getBytes(), "DES");

		// PKCS5Padding makes the provider add and strip padding, so the manual padding flag is set
		// false.
		this.ecipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		this.dcipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

		this.ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
		this.dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
		
		this.padding = false;
	}
	
	
	/**
	 * This constructor initializes this bean object with specified initial vector value.
	 *
	 * @param inIV the initialization vector used for cipher.
	 * @param inPass the secret key used for cipher.
	 *
	 * @throws GeneralSecurityException the exception occurred because when it is not permitted to use this operation or
	 * when this operation is invalid.
	 */
    public DesEncryptor(String inIV, String inPass) throws GeneralSecurityException {

        // The IV bytes come from the platform default charset and must number exactly eight for
        // DES-CBC, else init throws.
        byte[] iv = inIV.getBytes();

        AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
        SecretKey key = new SecretKeySpec(inPass.getBytes(), "DES");

        // NoPadding makes the provider reject input that is not a multiple of 8 bytes, which is
        // why padding is set true and pad fills each block.
        this.ecipher = Cipher.getInstance("DES/CBC/NoPadding");
        this.dcipher = Cipher.getInstance("DES/CBC/NoPadding");

        this.ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
        this.dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
		
		this.padding = true;
    }


	public byte[] encrypt(byte[] input) throws GeneralSecurityException {
		
		byte[] padded = pad(input);

		return this.ecipher.doFinal(padded);
	}

	
	private byte[] pad(byte[] input) {
		
		if (!padding) {
			return input;
		}
		
		log.debug("Unpadded length: " + input.length);
		
		// mod is the remainder past the last full block; a length already divisible by 8 still
		// gains a full block of 8 pad bytes.
		byte mod = (byte) (input.length % 8);		
		int paddedLength = input.length + (8 - mod);
		byte[] padded = new byte[paddedLength];
		System.arraycopy(input, 0, padded, 0, input.length);		
		
		int index = input.length;
		// The pad byte is the pad count as an ASCII digit: for 13 input bytes mod is 5, so 3 bytes
		// of '3' (51) are added to reach 16.
		byte padChar = (byte) (8 - mod + 48);
		log.debug("Pad character: " + (char) padChar);
		for (int j = 8; j > mod; j--) {
			padded[index++] = padChar;
		}
		
		log.debug("Padded length: " + padded.length);
		
		return padded;
	}

	public byte[] decrypt(byte[] input) throws GeneralSecurityException {

		log.debug(StringUtil.getHexStringOutput(input) + " length: " + input.length);

		byte[] dec = this.dcipher.doFinal(input);
		
		dec = unpad(dec);
		
		return dec;
	}

	private byte[] unpad(byte[] input) {
		
		if (!padding) {
			return input;
		}

		log.debug("Padded length: " + input.length);

		// Assumes the last byte is a digit written by pad; its value minus 48 is how many bytes to
		// drop, e.g. '3' trims 16 bytes to 13.
		byte endByte = input[input.length - 1];
		log.debug("end byte: " + (char) endByte);
		int unpaddedLength = input.length - ((int) endByte - 48);
		byte[] unpadded = new byte[unpaddedLength];
		System.arraycopy(input, 0, unpadded, 0, unpaddedLength);
		
		log.debug("Unpadded length: " + unpadded.length);
		
		return unpadded;
	}
}
