/*
 * Signs and verifies data with the JCA Signature API, taking the scheme from SignatureAlgorithm.
 * The byte overloads work on raw data. The String overloads treat both the input and the signature
 * as Base64: they decode them with the MIME decoder and sign or verify the decoded bytes. A string
 * signature made here therefore verifies only against the same Base64 input.
 */
package com.prisaza.common.security;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;

public class SignatureUtil {
    
    public static byte[] sign(SignatureAlgorithm algorithm, PrivateKey privateKey, byte[] input) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        Signature signature = Signature.getInstance(algorithm.getCode());
        signature.initSign(privateKey);
        signature.update(input);
        return signature.sign();
    }
    
    /**
     * The input string is decoded as Base64, not encoded as text. The signature comes back
     * MIME-encoded, which breaks long output into lines of 76 characters.
     */
    public static String sign(SignatureAlgorithm algorithm, PrivateKey privateKey, String input) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, IOException {
        byte[] decoded = java.util.Base64.getMimeDecoder().decode(input);
        byte[] signed = sign(algorithm, privateKey, decoded);
        return java.util.Base64.getMimeEncoder().encodeToString(signed);
    }

    public static boolean verify(SignatureAlgorithm algorithm, PublicKey publicKey, byte[] input, byte[] signed) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        Signature signature = Signature.getInstance(algorithm.getCode());
        signature.initVerify(publicKey);
        signature.update(input);
        return signature.verify(signed);
    }
    
    /**
     * Repeats the byte overload's steps on the decoded values; a malformed Base64 string throws
     * IllegalArgumentException before any verification starts.
     */
    public static boolean verify(SignatureAlgorithm algorithm, PublicKey publicKey, String input, String signed) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, IOException {
        byte[] decodedInput = java.util.Base64.getMimeDecoder().decode(input);
        byte[] decodedSigned = java.util.Base64.getMimeDecoder().decode(signed);
        
        Signature signature = Signature.getInstance(algorithm.getCode());
        signature.initVerify(publicKey);
        signature.update(decodedInput);
        return signature.verify(decodedSigned);
    }
    
    /**
     * Uses only the certificate's public key; the certificate's validity dates and chain are not
     * checked here.
     */
    public static boolean verify(SignatureAlgorithm algorithm, X509Certificate certificate, String input, String signed) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, IOException {
        return verify(algorithm, certificate.getPublicKey(), input, signed);
    }

}
