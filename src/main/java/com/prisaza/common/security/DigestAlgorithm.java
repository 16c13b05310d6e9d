/*
 * Digest algorithms, each with the standard name it is known by, such as "SHA-1".
 */
package com.prisaza.common.security;

public enum DigestAlgorithm {

    SHA1("SHA-1");

    private String code;

    DigestAlgorithm(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
