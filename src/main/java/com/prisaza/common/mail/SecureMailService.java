/*
 * Adds certificate registration to MailService. The no-argument constructor implicitly runs
 * MailService's default constructor, which loads mail.properties.
 */
package com.prisaza.common.mail;

public abstract class SecureMailService extends MailService {

	public abstract void addCertificate(String email, byte[] certBytes) throws Exception;
	
	protected SecureMailService() throws Exception {
	}

	protected SecureMailService(String configFile) throws Exception {
		super(configFile);
	}

}
