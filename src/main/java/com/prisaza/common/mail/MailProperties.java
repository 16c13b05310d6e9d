/*
 * Maps each mail setting to the key it is read under from the config file, and for four of them
 * the key placed into the JavaMail session properties.
 */
package com.prisaza.common.mail;

public enum MailProperties {
	MAIL_SERVER("mail.smtp.host"),
	MAIL_USER("mail.user"),
	MAIL_PASSWORD("mail.password"),
	PORT("mail.smtp.port"),
	TRANSPORT_PROTOCOL("mail.transport.protocol"),
	AUTHENTICATE("mail.smtp.auth"),
	RECIEVE_PROTOCOL("mail.recieve.protocol"),
	SERVER_CERTIFICATE("server.certificate"),
	SERVER_PRIVATE_KEY("server.privatekey"),
	CERTS_DIR("certs.dir"),
	KEYSTORE_FILE("keystore.file"),
	KEYSTORE_PASSWORD("keystore.password");
	private String property;
	MailProperties(String property){
		this.property = property;
	}
	public String getProperty() 
	{
		return property;
	}
}
