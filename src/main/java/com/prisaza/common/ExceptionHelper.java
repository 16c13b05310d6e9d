package com.prisaza.common;

@Deprecated
public class ExceptionHelper {

	private PrisazaLocalizedException throwable;

	private String localizedMessage = null;
	private String detailedMessage = null;

	/**
	 * Reads the wrapped exception's protected key and parameters directly, which works because
	 * both classes share a package.
	 */
	public ExceptionHelper(PrisazaLocalizedException exception) {
		this.throwable = exception;
	}

	private void setLocalizedMessage(String messageKey, Object... params) {
		if (messageKey == null || !messageKey.startsWith("${"))
			localizedMessage = "<No localized message has been found>";
	}

	private void setDetailMessage(String messageKey, Object... params) {
		if (messageKey == null || !messageKey.startsWith("${"))
			detailedMessage = "<No detail message included>";
	}

	/**
	 * Kept after the first non-null result. A key starting with "${" leaves it null, so the check
	 * runs again on every call.
	 */
	public String getLocalizedMessage() {
		if (localizedMessage == null)
			setLocalizedMessage(throwable.errorMessageKey, throwable.params);
		return localizedMessage;
	}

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
