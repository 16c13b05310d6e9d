/*
 * Holds the mail server settings, loaded once from a classpath properties file by the String
 * constructor or filled in through setters after the no-argument constructor. Missing keys leave
 * the field defaults in place for host, protocols and port, while user, password and key store
 * settings stay null. getJavaMailProp turns the connection subset into the Properties a JavaMail
 * Session is built from. The certificate and private key are kept for signing and decryption by
 * the secure mail services.
 */
package com.prisaza.common.mail;

import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;
import com.prisaza.common.security.KeyPairGenUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.Properties;

public class MailServerInfo {
	private Logger logger = LogFactory.getLogger(MailServerInfo.class.getName());
	private String host = "127.0.0.1";
	private String recieveProtocol = "imap";
	private String transportProtocol = "smtp";
	private Integer smtpPort = 25;
	private boolean authenticate = true;
	private String userName;
	private String password;
	
	private X509Certificate certificate;
	private PrivateKey privateKey;
	private String certsDir;
	private String keyStoreFile;
	private String keyStorePassword;
	
	public MailServerInfo(){}
	
	/**
	 * The name is looked up as a resource from the classpath root, not as a filesystem path. If no
	 * such resource exists the stream is null, and Properties.load then throws a
	 * NullPointerException rather than the caught IOException.
	 */
	public MailServerInfo(String configFile) throws IOException, CertificateException, InvalidKeySpecException, NoSuchAlgorithmException 
	{
		InputStream inputStream = null; 
		Properties properties = new Properties();
		try
		{
			inputStream = MailServerInfo.class.getClassLoader().getResourceAsStream(configFile);
			properties.load(inputStream);
		}catch(IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		// The second argument keeps the current field value as the fallback, so an absent host key
		// leaves 127.0.0.1.
		host = properties.getProperty(MailProperties.MAIL_SERVER.getProperty(), host);
		userName = properties.getProperty(MailProperties.MAIL_USER.getProperty());
		password = properties.getProperty(MailProperties.MAIL_PASSWORD.getProperty());
		transportProtocol = properties.getProperty(MailProperties.TRANSPORT_PROTOCOL.getProperty(), transportProtocol);
		recieveProtocol = properties.getProperty(MailProperties.RECIEVE_PROTOCOL.getProperty(), recieveProtocol);
		keyStoreFile = properties.getProperty(MailProperties.KEYSTORE_FILE.getProperty());
		keyStorePassword = properties.getProperty(MailProperties.KEYSTORE_PASSWORD.getProperty());
		
		// Only the exact lowercase string true enables authentication. An absent key turns it off
		// even though the field starts as true, and values such as TRUE or yes also turn it off.
		String auth = properties.getProperty(MailProperties.AUTHENTICATE.getProperty());
		if(auth != null && auth.equals("true"))
		{
			authenticate = true;
		}else
		{
			authenticate = false;
		}
		String port = properties.getProperty(MailProperties.PORT.getProperty());
		// An empty or absent port keeps 25; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException out of the constructor.
		if(port != null && port.length() > 0)
		{
			smtpPort = Integer.parseInt(port);
		}
		// The certificate and key are loaded only when their keys are non-empty; otherwise the
		// fields stay null.
		String cert = properties.getProperty(MailProperties.SERVER_CERTIFICATE.getProperty());
		if(cert != null && cert.length() > 0)
		{
			certificate = KeyPairGenUtil.loadCertificate(cert);
		}
		String key = properties.getProperty(MailProperties.SERVER_PRIVATE_KEY.getProperty());
		if(key != null && key.length() > 0)
		{
			privateKey = KeyPairGenUtil.loadPrivateKey2(key);
		}
		String certs = properties.getProperty(MailProperties.CERTS_DIR.getProperty());
		if(certs != null && certs.length() > 0)
		{
			this.certsDir = certs; 
		}
		inputStream.close();
		// The logged text leaves out the password and the key store settings.
		logger.info(toString());
	}
	
	@Override
	public String toString() {
		return "host: "+host+", user: "+userName+", authenticate: "+authenticate+", transport:"+transportProtocol+",smtp port:"+smtpPort;
	}
	
	
	/**
	 * Only host, transport protocol, auth flag and port are copied, and the flag and port go in as
	 * Boolean and Integer objects rather than strings. Credentials reach the session separately,
	 * through the authenticator built in MailService.
	 */
	public Properties getJavaMailProp()
	{
		Properties properties = new Properties();
		properties.put(MailProperties.MAIL_SERVER.getProperty(), host);
		properties.put(MailProperties.TRANSPORT_PROTOCOL.getProperty(), transportProtocol);
		properties.put(MailProperties.AUTHENTICATE.getProperty(), authenticate);
		properties.put(MailProperties.PORT.getProperty(), smtpPort);
		return properties;
	}
	public boolean isAuthenticate() {
		return authenticate;
	}
	public void setAuthenticate(boolean authenticate) {
		this.authenticate = authenticate;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getTransportProtocol() {
		return transportProtocol;
	}
	public void setTransportProtocol(String protocol) {
		this.transportProtocol = protocol;
	}
	public Integer getSmtpPort() {
		return smtpPort;
	}
	public void setSmtpPort(Integer smtpPort) {
		this.smtpPort = smtpPort;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRecieveProtocol() {
		return recieveProtocol;
	}

	public void setRecieveProtocol(String recieveProtocol) {
		this.recieveProtocol = recieveProtocol;
	}

	public X509Certificate getCertificate() {
		return certificate;
	}

	public void setCertificate(X509Certificate certificate) {
		this.certificate = certificate;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(PrivateKey privateKey) {
		this.privateKey = privateKey;
	}

	public String getCertsDir() {
		return certsDir;
	}

	public void setCertsDir(String certsDir) {
		this.certsDir = certsDir;
	}

	public String getKeyStoreFile() {
		return keyStoreFile;
	}

	public void setKeyStoreFile(String keyStoreFile) {
		this.keyStoreFile = keyStoreFile;
	}

	public String getKeyStorePassword() {
		return keyStorePassword;
	}

	public void setKeyStorePassword(String keyStorePassword) {
		this.keyStorePassword = keyStorePassword;
	}
	
}
