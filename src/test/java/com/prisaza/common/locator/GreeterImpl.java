/*
 * POJO behind the greeter services: greet answers with a greeting injected from the naming entry
 * "ejb/greeting", and the locator tests read back the properties map through the proxy.
 */
package com.prisaza.common.locator;

import java.util.Map;

import com.prisaza.common.locator.agent.ServiceMethod;
import com.prisaza.common.util.EJBInject;

/** A caller's POJO service; its greeting comes from the naming of its impl. */
public class GreeterImpl implements Greeter {

	@EJBInject(name = "ejb/greeting")
	private String greeting;
	private Map<String, String> properties;
	private String name;
	private boolean local;

	@ServiceMethod
	public Answer greet(String who) {
		// An empty name gives code "9" and a fixed text; otherwise the code is "0" and, with
		// "Salam" bound, the text is "Salam Ali".
		return new Answer(who.isEmpty() ? "9" : "0", who.isEmpty() ? "nobody to greet" : greeting + " " + who);
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}
}
