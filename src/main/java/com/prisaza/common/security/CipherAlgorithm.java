/*
 * Lists the cipher transformations CipherUtil can be built with, each giving a JCE algorithm name
 * and optionally a block mode and padding. getFullName joins them into the string passed to
 * Cipher.getInstance, getName names the key for SecretKeySpec, and getAlgorithmParameterSpec
 * supplies the IV that DES4Mobile's CBC mode needs.
 */
package com.prisaza.common.security;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.IvParameterSpec;

/**
 * Supported cipher algorithms for this security util.
 */
public enum CipherAlgorithm {

    /** DES (Data Encryption Standard) encryption algorithm with no other options. */
    DES("DES"),

    /** Blowfish encryption algorithm with no other options. */
    BLOWFISH("BlowFish"),

    /** DES in CBC/PKCS5Padding mode (Data Encryption Standard). */
    DES4Mobile("DES", "CBC", "PKCS5Padding"),

    /** Triple DES (Data Encryption Standard) encryption algorithm with ECB mode and no padding. */
    TRIPLE_DES("TripleDES", "ECB", "NOPadding"),

    /** Triple DES (Data Encryption Standard) encryption algorithm with ECB mode and PKCS5Padding mode. */
    TRIPLE_DES_PADDING("TripleDES", "ECB", "PKCS5Padding");


    private String name;

    /** block mode, e.g. CBC or ECB. */
    private String mode;

    /** PKCS5Padding or NOpadding. */
    private String padding;

    private AlgorithmParameters algorithmParameters;

    private AlgorithmParameterSpec algorithmParameterSpec;

    private CipherAlgorithm(String name) {
        this.name = name;
    }

    private CipherAlgorithm(String name, String mode, String padding) {
        this.name = name;
        this.mode = mode;
        this.padding = padding;
    }

    private CipherAlgorithm(String name, String mode, String padding, AlgorithmParameters algorithmParameters) {
        this.name = name;
        this.mode = mode;
        this.padding = padding;
        this.algorithmParameters = algorithmParameters;
    }


    public String getName() {
        return name;
    }

    /**
     * The name of each cipher algorithm maybe combine with other elements and return the full name.
     *
     * @return The full name algorithm.
     */
    public String getFullName() {

        // Mode and padding are appended only when both are non-empty: DES stays DES, while
        // TRIPLE_DES_PADDING gives TripleDES/ECB/PKCS5Padding.
        String fullName = name;

        if (this.mode != null && this.mode.length() > 0 && this.padding != null && this.padding.length() > 0) {
            fullName += "/" + mode + "/" + padding;
        }

        return fullName;
    }

    /**
     * Returns null for every constant, so CipherUtil moves on to the parameter spec check.
     */
    public AlgorithmParameters getAlgorithmParameters() throws NoSuchAlgorithmException, IOException {

        return null;
    }

    public AlgorithmParameterSpec getAlgorithmParameterSpec() {

        // Only DES4Mobile yields a spec, built fresh on each call; every other constant returns
        // null and its cipher is initialised without parameters.
        switch (this) {
            case DES4Mobile:
                // all-zero initialization vector
                byte[] iv = new byte[] {0, 0, 0, 0, 0, 0, 0, 0};
                return new IvParameterSpec(iv);
        }

        return null;
    }

    /**
     * DES is what the key-only CipherUtil constructor uses.
     */
    public static CipherAlgorithm getDefault() {
        return CipherAlgorithm.DES;
    }
}
