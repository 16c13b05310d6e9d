/*
 * Maps each supported signature scheme to the JCA name passed to Signature.getInstance.
 */
package com.prisaza.common.security;

public enum SignatureAlgorithm {

    MD5RSA("MD5withRSA"),
    SHA512RSA("SHA512withRSA");

    private String code;

    SignatureAlgorithm(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
