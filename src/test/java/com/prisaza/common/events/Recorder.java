/*
 * Acts both as the configured dispatcher and as a bound listener, both paths writing one line per
 * event into a shared static list that the tests clear before checking it.
 */
package com.prisaza.common.events;

import java.util.ArrayList;
import java.util.List;

import com.prisaza.common.events.annotation.Observer;
import com.prisaza.common.events.dispatcher.EventDispatcher;

/**
 * A caller's dispatcher, and its listener bound by name: each keeps the events it receives.
 */
@Observer(events = { "account.closed" }, jndiName = "listeners/second")
public class Recorder implements EventDispatcher {

	// Static and shared by every instance, so the tests clear it before each check.
	public static final List<String> received = new ArrayList<String>();

	private final String name;

	public Recorder() {
		// Used when the dispatcher is created from configuration, naming it dispatcher.
		this("dispatcher");
	}

	public Recorder(String name) {
		this.name = name;
	}

	public void dispatch(TosanEvent event) {
		update(event);
	}

	public void update(TosanEvent event) {
		// Name, event name, source class's simple name, method name and parameter, for example
		// auditor: account.closed Account.close(Ali).
		received.add(name + ": " + event.getName() + " " + event.getSource().getSimpleName() + "." + event.getMethodName() + "(" + event.getParam() + ")");
	}
}
