/*
 * Stand-in for com.isnetworks.asn1.UnsupportedOperationException of the ISNetworks ASN.1 toolkit,
 * which no registry serves. Only what ConvertUtil uses: an unchecked exception with a message.
 */
package com.isnetworks.asn1;

public class UnsupportedOperationException extends RuntimeException {

	public UnsupportedOperationException(String message) {
		super(message);
	}
}
