package com.prisaza.common.resource;

import java.util.Locale;

/**
 * 
 * MultiResourceHandler exposes static methods for looking up resource messages versus more than one property file.
 * 
 * The chain of responsibility pattern is used in this class for looking up
 * messages across many resource property files. Each call to
 * <code>getInstance</code> appends a new handler for the given resource name
 * to the end of the chain, or returns the already registered handler with
 * that name:
 * 
 * <div style="margin: 20px 10px 25px 30px">
 * <code>MultiResourceHandler.getInstance("com.myproject.resource.messages");</code><br>
 * <code>MultiResourceHandler.getInstance("com.clientproject.client-messages");</code><br>
 * <br>
 * <code>MultiResourceHandler.find(java.util.Locale.ENGLISH, "someothermessages");</code><br>
 * <code>MultiResourceHandler.find(new java.util.Locale("fa", "IR"), "someothermessages");</code><br>
 * <code>MultiResourceHandler.find(new java.util.Locale("fa", "IR", "fg"), "someothermessages");</code><br>
 * </div>
 * 
 * <div style="margin: 0px 10px 10px 30px">
 * The above code will first look for 'someothermessages' in
 * com.myproject.resource.messages, because it was registered first. If the
 * message was not found there, the lookup goes on to
 * com.clientproject.client-messages.
 * 
 * Each handler can also look for a message through the methods inherited from
 * {@link ResourceHandler}:
 * 
 * <br>
 * <br>
 * 
 * <table>
 * 
 * <tr valign="top">
 * 
 * <td width="60%"><code>getMessage(key)</code><br>
 * <code>getMessage(key, paramsArray)</code><br>
 * <br>
 * <code>getMessage(locale, key)</code><br>
 * <code>getMessage(locale, key, paramsArray)</code><br>
 * <br>
 * <code>getMessage(supportedLocale, key)</code><br>
 * <code>getMessage(supportedLocale, key, paramsArray)</code><br>
 * <br>
 * <code>getMessageDetail(key)</code><br>
 * <code>getMessageDetail(key, paramsArray)</code><br>
 * <br>
 * <code>getMessageDetail(locale, key)</code><br>
 * <code>getMessageDetail(locale, key, paramsArray)</code><br>
 * <br>
 * <code>getMessageDetail(supportedLocale, key)</code><br>
 * <code>getMessageDetail(supportedLocale, key, paramsArray)</code><br>
 * </td>
 * 
 * <td><b>where:</b><br>
 * <br>
 * <code>key</code> is the actual message, identified by the resource file;<br>
 * <code>locale</code> indicates the actual locale which we would like to find
 * the message against;<br>
 * <code>supportedLocale</code> enums the most recognizable locales within the
 * framework; and<br>
 * <code>paramsArray</code> is an object array that is used to build the final
 * message.</td>
 * 
 * </tr>
 * 
 * </table>
 * <br>
 * 
 * The <code>getMessage</code> family finds messages against the property
 * element's key, while the <code>getMessageDetail</code> family finds messages
 * against the key with a "_detail" suffix:
 * 
 * <pre>
 * error1=this is an error
 * error1_detail=this is a detail error
 * </pre>
 * 
 * </div>
 */
public class MultiResourceHandler extends ResourceHandler {

	/**
	 * Head of one process-wide chain; every static lookup walks it from here in registration
	 * order.
	 */
	private static MultiResourceHandler root;///root handler
	private MultiResourceHandler next;//points to next handler

	private MultiResourceHandler() {
	}

	/**
	 * Returns the resource handler related to the provided resource name,
	 * appending a new one to the chain if none is registered yet.
	 */
	public static MultiResourceHandler getInstance(String baseResourceName) {
		// Locking on the class makes the check and the append one step, so two threads registering
		// the same name share one handler. Lookups take no lock.
		synchronized (MultiResourceHandler.class) {
			if (root == null) {
				root = new MultiResourceHandler();
				root.setFullResourceName(baseResourceName);
				return root;
			} else {
				// A name already in the chain returns its existing handler and keeps its place; it
				// is never moved or added twice.
				return root.getOrAddNext(baseResourceName);
			}
		}
	}

	/**
	 * Gets value of the specified key, in the given locale.
	 */
	public static String find(Locale locale, String messageKey) {
		// getInstance must have been called at least once before; with no root this throws
		// NullPointerException.
		return root.findMessage(locale, messageKey);
	}

	/**
	 * Gets value of the specified key, in the given locale and merges the
	 * parameters inside the value.
	 */
	public static String find(Locale locale, String messageKey, Object... params) {
		return root.findMessage(locale, messageKey, params);
	}

