/*
 * Base for the mail services. A constructor loads a MailServerInfo and builds the send and receive
 * JavaMail sessions, subclasses implement send and recieveMany, and shared helpers validate
 * messages and clean addresses, body text and file names. The sessions are static, so every
 * instance in the JVM uses whichever sessions the first constructed instance created.
 */
package com.prisaza.common.mail;

import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;

import java.util.List;
import java.util.StringTokenizer;

import javax.mail.Session;

public abstract class MailService {
	private static Logger logger = LogFactory.getLogger(MailService.class.getName());
	public static final String DEFAULT_CONFIG_FILE = "mail.properties";
	
	protected MailServerInfo mailServerInfo;
	protected String errorMesssage;
	/**
	 * Each session is set once, by the first constructor to find it null, so a later instance with
	 * a different config file keeps using these.
	 */
	protected static Session session;
	protected static Session recieveSession;
	
	protected MailService() throws Exception{
		this(DEFAULT_CONFIG_FILE);
	}
	protected MailService(String configFile) throws Exception{
		mailServerInfo = new MailServerInfo(configFile);
		MailAuthenticator authenticator = new MailAuthenticator(mailServerInfo.getUserName(), mailServerInfo.getPassword());
		if(session == null)
		{
			if(mailServerInfo.isAuthenticate())
			{
				session 	= Session.getInstance(mailServerInfo.getJavaMailProp(), authenticator);
			}else
			{
				session 	= Session.getInstance(mailServerInfo.getJavaMailProp());
			}	
		}
		
		if(recieveSession == null)
		{
			if(mailServerInfo.isAuthenticate())
			{
				recieveSession = Session.getInstance(mailServerInfo.getJavaMailProp(), authenticator);
			}else
			{
				// Without authentication, the receive session is the JVM-wide default instance
				// over system properties. recieveMany therefore passes the host at connect time.
				recieveSession = Session.getDefaultInstance(System.getProperties(), null);
			}
		}
	}
	
	public abstract void send(MailInfo mailInfo) throws Exception;
	public abstract List<MailInfo> recieveMany(String email, String password) throws Exception;
	
	public boolean validate(){
		if(session == null){
			errorMesssage = "mail service is not ready!";
			return false;
		}
		errorMesssage = "";
		return true;
	}
	/**
	 * Runs the session check first, then requires a non-empty From and To. On failure the reason
	 * is left in errorMesssage for the caller.
	 */
	public boolean validate(MailInfo mailInfo){
		if(!validate()) return false;
		
		if(mailInfo.getFrom() == null || mailInfo.getFrom().length() == 0){
			errorMesssage = "mail must have 'From Address'!";
			return false;
		}
		if(mailInfo.getTo() == null || mailInfo.getTo().length() == 0){
			errorMesssage = "mail must have 'To Address'!";
			return false;
		}
		errorMesssage = "";
		return true;
	}
	public String getErrorMesssage() {
		return errorMesssage;
	}
	/**
	 * Splits on angle brackets, spaces and commas and returns the first token containing @, so
	 * "Team <team@host>" gives team@host. Without such a token the last token is returned, and
	 * empty input gives "".
	 */
	public String getPureEmail(String longEmail){
		StringTokenizer tokenizer = new StringTokenizer(longEmail, "<> ,");
		String email = "";
		while(tokenizer.hasMoreTokens()){
			email = tokenizer.nextToken();
			if(email.indexOf("@")>-1) break;
		}
		return email;
	}
	
	/**
	 * Replaces from the last match backwards, so indices further left in the buffer stay valid
	 * after each replacement. For example, "a\nb\n" with "<br>" becomes "a<br>b<br>".
	 */
	protected String replaceAll(String source, String toReplace, String replacement){
		int idx = source.lastIndexOf(toReplace);
	    if ( idx != -1 ) {
	        StringBuffer ret = new StringBuffer( source );
	        ret.replace( idx, idx + toReplace.length(), replacement );
	        while( (idx = source.lastIndexOf( toReplace, idx - 1 ) ) != -1 ) {
	            ret.replace( idx, idx + toReplace.length(), replacement );
	        }
	        source = ret.toString();
	    }
	    return source;
	}
	public MailServerInfo getMailServerInfo() {
		return mailServerInfo;
	}
	
	/**
	 * A backslash takes precedence over a slash as the separator, so "C:\dir\x.pdf" gives x.pdf. A
	 * name with no separator, or ending in one, is returned unchanged.
	 */
	protected String fetchFileName(String fileName)
	{
		String result = "";
		int separatorIndex = fileName.lastIndexOf('\\');
		if(separatorIndex < 0) separatorIndex = fileName.lastIndexOf('/');
		if(separatorIndex < 0 || (separatorIndex + 1) >= fileName.length())
		{
			return fileName;
		}
		result = fileName.substring(separatorIndex +1);
		// names longer than 36 characters carry a 36-character prefix that is dropped
		if(result.length() > 36) result = result.substring(36);
		return result;
	}
}
