/*
 * A javax.mail Authenticator that always answers with the one user name and password it was built
 * with.
 */
package com.prisaza.common.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Gives the mail session the user name and password of the mail settings.
 */
public class MailAuthenticator extends Authenticator {

	private final String userName;
	private final String password;

	public MailAuthenticator(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	/**
	 * Called by javax.mail when the server asks for a login; a new PasswordAuthentication holds
	 * the same pair every time.
	 */
	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(userName, password);
	}
}
