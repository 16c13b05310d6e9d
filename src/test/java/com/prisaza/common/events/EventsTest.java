/*
 * Wires the events tests: an extra config file names Recorder as the dispatcher, Recorder is added
 * as a listener, and two Recorder instances are bound by name. It then checks that a dispatched
 * method reaches the dispatcher, and an event method reaches both bound listeners. A null argument
 * is printed differently on each path.
 */
package com.prisaza.common.events;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.prisaza.common.TestNaming;
import com.prisaza.common.events.aspects.EventBasedDispatcherAspect;

public class EventsTest {

	@BeforeClass
	public static void wire() throws Exception {
		// a second config file on the class path holds only the dispatcher
		File folder = Files.createTempDirectory("listeners").toFile();
		FileWriter writer = new FileWriter(new File(folder, "session-bean-listeners.cfg.xml"));
		// The dispatcher is created from this class name with the no-argument constructor, so its
		// records start with dispatcher.
		writer.write("<session-bean-listeners><dispatcher class='" + Recorder.class.getName() + "'/></session-bean-listeners>");
		writer.close();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// The parent is the old loader, so the temporary folder adds its config file to the
		// resources already on the class path.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { folder.toURI().toURL() }, loader));
		try {
			// the application adds its own listener at start-up, before any event
			EventBasedDispatcherAspect.addListener(Recorder.class);
		} finally {
			// Restored even if adding the listener fails, so later code uses the normal loader.
			Thread.currentThread().setContextClassLoader(loader);
		}
		TestNaming.bind("listeners/auditor", new Recorder("auditor"));
		// listeners/second is the name in Recorder's @Observer; auditor is a second listener under
		// its own name.
		TestNaming.bind("listeners/second", new Recorder("second"));
	}

	@Test
	public void dispatchesToTheConfiguredDispatcher() {
		Recorder.received.clear();
		// an owner that is not given, before any other call of the method
		new Account().open(null);
		new Account().open("Ali");
		// On the dispatch path a null argument is printed as class java.lang.Void.
		assertEquals(Arrays.asList("dispatcher: account.opened Account.open(class java.lang.Void)", "dispatcher: account.opened Account.open(Ali)"),
				Recorder.received);
	}

	@Test
	public void notifiesTheListenersOfTheEvent() {
		Recorder.received.clear();
		new Account().close("Ali");
		// Each bound listener receives the event once.
		assertEquals(2, Recorder.received.size());
		assertEquals(true, Recorder.received.contains("auditor: account.closed Account.close(Ali)"));
		assertEquals(true, Recorder.received.contains("second: account.closed Account.close(Ali)"));
		// an owner that is not given
		Recorder.received.clear();
		new Account().close(null);
		// On the event path a null argument is printed as null, unlike the dispatch path.
		assertEquals(true, Recorder.received.contains("auditor: account.closed Account.close(null)"));
	}
}
