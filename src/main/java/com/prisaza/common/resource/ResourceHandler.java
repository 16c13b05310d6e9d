/*
 * Looks up localized text in a java.util.ResourceBundle named by resourceBaseName and fills its
 * placeholders with MessageFormat. Each public getMessage or getMessageDetail overload delegates
 * to a private getString or getStringDetail. That method strips ${ and } from the key, loads the
 * bundle for the thread's current locale, a given Locale or a SupportedLocale, and formats the
 * value. Any failure yields null instead of an exception, which lets MultiResourceHandler move on
 * to the next handler in its chain.
 */
package com.prisaza.common.resource;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;

public class ResourceHandler {

	private Logger logger = Logger.getLogger(ResourceHandler.class.getName());

	/**
	 * Base name used when the no-argument constructor is chosen and setFullResourceName is never
	 * called.
	 */
	private static String DefaultResourceName = "com.prisaza.common.resource.application-messages";
	protected String resourceBaseName = DefaultResourceName;

	public ResourceHandler() {

	}

	public ResourceHandler(String name) {
		this.resourceBaseName = name;
	}

	/**
	 * Returns this so a handler can be created and named in one expression; later lookups load
	 * bundles under the new name.
	 */
	public ResourceHandler setFullResourceName(String name) {
		this.resourceBaseName = name;
		return this;
	}

	public String getMessage(String messageKey) {
		// Casting null to Object[] passes no arguments, so MessageFormat leaves placeholders such
		// as {0} in the text unchanged.
		return getString(messageKey, (Object[]) null);
	}

	public String getMessageDetail(String messageKey) {
		return getStringDetail(messageKey, (Object[]) null);
	}

	public String getMessage(String messageKey, Object... params) {
		return getString(messageKey, params);
	}

	public String getMessageDetail(String messageKey, Object... params) {
		return getStringDetail(messageKey, params);
	}

	public String getMessage(Locale locale, String messageKey) {
		return getString(locale, messageKey, (Object[]) null);
	}

	public String getMessageDetail(Locale locale, String messageKey) {
		return getStringDetail(locale, messageKey, (Object[]) null);
	}

	public String getMessage(SupportedLocale locale, String messageKey) {
		return getString(locale, messageKey, (Object[]) null);
	}

	public String getMessageDetail(SupportedLocale locale, String messageKey) {
		return getStringDetail(locale, messageKey, (Object[]) null);
	}

	public String getMessage(Locale locale, String messageKey, Object... params) {
		return getString(locale, messageKey, params);
	}

	public String getMessageDetail(Locale locale, String messageKey, Object... params) {
		return getStringDetail(locale, messageKey, params);
	}

	public String getMessage(SupportedLocale locale, String messageKey, Object... params) {
		return getString(locale, messageKey, params);
	}

	public String getMessageDetail(SupportedLocale locale, String messageKey, Object... params) {
		return getStringDetail(locale, messageKey, params);
	}

	private String getString(String messageKey, Object... params) {
		try {
			// Removes every ${ and }, so a key written as ${error1} looks up error1. The value
			// always passes through MessageFormat, so single quotes in it act as MessageFormat
			// quoting.
			String key = messageKey.replace("${", "").replace("}", "");
			String str = getBundle().getString(key);
			str = MessageFormat.format(str, params);
			return str;
		} catch (ResourceNotPresentException e) {
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private String getString(SupportedLocale locale, String messageKey, Object... params) {
		try {
			String key = messageKey.replace("${", "").replace("}", "");
			String str = getBundle(locale).getString(key);
			str = MessageFormat.format(str, params);
			return str;
		} catch (ResourceNotPresentException e) {
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private String getStringDetail(String messageKey, Object... params) {
		try {
			String key = messageKey.replace("${", "").replace("}", "");
			// Detail text lives under the key plus _detail; for example, error1 reads
			// error1_detail.
			String str = getBundle().getString(key + "_detail");
			str = MessageFormat.format(str, params);
			return str;
		} catch (ResourceNotPresentException e) {
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private String getStringDetail(SupportedLocale locale, String messageKey, Object... params) {
		try {
			String key = messageKey.replace("${", "").replace("}", "");
			String str = getBundle(locale).getString(key + "_detail");
			str = MessageFormat.format(str, params);
			return str;
		} catch (ResourceNotPresentException e) {
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private String getString(Locale locale, String messageKey, Object... params) {
		try {
			String key = messageKey.replace("${", "").replace("}", "");
			String str = getBundle(locale).getString(key);
			str = MessageFormat.format(str, params);
			return str;
		} catch (ResourceNotPresentException rnpe) {
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	private String getStringDetail(Locale locale, String messageKey, Object... params) {
		try {
			String key = messageKey.replace("${", "").replace("}", "");
			String str = getBundle(locale).getString(key + "_detail");
			str = MessageFormat.format(str, params);
			return str;
		} catch (ResourceNotPresentException e) {
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private ResourceBundle getBundle() throws Exception {
		try {
			// Uses the thread's locale from LocaleManager, which is English when none was set.
			return ResourceBundle.getBundle(resourceBaseName, LocaleManager.getCurrentLocale());
		} catch (MissingResourceException mre) {
			throw new ResourceNotPresentException(
					"could not find resource '" + resourceBaseName + "' for the locale '" + LocaleManager.getCurrentLocale().getLanguage() + "'");
		}

	}

	private ResourceBundle getBundle(Locale locale) throws Exception {
		try {
			// For fa_IR_fg the candidate bundles are fa_IR_fg, fa_IR and fa, then the JVM default
			// locale, then the base name. MissingResourceException is thrown only when none of
			// them exists.
			return ResourceBundle.getBundle(resourceBaseName, locale);
		} catch (MissingResourceException mre) {
			throw new ResourceNotPresentException(
					"could not find resource '" + resourceBaseName + "' for the locale '" + locale.getLanguage() + "'");
		}
	}

	private ResourceBundle getBundle(SupportedLocale locale) throws Exception {
		try {
			// Unspecified maps to a null Locale, which makes getBundle throw NullPointerException.
			// That is not caught here, so the caller's general handler returns null.
			return ResourceBundle.getBundle(resourceBaseName, locale.getJavaLocale());
		} catch (MissingResourceException mre) {
			throw new ResourceNotPresentException(
					"could not find resource '" + resourceBaseName + "' for the locale '" + locale.name() + "'");
		}
	}

}