	/**
	 * Gets the detail value of the specified key, in the given locale and
	 * merges the parameters inside the value.
	 */
	public static String findWithDetail(Locale locale, String messageKey, Object... params) {
		// Tries "messageKey_detail" in each bundle and never falls back to the plain key.
		return root.findMessageDetail(locale, messageKey, params);
	}

	public String findMessage(String messageKey) {
		return findMessage(LocaleManager.getCurrentLocale(), messageKey);
	}

	public String findMessageDetail(String messageKey) {
		return findMessageDetail(LocaleManager.getCurrentLocale(), messageKey);
	}

	public String findMessage(String messageKey, Object... params) {
		return findMessage(LocaleManager.getCurrentLocale(), messageKey, params);
	}

	public String findMessageDetail(String messageKey, Object... params) {
		return findMessageDetail(LocaleManager.getCurrentLocale(), messageKey, params);
	}

	/**
	 * Returns the first non-null value along the chain, so an earlier bundle shadows the same key
	 * in later ones. Null means no handler had it, which includes a handler whose bundle is
	 * missing for that locale.
	 */
	protected String findMessage(Locale locale, String messageKey) {
		String val = getMessage(locale, messageKey);
		if (val != null) {
			return val;
		} else {
			if (hasNext()) {
				return getNext().findMessage(locale, messageKey);
			} else {
				return null;
			}
		}
	}

	protected String findMessageDetail(Locale locale, String messageKey) {
		String val = getMessageDetail(locale, messageKey);
		if (val != null) {
			return val;
		} else {
			if (hasNext()) {
				return getNext().findMessageDetail(locale, messageKey);
			} else {
				return null;
			}
		}
	}

	public String findMessage(SupportedLocale locale, String messageKey) {
		return findMessage(locale.getJavaLocale(), messageKey);
	}

	public String findMessageDetail(SupportedLocale locale, String messageKey) {
		return findMessageDetail(locale.getJavaLocale(), messageKey);
	}

	/**
	 * params go unchanged to every handler until one answers.
	 */
	protected String findMessage(Locale locale, String messageKey, Object... params) {
		String val = getMessage(locale, messageKey, params);
		if (val != null) {
			return val;
		} else {
			if (hasNext()) {
				return getNext().findMessage(locale, messageKey, params);
			} else {
				return null;
			}
		}
	}

	protected String findMessageDetail(Locale locale, String messageKey, Object... params) {
		String val = getMessageDetail(locale, messageKey, params);
		if (val != null) {
			return val;
		} else {
			if (hasNext()) {
				return getNext().findMessageDetail(locale, messageKey, params);
			} else {
				return null;
			}
		}
	}

	public String findMessage(SupportedLocale locale, String messageKey, Object... params) {
		return findMessage(locale.getJavaLocale(), messageKey, params);
	}

	public String findMessageDetail(SupportedLocale locale, String messageKey, Object... params) {
		return findMessageDetail(locale.getJavaLocale(), messageKey, params);
	}

	/**
	 * Appends at the tail recursively without checking names, unlike getOrAddNext.
	 */
	protected void addNext(MultiResourceHandler handler) {
		if (next == null) {
			this.next = handler;
		} else {
			this.next.addNext(handler);
		}
	}

	protected MultiResourceHandler getNext() {
		return next;
	}

	/**
	 * Searches from this handler onward for a matching name and throws IllegalStateException if
	 * none matches.
	 */
	protected MultiResourceHandler getNext(String name) {
		if (isNameEquals(name)) {
			return this;
		} else {
			if (hasNext()) {
				return next.getNext(name);
			} else {
				throw new IllegalStateException("Could not find resource '" + name + "'");
			}
		}
	}

	/**
	 * Called under the class lock from getInstance; walks to the tail and links a new handler
	 * there when no name matches.
	 */
	protected MultiResourceHandler getOrAddNext(String name) {
		if (isNameEquals(name)) {
			return this;
		} else {
			if (hasNext()) {
				return next.getOrAddNext(name);
			} else {
				MultiResourceHandler mrh = new MultiResourceHandler();
				mrh.setFullResourceName(name);
				this.next = mrh;
				return mrh;
			}
		}
	}

	protected boolean hasNext() {
		return next != null;
	}

	/**
	 * Exact, case-sensitive match; a handler registered with a null name throws
	 * NullPointerException here.
	 */
	protected boolean isNameEquals(String name) {
		return resourceBaseName.equals(name);
	}

	/**
	 * Every handler in the chain uses the calling thread's locale from LocaleManager.
	 */
	protected String find(String messageKey) {
		String val = getMessage(messageKey);
		if (val != null) {
			return val;
		} else {
			if (hasNext()) {
				return getNext().find(messageKey);
			} else {
				return null;
			}
		}
	}

}
