/*
 * Mutable mail bean with one main recipient as a string and CC and BCC as lists; nothing is
 * checked when a value is set.
 */
package com.prisaza.common.mail;

import java.util.List;

/**
 * A mail to send or one received: sender, recipient, CC and BCC addresses, subject, HTML message,
 * its charset (UTF-8 unless set), attachment file paths and, for received S/MIME mail, whether the
 * sender's signature was verified.
 */
public class MailInfo {

	private String from;
	private String to;
	private List<String> toCC;
	private List<String> toBCC;
	private String subject;
	private String message;
	/**
	 * Only a default: setEncoding can replace it, with null as well.
	 */
	private String encoding = "UTF-8";
	private List<String> attachments;
	/**
	 * Primitive false until it is set.
	 */
	private boolean certified;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public List<String> getToCC() {
		return toCC;
	}

	/**
	 * The list reference is stored as given, so later changes the caller makes to it show here;
	 * the same holds for BCC and attachments.
	 */
	public void setToCC(List<String> toCC) {
		this.toCC = toCC;
	}

	public List<String> getToBCC() {
		return toBCC;
	}

	public void setToBCC(List<String> toBCC) {
		this.toBCC = toBCC;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public List<String> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<String> attachments) {
		this.attachments = attachments;
	}

	public boolean isCertified() {
		return certified;
	}

	public void setCertified(boolean certified) {
		this.certified = certified;
	}

	@Override
	public String toString() {
		// Leaves out the message body and the encoding; the lists print through their own
		// toString, and a null list prints as "null".
		return "MailInfo [from: " + from + ", to: " + to + ", cc: " + toCC + ", bcc: " + toBCC + ", subject: " + subject + ", attachments: " + attachments
				+ ", certified: " + certified + "]";
	}
}
