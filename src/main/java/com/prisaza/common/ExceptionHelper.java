/*
 * Deprecated helper that builds a localized and a detailed message for the
 * PrisazaLocalizedException it wraps. It reads the exception's errorMessageKey and params fields
 * directly and resolves them through MultiResourceHandler with LocaleManager's current locale.
 * Each message is computed on first request and kept in its own field. Because toString calls both
 * getters, printing the helper triggers both lookups.
 */
package com.prisaza.common;

import com.prisaza.common.resource.LocaleManager;
import com.prisaza.common.resource.MultiResourceHandler;

@Deprecated
public class ExceptionHelper {

	private PrisazaLocalizedException throwable;

	private String localizedMessage = null;
	private String detailedMessage = null;

	public ExceptionHelper(PrisazaLocalizedException exception) {
		this.throwable = exception;
	}

	private void setLocalizedMessage(String messageKey, Object... params) {
		// A null key, or one without the "${" prefix, stores the non-null placeholder, so no later
		// call looks that key up again.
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
	 * Kept after the first non-null result. A key starting with "${" is looked up in the registered
	 * bundles; one that is not found leaves it null, so the lookup runs again on the next call.
	 */
	public String getLocalizedMessage() {
		if (localizedMessage == null)
			setLocalizedMessage(throwable.errorMessageKey, throwable.params);
		return localizedMessage;
	}

	/**
	 * Works like getLocalizedMessage, but goes through findWithDetail and caches its result in a
	 * separate field.
	 */
	public String getDetailedMessage() {
		if (detailedMessage == null)
			setDetailMessage(throwable.errorMessageKey, throwable.params);
		return detailedMessage;
	}

	@Override
	public String toString() {
		return "[message: " + throwable.getMessage() + ", message key: " + throwable.errorMessageKey + ", localized message: " + getLocalizedMessage() + ", detail: "
				+ getDetailedMessage() + ", param count: " + (throwable.params == null ? "<No Parameter>" : throwable.params.length) + "]";
	}

}
