/*
 * Wraps two JCE Cipher objects, one initialised for encryption and one for decryption, built once
 * in a constructor from either a symmetric key with a CipherAlgorithm or an asymmetric KeyPair.
 * The byte methods pass data straight to doFinal; the String methods add UTF-8 conversion and MIME
 * Base64. Because doFinal returns a cipher to its initialised state, one instance serves repeated
 * calls, but both Cipher objects are mutable state shared by all callers.
 */
package com.prisaza.common.security;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The utility class that contains assistant methods for encrypting and decrypting data using different cipher algorithms.
 *
 */
public class CipherUtil {


    private Cipher encryptorCipher;

    private Cipher decryptorCipher;


    /**
     * This constructor creates an instance of this {@link CipherUtil} class to encrypt and decrypt data using
     * symmetric algorithm with using our default algorithm.
     *
     * @param keyBytes the array key of bytes.
     *
     * @throws GeneralSecurityException
     *              Throws this exception some thing in stage creating intstances of {@code Cipher} and {@code SecretKey} was
     *              wrong.
     * @throws IOException
     *              Throws this exception when an error occurred during creating parameter spec for {@code Cipher}
     */
    public CipherUtil(byte[] keyBytes) throws GeneralSecurityException, IOException {
        this(CipherAlgorithm.getDefault(), keyBytes);
    }

    /**
     * This constructor creates an instance of this {@link CipherUtil} class to encrypt and decrypt data using
     * symmetric algorithm specified by the value of {@code algorithm}.
     *
     * @param algorithm the {@link CipherAlgorithm} for Crypto.
     * @param keyBytes the array key of bytes.
     *
     * @throws GeneralSecurityException
     *              Throws this exception some thing in stage creating intstances of {@code Cipher} and {@code SecretKey} was
     *              wrong.
     * @throws IOException
     *              Throws this exception when an error occurred during creating parameter spec for {@code Cipher}
     */
    public CipherUtil(CipherAlgorithm algorithm, byte[] keyBytes) throws GeneralSecurityException, IOException {

        // Two separate Cipher objects so encryption and decryption each keep their own mode; the
        // full name, e.g. DES/CBC/PKCS5Padding for DES4Mobile, selects mode and padding.
        this.encryptorCipher = Cipher.getInstance(algorithm.getFullName());
        this.decryptorCipher = Cipher.getInstance(algorithm.getFullName());

        // The key is tagged with the bare algorithm name, e.g. TripleDES; its byte length must
        // suit that algorithm or init below throws.
        SecretKey secretKey = new SecretKeySpec(keyBytes, algorithm.getName());

        // Explicit AlgorithmParameters take precedence, then a parameter spec, and only when
        // neither exists is the cipher initialised with the key alone; both ciphers get the same
        // parameters so decryption reverses encryption.
        if (algorithm.getAlgorithmParameters() != null) {
            this.encryptorCipher.init(Cipher.ENCRYPT_MODE, secretKey, algorithm.getAlgorithmParameters());
            this.decryptorCipher.init(Cipher.DECRYPT_MODE, secretKey, algorithm.getAlgorithmParameters());
        } else if (algorithm.getAlgorithmParameterSpec() != null) {
            this.encryptorCipher.init(Cipher.ENCRYPT_MODE, secretKey, algorithm.getAlgorithmParameterSpec());
            this.decryptorCipher.init(Cipher.DECRYPT_MODE, secretKey, algorithm.getAlgorithmParameterSpec());
        } else {
            this.encryptorCipher.init(Cipher.ENCRYPT_MODE, secretKey);
            this.decryptorCipher.init(Cipher.DECRYPT_MODE, secretKey);
        }

    }

    /**
     * This constructor creates an instance of this {@link CipherUtil} class to encrypt and decrypt data using
     * the asymmetric private or public keys provided by the value of {@code keyPair}
     *
     * @param keyPair the {@code KeyPair} object with or without private/public key pairs for Crypto.
     *
     * @throws GeneralSecurityException
     *              Throws this exception some thing in stage creating intstances of {@code Cipher} and {@code SecretKey} was
     *              wrong.
     */
    public CipherUtil(KeyPair keyPair) throws GeneralSecurityException {
        // The cipher names come from each key's algorithm, e.g. RSA; both keys are dereferenced,
        // so a KeyPair missing either half throws NullPointerException here.
        this.encryptorCipher = Cipher.getInstance(keyPair.getPublic().getAlgorithm());
        this.decryptorCipher = Cipher.getInstance(keyPair.getPrivate().getAlgorithm());

        // Public key encrypts and private key decrypts; with RSA a single doFinal call accepts
        // only input shorter than the key size allows.
        this.encryptorCipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
        this.decryptorCipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
    }


    /**
     * Method for encrypting input byte array
     *
     * @param input the unencrypted things
     * @return byte array encrypted result
     * @throws GeneralSecurityException
     */
    public byte[] encrypt(byte[] input) throws GeneralSecurityException {
        // The whole input is processed in one call; with a NoPadding mode such as TRIPLE_DES the
        // length must be a multiple of 8 or doFinal throws.
        return this.encryptorCipher.doFinal(input);
    }


    /**
     * Method for encrypting input String
     *
     * @param input the unencrypted text
     * @return the encrypted text, Base64 encoded
     * @throws GeneralSecurityException
     */
    public String encrypt(String input) throws GeneralSecurityException, UnsupportedEncodingException {
        // UTF-8 bytes are encrypted and the result MIME Base64 encoded, which splits output longer
        // than 76 characters into CRLF-separated lines.
        byte[] encodedBytes = encrypt(input.getBytes("UTF8"));
        return java.util.Base64.getMimeEncoder().encodeToString(encodedBytes);
    }


    /**
     * Method for decrypting input byte array
     *
     * @param input the encrypted things
     * @return byte array decrypted result
     * @throws GeneralSecurityException
     */
    public byte[] decrypt(byte[] input) throws GeneralSecurityException {
        return this.decryptorCipher.doFinal(input);
    }


    /**
     * Method for decrypting input String
     *
     * @param input the encrypted text, Base64 encoded
     * @return the decrypted text
     * @throws GeneralSecurityException
     */
    public String decrypt(String input) throws GeneralSecurityException, UnsupportedEncodingException, IOException {
        // The MIME decoder skips the line breaks the encoder added; calling doFinal directly gives
        // the same result as decrypt(byte[]).
        byte[] decoded = java.util.Base64.getMimeDecoder().decode(input);
        byte[] dec = this.decryptorCipher.doFinal(decoded);
        // Bytes are read back as UTF-8, mirroring encrypt(String).
        return new String(dec, "UTF8");
    }
}
