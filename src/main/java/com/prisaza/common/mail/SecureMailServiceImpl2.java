/*
 * Builds and sends S/MIME mail that is signed with the service's own key and then encrypted, and
 * reads an inbox back by removing those layers again. Certificates are kept as files in the
 * configured certificate directory. Each file is named by the SHA-1 digest of an address plus
 * ".cer". A recipient's certificate must therefore be stored through addCertificate before send
 * can encrypt to it. A sender's certificate must be stored before recieveMany returns that
 * sender's mail. One shared instance lives in a static field and is created by the first
 * getInstance call; the session, receive session and server settings are inherited.
 */
package com.prisaza.common.mail;

import com.isnetworks.smime.CertificateNotPresentException;
import com.isnetworks.smime.EnvelopedBodyPart;
import com.isnetworks.smime.SMIMEUtils;
import com.isnetworks.smime.SignedContent;
import com.isnetworks.smime.SignedMultipart;
import com.prisaza.common.security.DigestAlgorithm;
import com.prisaza.common.security.KeyPairGenUtil;
import com.prisaza.common.security.MessageDigestUtil;
import com.prisaza.common.security.SignatureAlgorithm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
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
 * Mail service class which is responsible for both sending and receiving signed and encrypted (S/MIME) mail.
 * If your property file name is different from "mail.properties" then you should initialize the service with
 * your own property file name.
 */
public class SecureMailServiceImpl2 extends SecureMailService {
	
	/**
	 * Once set, this shared instance is returned by every later getInstance call, whatever file
	 * name that call passes.
	 */
	private static SecureMailServiceImpl2 mailService;
	
	/**
	 * Does no set-up of its own, so the S/MIME provider configuration done by the other
	 * constructor is not run on this path.
	 */
	private SecureMailServiceImpl2() throws Exception
	{
		
	}
	
	private SecureMailServiceImpl2(String configurationFileName) throws Exception
	{
		super(configurationFileName);
		// Runs after the superclass constructor has finished, so an instance built through
		// getInstance has the provider ready before send or recieveMany use the S/MIME classes.
		SMIMEUtils.configureSMIME(); //for configuring security provider
	}
	
	/**
	 * Get instance of mail service using default property file, which is 'mail.properties'.
	 * @return the mail service object.
	 */
	public static SecureMailServiceImpl2 getInstance() throws Exception
	{
		// Delegates to the named-file version, so the default file only matters while no instance
		// exists yet.
		return getInstance(DEFAULT_CONFIG_FILE);
	}
	
	/**
	 * Get instance of mail service using custom property file. If an instance already exists, it is returned.
	 * @param configurationFileName path of configuration file for mail service.
	 * @return the mail service object. 
	 */
	public static SecureMailServiceImpl2 getInstance(String configurationFileName) throws Exception
	{
		// The first successful call fixes the configuration. If the constructor throws, the field
		// stays null and a later call tries again.
		if(mailService != null)
		{	
			return mailService;
		}
		
		mailService = new SecureMailServiceImpl2(configurationFileName);
		return mailService;
	}
	
	/**
	 * Add recipient's personal certificate to certificate store for checking its authenticity
	 * @param recipient
	 * @param certificateContent
	 * @throws Exception
	 */
	@Override
	public void addCertificate(String recipient,byte[] certificateContent) throws Exception{
		// The name is the SHA-1 digest of the recipient string exactly as passed, appended
		// straight to the certificate directory, so that directory setting must end with a path
		// separator. send and recieveMany rebuild the same name to find the file, and writing
		// again for the same recipient replaces the earlier certificate.
		String certFile = mailServerInfo.getCertsDir()+MessageDigestUtil.makeDigest(DigestAlgorithm.SHA1,recipient)+".cer";
		FileOutputStream fos = new FileOutputStream(certFile);
		fos.write(certificateContent);
		fos.close();
	}

