/*
 * Sending builds an HTML body plus file attachments, signs the multipart with the server key, then
 * envelopes it for the To recipient's key store certificate and the server certificate. Receiving
 * reads every Inbox message and keeps only those whose sender has a certificate in the key store.
 * It then peels off the signature and encryption layers and records whether a signature verified.
 * The key store file is reloaded on every call, so certificates added through addCertificate are
 * seen by later sends and receives.
 */
package com.prisaza.common.mail;

import com.isnetworks.smime.CertificateNotPresentException;
import com.isnetworks.smime.EnvelopedBodyPart;
import com.isnetworks.smime.SMIMEUtils;
import com.isnetworks.smime.SignedContent;
import com.isnetworks.smime.SignedMultipart;
import com.prisaza.common.security.KeyPairGenUtil;
import com.prisaza.common.security.SignatureAlgorithm;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Address;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Signs with the server certificate and encrypts to the recipient and the server.
 * Recipient certificates are stored in a JKS key store.
 */
public class SecureMailServiceImpl1 extends SecureMailService {
	private static SecureMailServiceImpl1 mailService;
	/**
	 * Unlike the config-file constructor, this one does not call SMIMEUtils.configureSMIME;
	 * getInstance never uses it.
	 */
	private SecureMailServiceImpl1() throws Exception{
		super();
	}
	private SecureMailServiceImpl1(String configFile) throws Exception{
		super(configFile);
		SMIMEUtils.configureSMIME();
	}
	
	public static SecureMailServiceImpl1 getInstance() throws Exception {
		return getInstance(DEFAULT_CONFIG_FILE);
	}
	/**
	 * Returns the cached instance whenever one exists, so a config file passed on a later call is
	 * ignored.
	 */
	public static SecureMailServiceImpl1 getInstance(String configFile) throws Exception {
		if(mailService!=null) return mailService;
		
		mailService = new SecureMailServiceImpl1(configFile);
		
		return mailService;
	}

	@Override
	public void addCertificate(String email, byte[] certBytes) throws Exception {
		MailServerInfo mailServerInfo = mailService.getMailServerInfo();
		KeyStore keyStore = KeyPairGenUtil.loadKeyStore(mailServerInfo.getKeyStoreFile(), mailServerInfo.getKeyStorePassword());
		Certificate certificate = KeyPairGenUtil.loadCertificate(certBytes);
		keyStore.setEntry(email, new KeyStore.TrustedCertificateEntry(certificate), null);
		FileOutputStream fos = new FileOutputStream(mailServerInfo.getKeyStoreFile());
		keyStore.store(fos, mailServerInfo.getKeyStorePassword().toCharArray());
		fos.close();
	}

	@Override
	public void send(MailInfo mailInfo) throws Exception {
		if(!validate(mailInfo)) throw new Exception(getErrorMesssage());
	    KeyStore keyStore = KeyPairGenUtil.loadKeyStore(mailServerInfo.getKeyStoreFile(), mailServerInfo.getKeyStorePassword());
	    
		// The alias is the To string exactly as given, so it must match how addCertificate stored
		// it. Without such an entry getCertificate yields null.
		X509Certificate clientCertificate = (X509Certificate)keyStore.getCertificate(mailInfo.getTo());
	    
		Message message = new MimeMessage(session);
		message.setFrom(new InternetAddress(mailInfo.getFrom()));
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(mailInfo.getTo()));

		// CC
		if (mailInfo.getToCC() != null) {
			for (String cCMail : mailInfo.getToCC()) {
				message.addRecipient(Message.RecipientType.CC, new InternetAddress(cCMail));
			}
		}
		// BCC
		if (mailInfo.getToBCC() != null) {
			for (String bCCMail : mailInfo.getToBCC()) {
				message.addRecipient(Message.RecipientType.BCC, new InternetAddress(bCCMail));
			}
		}

		message.setSubject(mailInfo.getSubject());

		// Line breaks become <br> because the body is sent as HTML. A "\r\n" pair turns into two,
		// so "a\r\nb" becomes "a<br><br>b".
		String content = replaceAll(mailInfo.getMessage(), "\n", "<br>");
		content = replaceAll(content, "\r", "<br>");

		MimeMultipart multipart = new MimeMultipart();
		MimeBodyPart bodyPart = new MimeBodyPart();
		bodyPart.setContent(content, "text/html; charset="+ mailInfo.getEncoding());
		multipart.addBodyPart(bodyPart);

		// attachments
		if (mailInfo.getAttachments() != null && mailInfo.getAttachments().size() > 0) {
			for (int i = 0; i < mailInfo.getAttachments().size(); i++) {
				bodyPart = new MimeBodyPart();
				String fileName = mailInfo.getAttachments().get(i);
				bodyPart.attachFile(fileName);
				// The visible name comes from fetchFileName. It drops the directories and, for
				// names over 36 characters, the first 36.
				bodyPart.setFileName(fetchFileName(fileName));
				multipart.addBodyPart(bodyPart);
			}
		}
		
		// Signing happens before enveloping, so the signature sits inside the encryption and is
		// checked only after decryption.
		SignedMultipart signedMultipart = new SignedMultipart(multipart);
		signedMultipart.addSigner(mailServerInfo.getPrivateKey(), mailServerInfo.getCertificate(), SignatureAlgorithm.SHA512RSA.getCode());
		signedMultipart.addCertificate(mailServerInfo.getCertificate());
		
