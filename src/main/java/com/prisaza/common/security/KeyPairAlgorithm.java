/*
 * Names the key pair setup to use: RSA with a 2048-bit key length and the SHA1PRNG secure random
 * algorithm name, with RSA returned as the default.
 */
package com.prisaza.common.security;

public enum KeyPairAlgorithm {

    RSA("RSA", 2048, "SHA1PRNG");

    private String code;
    private Integer length;
    private String secureRandom;

    private KeyPairAlgorithm(String code, int length, String secureRandom) {
        this.code = code;
        this.length = length;
        this.secureRandom = secureRandom;
    }

    public String getCode() {
        return code;
    }

    public Integer getLength() {
        return length;
    }

    public String getSecureRandom() {
        return secureRandom;
    }

    public static KeyPairAlgorithm getDefaultAlgorithm() {
        return KeyPairAlgorithm.RSA;
    }
}
