/*
 * Stand-in for com.isnetworks.smime.CertificateNotPresentException of the ISNetworks S/MIME toolkit,
 * which no registry serves: no signer or recipient of a message matches the given certificate.
 */
package com.isnetworks.smime;

public class CertificateNotPresentException extends Exception {

    public CertificateNotPresentException(String message) {
        super(message);
    }
}