		EnvelopedBodyPart envelopedBodyPart = new EnvelopedBodyPart(signedMultipart);
		// The message is also encrypted to the server certificate so that recieveMany can decrypt
		// it with the server private key. CC and BCC addresses get no recipient entry of their
		// own.
		envelopedBodyPart.addRecipient(clientCertificate);
		envelopedBodyPart.addRecipient(mailServerInfo.getCertificate());
		
		message.setDataHandler(envelopedBodyPart.getDataHandler());
		message.setDescription("S/MIME encrypted message");
		message.setDisposition("attachment; filename=smime.p7m");
		
		// Finally, send the message
		Transport.send(message);
	}

	@Override
	public List<MailInfo> recieveMany(String email, String password)
			throws Exception {
		List<MailInfo> list = new ArrayList<MailInfo>();
		
	    KeyStore keyStore = KeyPairGenUtil.loadKeyStore(mailServerInfo.getKeyStoreFile(), mailServerInfo.getKeyStorePassword());
	    
		X509Certificate clientCertificate = null;
		
		Store store = recieveSession.getStore(mailServerInfo.getRecieveProtocol());
		store.connect(mailServerInfo.getHost(), email, password);
		try {
		Folder folder = store.getFolder("Inbox");
		folder.open(Folder.READ_WRITE);
		Message messages[] = folder.getMessages();
		for (int i=0; i < messages.length; i++) {
			MailInfo mailInfo = new MailInfo();
			Message message = messages[i];
			Address addresses[] = message.getFrom();
			// The bare address from the first From header is the key store lookup key. The full
			// header text, display name included, is what mailInfo stores.
			String fromAddress = getPureEmail(addresses[0].toString());
			mailInfo.setFrom(message.getFrom()[0].toString());
			mailInfo.setSubject(message.getSubject());
			
		    // Messages whose sender has no key store entry are left out of the result entirely.
		    String alias = KeyPairGenUtil.lookupKeyPair(keyStore, fromAddress);
		    if(alias != null)
		    {
	   	    	clientCertificate = (X509Certificate)keyStore.getCertificate(alias);
		    	Object content = message.getContent();
		    	// The signature is checked both before and after decryption, so either layering,
		    	// signed then encrypted or encrypted then signed, ends with plain content. Each
		    	// check overwrites the certified flag.
		    	if(content instanceof SignedContent)
		    	{
		    		content = verifySignature((SignedContent)content, clientCertificate, mailInfo);
		    	}
		    	if(content instanceof EnvelopedBodyPart)
		    	{
		    		// Decrypts with the server certificate and key, matching the server recipient
		    		// added in send. If the message is not encrypted to them, the content becomes
		    		// null and the message is still added with no text.
		    		content = decryptContent((EnvelopedBodyPart)content, mailServerInfo.getCertificate(), mailServerInfo.getPrivateKey());		    		
		    	}
		    	if(content instanceof SignedContent)
		    	{
		    		content = verifySignature((SignedContent)content, clientCertificate, mailInfo);
		    	}
		    	if(content instanceof String)
		    	{
		    		mailInfo.setMessage((String)content);
		    	}else if(content instanceof MimeMultipart)
		    	{
		    		// a nested multipart, such as multipart/alternative, gives its own first part
		    		while (content instanceof MimeMultipart) {
		    			content = ((MimeMultipart)content).getBodyPart(0).getContent();
		    		}
		    		mailInfo.setMessage((String)content);
		    	}
		    	list.add(mailInfo);
		    }
		}
		
		return list;
		} finally {
			// closing the store closes the folder opened on it
			store.close();
		}
	}
	
	/**
	 * Records the verification result on mailInfo and returns the inner content whether or not it
	 * verified, so processing continues for unverified messages.
	 */
	public static Object verifySignature(SignedContent signedContent, X509Certificate cert,  MailInfo mailInfo) 
    	throws 	NoSuchAlgorithmException, IOException, MessagingException, CertificateException 
    {
    	try
    	{
	    	boolean verified = signedContent.verify(cert);
	    	if (verified)
	    	{
	    		mailInfo.setCertified(true);
	    	}else
	    	{
	    		mailInfo.setCertified(false);
	    	}
	    	
    	}catch(CertificateNotPresentException c)
    	{
    		System.out.println("Not signed with the sender certificate");
    		mailInfo.setCertified(false);
    	}
    	return signedContent.getSignedContent();
    }
    
    /**
     * Returns null instead of throwing when the content was not encrypted to the given
     * certificate, leaving the caller to handle the null.
     */
    public static Object decryptContent(EnvelopedBodyPart envelopedBodyPart, X509Certificate cert, PrivateKey privateKey) 
    	throws NoSuchAlgorithmException, MessagingException 
    {
    	Object decryptedContent = null;
    	try
    	{
    		decryptedContent = envelopedBodyPart.getUnencryptedContent(cert, privateKey);
    	}catch(CertificateNotPresentException c)
    	{
    		System.out.println("Not encrypted to the recipient certificate");
    	}
    	return decryptedContent;
    }


}