	/**
	 * 
	 * Send a signed and encrypted e-mail to the receiver and optional CC/BCC receivers, with optional attachments.
	 *
	 * @param mailInfo object that has all the information about message to be sent such as;
	 * sender, receiver, attachments, subject and mail message
	 * @throws Exception
	 */
	@Override
	public void send(MailInfo mailInfo) throws Exception
	{
		// A failed check stops before any certificate is read or any message is built, and the
		// exception carries getErrorMesssage().
		if(!validate(mailInfo))
		{	
			throw new Exception(this.getErrorMesssage());
		}
		
		// Only the To address's certificate is looked up. The envelope built below lists just that
		// address and the service's own certificate, so CC and BCC receivers get no recipient
		// entry of their own.
		String certFile = MessageDigestUtil.makeDigest(DigestAlgorithm.SHA1,mailInfo.getTo()); 
		X509Certificate clientCertificate = KeyPairGenUtil.loadCertificate(mailServerInfo.getCertsDir()+certFile+".cer");
	    /* Create a message with a specified session */
	    Message message = new MimeMessage(session);
	    
	    /*
	     * Creates the message header
	     */
	    message.setFrom(new InternetAddress(mailInfo.getFrom()));
	    message.setRecipient(Message.RecipientType.TO,new InternetAddress(mailInfo.getTo()));
	    if(mailInfo.getToCC() != null)
	    {
		    for (String toCc : mailInfo.getToCC())
		    {
	    		message.addRecipient(Message.RecipientType.CC,new InternetAddress(toCc));
	
		    }
	    }    
	    
	    if(mailInfo.getToBCC() != null)
	    {
		    for (String toBcc : mailInfo.getToBCC())
		    {
	    		message.addRecipient(Message.RecipientType.BCC,new InternetAddress(toBcc));
	
		    }
	    }    
	    
	    message.setSubject(mailInfo.getSubject());
	
	    /*
	     * Creates the message body
	     */
	     String content = mailInfo.getMessage();

		 // The body is sent as text/html, where raw line breaks are not shown, so both newline and
		 // carriage-return characters become <br> tags.
		 content = replaceAll(content,"\n","<br>");
		 content = replaceAll(content,"\r","<br>");
	
   	     MimeMultipart mp =new MimeMultipart();	
	     MimeBodyPart mbp1 = new MimeBodyPart();
	     // The charset from mailInfo goes into the content type of this text part.
	     mbp1.setContent(content, "text/html; charset="+mailInfo.getEncoding());
	     mp.addBodyPart(mbp1);	
	
	     // attachments
	     if(mailInfo.getAttachments() != null && mailInfo.getAttachments().size() > 0)
	     {
		     for(int i = 0; i < mailInfo.getAttachments().size(); i++)
		     {
			 	   // The text part added above stays first in the multipart, which is where
			 	   // recieveMany looks for the message text.
			 	   mbp1 = new MimeBodyPart();
				   String filename = mailInfo.getAttachments().get(i);
				  	mbp1.attachFile(filename);
		            //to avoid the absolute path being added as file name
		            mbp1.setFileName(this.fetchFileName(filename));
		            mp.addBodyPart(mbp1);
		     }   
	     }
		   
		// The whole multipart, text and attachments together, is signed first and the signed
		// result is then encrypted, so the signature ends up inside the envelope.
		SignedMultipart signedInfo = new SignedMultipart(mp);
		signedInfo.addSigner(mailServerInfo.getPrivateKey(),mailServerInfo.getCertificate(),SignatureAlgorithm.SHA512RSA.getCode());
		// Embedding the signer certificate lets the receiving side see who signed. recieveMany
		// still verifies against its own stored file for the sender.
		signedInfo.addCertificate(mailServerInfo.getCertificate());
	
		// Wraps the signed data for encryption; each addRecipient below adds one certificate whose
		// private key can open it.
		EnvelopedBodyPart bodyPart = new EnvelopedBodyPart(signedInfo);
		//encrypt this message using recipient public key
		bodyPart.addRecipient(clientCertificate);
		//Encrypt this message using sender public key,we can also use this key to decrypt sent messages.
		bodyPart.addRecipient(mailServerInfo.getCertificate());
			    
		     // The encrypted envelope replaces the message body, so the plain multipart is never
		     // sent. The description and disposition present the body as an smime.p7m attachment.
		     message.setDataHandler(bodyPart.getDataHandler());
		     message.setDescription("S/MIME encrypted message");
		     message.setDisposition("attachment; filename=smime.p7m");
		     
	   	    //send message
		     Transport.send(message);
}

