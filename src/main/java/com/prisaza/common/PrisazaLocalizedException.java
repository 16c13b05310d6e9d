package com.prisaza.common;

import com.prisaza.common.resource.LocaleManager;
import com.prisaza.common.resource.MultiResourceHandler;

@Deprecated
public class PrisazaLocalizedException extends PrisazaThrowable {

	/**
	 * Kept fixed so serialized instances stay readable while the class changes.
	 */
	private static final long serialVersionUID = -8939906430887400803L;

	private String localizedMessage = null;
	private String detailedMessage = null;

	protected String errorMessageKey;

	protected String message;

	protected Object[] params;

	/**
	 * Exception's cause constructor takes cause.toString() as the message, so this gets the
	 * "[message: ..." text built by PrisazaThrowable.
	 */
	public PrisazaLocalizedException(PrisazaThrowable e) {
		super(e);
	}

	public PrisazaLocalizedException(String message, String messageKey, Object... params) {
		super(message);
		this.errorMessageKey = messageKey;
		this.params = params;
	}

	/**
	 * This overload leaves params null, and toString then reports "<No Parameter>".
	 */
	public PrisazaLocalizedException(String message, String messageKey, Throwable cause) {
		super(message, cause);
		this.errorMessageKey = messageKey;
	}

	public PrisazaLocalizedException(String message, String messageKey, Throwable cause, Object... params) {
		super(message, cause);
		this.errorMessageKey = messageKey;
		this.params = params;
	}

	public PrisazaLocalizedException(String message, String messageKey) {
		super(message);
		this.errorMessageKey = messageKey;
	}

	public PrisazaLocalizedException(Throwable cause) {
		super(cause);
	}

	private void setLocalizedMessage(String messageKey, Object... params) {
		if (messageKey == null || !messageKey.startsWith("${"))
			localizedMessage = "<No localized message has been found>";
		else
			localizedMessage = MultiResourceHandler.find(LocaleManager.getCurrentLocale(), messageKey, params);
	}

	private void setDetailMessage(String messageKey, Object... params) {
		if (messageKey == null || !messageKey.startsWith("${"))
			detailedMessage = "<No detail message included>";
		else
			detailedMessage = MultiResourceHandler.findWithDetail(LocaleManager.getCurrentLocale(), messageKey, params);
	}

	/**
	 * The placeholder is stored for a null key or one not starting with "${". Otherwise the key is
	 * looked up in the registered bundles, and a key not found there is tried again on the next call.
	 */
	@Override
	public String getLocalizedMessage() {
		if (localizedMessage == null)
			setLocalizedMessage(errorMessageKey, params);
		return localizedMessage;
	}

	public String getDetailedMessage() {
		if (detailedMessage == null)
			setDetailMessage(errorMessageKey, params);
		return detailedMessage;
	}

	@Override
	public String toString() {
		// Reads the Throwable message, not the protected message field.
		return "[message: " + super.getMessage() + ", message key: " + errorMessageKey + ", localized message: " + getLocalizedMessage() + ", detail: " + getDetailedMessage()
				+ ", param count: " + (params == null ? "<No Parameter>" : params.length) + "]";
	}

}
