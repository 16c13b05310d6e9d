/*
 * Registers a TT configuration with ConfigurationManager and drives it through the platform MBean
 * server. Attribute reads and writes reach the object's getters and setters, the saveToDisk
 * operation reports success, and removing the configurable unregisters the MBean.
 */
package com.prisaza.common.jmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;

import com.prisaza.common.jmx.test.TT;

public class ConfigurationManagerTest {

	@Test
	public void publishesAConfigOverJmx() throws Exception {
		TT config = new TT();
		config.setValue1("first");
		ConfigurationManager manager = new ConfigurationManager();
		manager.addConfigurable(config);
		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		// TT is expected under this name, built from the same domain, type and group that
		// removeConfigurable receives later.
		ObjectName name = new ObjectName("com.prisaza.deposit:type=DepositConfig,group=TEST");
		assertEquals("first", server.getAttribute(name, "Value1"));
		server.setAttribute(name, new Attribute("Value1", "second"));
		server.setAttribute(name, new Attribute("Value2", 11));
		assertEquals("second", config.getValue1());
		assertEquals(11, config.getValue2());
		assertEquals(11, server.getAttribute(name, "Value2"));
		assertTrue((Boolean) server.invoke(name, "saveToDisk", null, null));
		manager.removeConfigurable(config, "com.prisaza.deposit", "DepositConfig", "TEST");
		assertFalse(server.isRegistered(name));
	}
}