	/**
	 * Receive all emails from inbox server whether they are read before or not. Only messages whose sender
	 * certificate is found are returned.
	 *
	 * @param userName	user name of e-mail account
	 * @param password 	password of e-mail account
	 * @return Returns <tt>list</tt> that contains mail informations as a <tt>mailInfo</tt>
	 * @see MailInfo
	 * @throws Exception
	 */
	 @Override
	 public  List<MailInfo> recieveMany(String userName, 
	                              String password)throws Exception
	 {
	        List<MailInfo> list =new ArrayList<MailInfo>();
	        Store store = recieveSession.getStore(mailServerInfo.getRecieveProtocol());
	        // Connecting happens before the try, so a failed login throws without reaching the
	        // close in finally.
	        store.connect(mailServerInfo.getHost(),userName, password);
	        try {
	        
	        Folder folder = store.getFolder("Inbox");
	        folder.open(Folder.READ_WRITE);	        
	        Message[] messages = folder.getMessages();
	        
	        for (int i = 0; i < messages.length ;i++){
	        	MailInfo mailInfo = new MailInfo();
	            Message msg = messages[i];
	            Address[] senderAddress = msg.getFrom();
	            // The first From address goes through getPureEmail before hashing. The certificate
	            // file therefore matches only if addCertificate was given the address in that same
	            // form, while the stored From field keeps the full text.
	            String from = this.getPureEmail(senderAddress[0].toString());

	            mailInfo.setFrom(msg.getFrom()[0].toString());
	            mailInfo.setSubject(msg.getSubject());

	            //get certificate of sender
	            String certFile = mailServerInfo.getCertsDir()+MessageDigestUtil.makeDigest(DigestAlgorithm.SHA1,from)+".cer";
	            // Checking that the file exists first means a sender with no stored certificate
	            // yields null instead of a load attempt.
	            X509Certificate clientCertificate = new File(certFile).exists() ? KeyPairGenUtil.loadCertificate(certFile) : null;

	            //decrypting and verifying
	            if(clientCertificate != null)
	            {
		            Object mainObject = msg.getContent();
		            
		            // Layers are removed in the order signed, enveloped, signed. A message built
		            // by send (envelope outside, signature inside) and an encrypted-then-signed
		            // one both end up as their inner content, and each step runs only when the
		            // object has that type.
		            if(mainObject instanceof SignedContent)
		            {
		
		            	mainObject = verifySignature((SignedContent)mainObject, clientCertificate, mailInfo);
		            }
		            
		            
		     		if(mainObject instanceof EnvelopedBodyPart)
		            {
		            	// Decryption uses the service's own certificate and key, which works
		            	// because send also encrypts to that certificate. If the envelope was not
		            	// made for it, decryptContent returns null and the message is still added
		            	// without text.
		            	mainObject = decryptContent((EnvelopedBodyPart)mainObject,mailServerInfo.getCertificate(),mailServerInfo.getPrivateKey());
		            }
		
		     		
	           		// Checks a signature found inside the envelope. When one was also checked
	           		// outside, this result overwrites the certified flag.
	           		if(mainObject instanceof SignedContent)
		            {
		
		            	mainObject = verifySignature((SignedContent)mainObject, clientCertificate, mailInfo);
		            }
     		
	         
		            //get plain text message
		            if(mainObject instanceof String)
		            {
		            	mailInfo.setMessage((String)mainObject);
		            }
		            else
		            {
			       		if(mainObject instanceof MimeMultipart)
			            {
			            	// a nested multipart, such as multipart/alternative, gives its own first part
			            	while (mainObject instanceof MimeMultipart) {
			            		mainObject = ((MimeMultipart)mainObject).getBodyPart(0).getContent();
			            	}
			            	// The cast assumes the first leaf part holds text. A leaf of another
			            	// type makes it throw, which ends the whole receive, and the store is
			            	// still closed by finally.
			            	mailInfo.setMessage((String)mainObject);
			            }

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
	 * Records on refMailInfo whether the signature verifies against the given certificate, and
	 * always returns the inner signed content so the caller can read a message whose check failed.
	 * A CertificateNotPresentException from verify is treated the same as a failed check.
	 */
	public static Object verifySignature(SignedContent signedContent,X509Certificate clientCertificate,MailInfo refMailInfo)throws NoSuchAlgorithmException, IOException, MessagingException,CertificateException
		{
		    boolean success;
		    
			 //verify signature
	         try {
	        	 success = signedContent.verify(clientCertificate); 
	        	 
	        	 //successfully signed with the sender certificate
	        	 if(success)
	        	 {
		        	 refMailInfo.setCertified(true);
	        	 }
	        	 else
	        	 {
		        	 refMailInfo.setCertified(false);
	        	 }
	         }
	        catch(CertificateNotPresentException e)
	        {
	        	 System.out.println("Not signed with the sender certificate");
	        	 refMailInfo.setCertified(false);
	        }
	        
	        return signedContent.getSignedContent();
			
		}
		/**
		 * Decrypts the received mime message if it is encrypted before, that is in EnvelopedBodyPart type
		 * @param envelopedMessage
		 * @param certificate
		 * @param key
		 * @return the decrypted content, or null if not encrypted to the given certificate
		 * @throws NoSuchAlgorithmException
		 * @throws MessagingException
		 */
		public static Object decryptContent(EnvelopedBodyPart envelopedMessage,X509Certificate certificate, PrivateKey key)throws NoSuchAlgorithmException, MessagingException
		{
		    // Starts as null, so when a CertificateNotPresentException is caught and only printed,
		    // the caller receives null.
		    Object mainObject = null;
		    try{
				 mainObject = envelopedMessage.getUnencryptedContent(certificate,key);
	        
		    }
		    catch(CertificateNotPresentException e){
		    	System.out.println("Not encrypted to the recipient certificate");
	        }
	        return mainObject;
			
		}


}
