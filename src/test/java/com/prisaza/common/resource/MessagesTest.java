/*
 * Checks message lookup through the chain of registered bundles: argument formatting, detail texts
 * reached through keys wrapped in ${}, explicit locales, shadowing by the bundle registered first,
 * and a null result for a missing key or bundle. It also checks that the localized exceptions
 * resolve their keys through the same handler.
 */
package com.prisaza.common.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.Test;

import com.prisaza.common.CalendarException;
import com.prisaza.common.ExceptionHelper;
import com.prisaza.common.PrisazaLocalizedException;

public class MessagesTest {

	@Test
	public void looksUpMessagesAlongTheChain() {
		MultiResourceHandler library = MultiResourceHandler.getInstance("com.prisaza.common.resource.application-messages");
		MultiResourceHandler test = MultiResourceHandler.getInstance("test-messages");
		// Asking again for the same bundle name gives an equal handler.
		assertEquals(test, MultiResourceHandler.getInstance("test-messages"));
		LocaleManager.setCurrentLocale(Locale.ENGLISH);

		// With English as the current locale, the message pattern is filled with the arguments in
		// order.
		assertEquals("Hello Ali, you have 3 messages", library.findMessage("greeting", "Ali", 3));
		// Wrapped in ${}, the key is resolved to its detail text, which is then formatted with the
		// argument.
		assertEquals("Detail for Ali", library.findMessageDetail("${greeting}", "Ali"));
		// A locale given explicitly overrides the current English locale.
		assertEquals("Salam Ali", library.findMessage(SupportedLocale.Farsi, "greeting", "Ali"));
		assertEquals("Salam Ali", MultiResourceHandler.find(new Locale("fa"), "greeting", "Ali"));
		// Without arguments the pattern comes back with its placeholder unfilled.
		assertEquals("Detail for {0}", MultiResourceHandler.findWithDetail(Locale.ENGLISH, "greeting"));
		// the library's bundle was registered first, so it shadows the test bundle's -2
		assertEquals("Invalid Shamsi date", library.findMessage("-2"));
		assertNull(library.findMessage(SupportedLocale.English, "missing"));
		assertEquals("Detail for {0}", new ResourceHandler("test-messages").getMessageDetail("greeting"));
		// An unknown bundle gives null rather than an exception.
		assertNull(new ResourceHandler("no-such-bundle").getMessage("greeting"));

		assertEquals("The date cannot be converted", new CalendarException(CalendarException.CODE_CONVERSION_IMPOSSIBLE, "x").getLocalizedMessage());

		// The message key is resolved with the arguments into both the localized message and the
		// detailed message.
		PrisazaLocalizedException localized = new PrisazaLocalizedException("failed", "${greeting}", "Reza", 2);
		assertEquals("Hello Reza, you have 2 messages", localized.getLocalizedMessage());
		assertEquals("Detail for Reza", localized.getDetailedMessage());
		assertEquals("Hello Reza, you have 2 messages", new ExceptionHelper(localized).getLocalizedMessage());
		// A key not wrapped in ${} is not looked up, so the fallback text is returned.
		assertEquals("<No localized message has been found>", new PrisazaLocalizedException("failed", "greeting").getLocalizedMessage());
	}
}
