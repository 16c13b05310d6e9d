/*
 * Checked exception identified by a string fault code, with optional params for the message. The
 * constructors that take a code resolve a localized message at once through MultiResourceHandler
 * when LocaleManager has a current locale. getLocalizedMessage retries the lookup while the stored
 * text is still the empty string.
 */
package com.prisaza.common;

import com.prisaza.common.resource.LocaleManager;
import com.prisaza.common.resource.MultiResourceHandler;

public class PrisazaCodeBasedException extends PrisazaThrowable {

	protected String faultCode;

	protected Object[] params;

	protected String localizedMessage = "";

	/**
	 * Leaves faultCode and params null and does no lookup, so a later getLocalizedMessage looks up
	 * a null fault code.
	 */
	public PrisazaCodeBasedException(String message) {
		super(message);
	}

	public PrisazaCodeBasedException(String message, String faultCode, Object... params) {
		super(message);
		this.faultCode = faultCode;
		this.params = params;
		setLocalizedMessage();
	}

	public PrisazaCodeBasedException(String message, String faultCode, Throwable cause, Object... params) {
		super(message, cause);
		this.faultCode = faultCode;
		this.params = params;
		setLocalizedMessage();
	}

	private void setLocalizedMessage() {
		if (LocaleManager.getCurrentLocale() != null)
			this.localizedMessage = MultiResourceHandler.find(LocaleManager.getCurrentLocale(), faultCode, params);
	}

	public String getFaultCode() {
		return faultCode;
	}

	public void setFaultCode(String errorCode) {
		this.faultCode = errorCode;
	}

	@Override
	public String getLocalizedMessage() {
		// An empty string means no lookup has stored a result yet, for instance when there was no
		// locale at construction. A null result from find is kept and never retried.
		if ("".equals(localizedMessage)) {
			setLocalizedMessage();
		}
		return localizedMessage;
	}

	@Override
	public String toString() {
		return new StringBuilder(getClass().getSimpleName())
			.append(":")
			.append(" [message: ")
			.append(getMessage())
			.append(", fault code: '")
			.append(faultCode)
			.append("']")
			.toString();
	}

	public void setParameters(Object... params) {
		this.params = params;
	}

	public Object[] getParameters() {
		return params;
	}

}
