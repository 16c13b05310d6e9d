/*
 * Sends HTML mail without signing or encryption, with optional CC, BCC and file attachments, and
 * reads unread inbox messages back into MailInfo objects. Unlike the secure service, every
 * getInstance call builds a fresh instance from the given configuration file, so instances share
 * only the static logger. send builds a multipart whose first part is the HTML text and whose
 * later parts are files. recieveMany relies on that layout by taking the text from the first body
 * part.
 */
package com.prisaza.common.mail;

import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.search.FlagTerm;
import javax.mail.search.SearchTerm;

/**
 * Simple mail service class which is responsible for both sending and receiving mail.
 * The default property file is 'mail.properties'. If your property file name is different, you should
 * initialize the service with your own property file name. 
 */
public class SimpleMailService extends MailService {
	
	
	private static Logger logger = LogFactory.getLogger(SimpleMailService.class.getName());
	
	/**
	 * Uses the default file. getInstance() reaches the same result through the other constructor
	 * instead.
	 */
	private SimpleMailService() throws Exception
	{
		super(DEFAULT_CONFIG_FILE);
		
	}	
	
	private SimpleMailService(String configurationFileName) throws Exception
	{
		super(configurationFileName);
		
	}
	
	/**
	 * Get instance of mail service using default property file, which is 'mail.properties'.
	 * @return the newly created mail service object.
	 */
	public static SimpleMailService getInstance() throws Exception
	{
		// Nothing is cached: each call runs the superclass constructor again with the given file.
		return new SimpleMailService(DEFAULT_CONFIG_FILE);
	}
	
	/**
	 * Get instance of mail service using custom property file. 
	 * @param configurationFileName path of configuration file for mail service.
	 * @return the newly created mail service object. 
	 */
	public static SimpleMailService getInstance(String configurationFileName) throws Exception
	{
		return new SimpleMailService(configurationFileName);
	}
	
	/**
	 * 
	 * Send e-mail to the receiver and optional CC/BCC receivers, with optional attachments.
	 *
	 * @param mailInfo object that has all the information about message to be sent such as;
	 * sender, receiver, attachments, subject and mail message
	 * @throws Exception
	 */
	@Override
	public void send(MailInfo mailInfo) throws Exception
	{
		if(!validate(mailInfo))
		{	
			throw new Exception(this.getErrorMesssage());
		}
		
		// The whole MailInfo is logged through its string form, with whatever fields that
		// includes.
		logger.info("SimpleMailService:sending "+mailInfo+"");
		// Message instance is created
		// and the session is specified
		MimeMessage message = new MimeMessage(session);
	    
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
	    
	    // Unlike the secure service, the subject is also encoded with the message's charset.
	    message.setSubject(mailInfo.getSubject(), mailInfo.getEncoding());
	
	    /*
	     * Creates the message body
	     */
	     String content = mailInfo.getMessage();

		 // Newlines and carriage returns become <br> because the body goes out as text/html, where
		 // raw line breaks are not shown.
		 content = replaceAll(content,"\n","<br>");
		 content = replaceAll(content,"\r","<br>");
	
   	     Multipart mp =new MimeMultipart();	
	     MimeBodyPart mbp1 = new MimeBodyPart();
	     mbp1.setContent(content, "text/html; charset="+mailInfo.getEncoding());
	     // This text part is added first so that recieveMany, which reads body part 0, finds it.
	     mp.addBodyPart(mbp1);	
	
		// Attachments
		
	     if(mailInfo.getAttachments() != null && mailInfo.getAttachments().size() > 0)
	     {
		     for(int i = 0; i < mailInfo.getAttachments().size(); i++)
		     {
			 	   mbp1 = new MimeBodyPart();
				   String filename = mailInfo.getAttachments().get(i);
				   mbp1.attachFile(filename);
				   // Logs the bare file name that becomes the attachment's name.
				   logger.info(fetchFileName(filename));
		            //to avoid the absolute path being added as file name
					mbp1.setFileName(this.fetchFileName(filename));
	            
		            mp.addBodyPart(mbp1);
		     }   
	     }
	
	
	     // The multipart is sent as it is, with no signature or envelope around it.
	     message.setContent(mp);
	     //send message
	     Transport.send(message);
	
	}
	
	/**
	 * Receive all email from inbox server which are unread
	 *
	 * @param userName	user name of e-mail account
	 * @param password 	password of e-mail account
	 * @return Returns <tt>list</tt> that contains mail informations as a <tt>mailInfo</tt>
	 * @see MailInfo
	 * @throws Exception
	 */
	@Override
	public List<MailInfo> recieveMany(String userName,String password)
									throws Exception 
	{
		List<MailInfo> list =new ArrayList<MailInfo>();
		Message[] messages = null;
	
	        Store store = recieveSession.getStore(mailServerInfo.getRecieveProtocol());
	        // Connecting happens before the try, so a failed login throws without reaching the
	        // close in finally.
	        store.connect(mailServerInfo.getHost(),userName, password);
		try {
	        Folder folder = store.getFolder("Inbox");
	        folder.open(Folder.READ_WRITE);
	
	          
	      //get all new messages that is previously unread
	      SearchTerm unseenFlagTerm = new FlagTerm(new Flags(Flags.Flag.SEEN),false);
	      messages = folder.search(unseenFlagTerm);	        
	
	      
			// A null result gives callers null rather than a list, while an empty array gives an
			// empty list.
			if(messages == null)
			{	
				return null;
			}  
	        
		    for (Message msg : messages) 
		    {
		    	MailInfo mailInfo = new MailInfo();
		        
	            // The first From address is kept in full, including any display name.
	            mailInfo.setFrom(msg.getFrom()[0].toString());
	            mailInfo.setSubject(msg.getSubject());
	            // The HTML mail that send builds is multipart: its text is the first body part, and a
	            // nested multipart, such as multipart/alternative, gives its own first part.
	            Object content = msg.getContent();
	            while (content instanceof Multipart) {
	                content = ((Multipart) content).getBodyPart(0).getContent();
	            }
	            // The cast assumes the first leaf holds text. Any other type throws and ends the
	            // whole receive, with the store still closed by finally.
	            mailInfo.setMessage((String) content);
		           
	            list.add(mailInfo);
		        
		    }	
		    return list;
		} finally {
			// closing the store closes the folder opened on it
			store.close();
		}
	}

}
