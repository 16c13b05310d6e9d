/*
 * Exercises the service lookups. SessionBeans and BeanLocator resolve beans bound in a test naming
 * context, and ServiceLocatorFactory builds configured proxies around GreeterImpl that turn
 * rejected result codes into GeneralServiceException. The ledger service and a
 * TimerMessageReciever pass JMS messages holding GlDocument XML to LedgerConsumer.
 */
package com.prisaza.common.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.xml.bind.JAXBContext;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Test;

import com.prisaza.common.TestNaming;
import com.prisaza.common.locator.agent.GeneralServiceException;
import com.prisaza.common.locator.agent.ServiceLocator;
import com.prisaza.common.locator.agent.ServiceLocatorFactory;
import com.prisaza.common.locator.agent.ServiceType;
import com.prisaza.common.locator.agent.message.TimerMessageReciever;
import com.prisaza.common.resource.MultiResourceHandler;
import com.prisaza.core.gl.data.GlDocument;

public class LocatorTest {

	/**
	 * An in-VM ActiveMQ broker without persistence or JMX; the test's connection and the JNDI
	 * context below use the same URL, so they reach the same broker.
	 */
	private static final String BROKER = "vm://localhost?broker.persistent=false&broker.useJmx=false";

	@Test(timeout = 60000)
	public void looksUpBeansWithAndWithoutThreadPool() throws Exception {
		GreeterImpl remote = new GreeterImpl();
		GreeterImpl local = new GreeterImpl();
		// The remote bean sits under the interface name; the local one sits under the
		// java:comp/env/ prefix, once by interface name and once by its own name.
		TestNaming.bind(Greeter.class.getName(), remote);
		TestNaming.bind("java:comp/env/" + Greeter.class.getName(), local);
		TestNaming.bind("java:comp/env/ejb/local-greeter", local);
		// the pooled lookup again after a release
		for (String pooled : new String[] { "false", "true", "true" }) {
			// setProperty returns the instance, so the settings chain into init; release at the
			// end of each pass lets the next pass initialize anew.
			SessionBeans.getInstance().setProperty(SessionBeans.USE_THREADPOOL, pooled).setProperty(SessionBeans.CORE_POOL_SIZE, "2")
					.setProperty(SessionBeans.MAX_POOL_SIZE, "4").init();
			assertSame(remote, SessionBeans.get(Greeter.class));
			assertSame(remote, SessionBeans.get(Greeter.class.getName()));
			assertSame(local, SessionBeans.getLocal(Greeter.class));
			assertSame(local, SessionBeans.getLocal(Greeter.class, "ejb/local-greeter"));
			SessionBeans.getInstance().release();
		}
		// initialize returns the locator itself; its get resolves a class by its name, or a full
		// naming path as given.
		BeanLocator manual = BeanLocator.getManualInstance().initialize();
		assertSame(remote, manual.get(Greeter.class));
		assertSame(local, manual.get("java:comp/env/ejb/local-greeter"));
	}

	@Test
	public void givesProxiedServicesFromTheConfig() throws Exception {
		MultiResourceHandler.getInstance("com.prisaza.common.resource.application-messages");
		// Fills GreeterImpl's @EJBInject field, which supplies the greeting text.
		TestNaming.bind("ejb/greeting", "Salam");
		ServiceLocator locator = ServiceLocatorFactory.createServiceLocator();
		Greeter greeter = (Greeter) locator.getAgentService("greeter");
		assertEquals("Salam Ali", greeter.greet("Ali").getText());
		// the aliases come from the properties file
		assertEquals("localhost:8080/", greeter.getProperties().get("url"));
		// The value read is pa$s\1: the dollar sign and the backslash come through as written.
		assertEquals("pa$s\\1", greeter.getProperties().get("password"));
		try {
			greeter.greet("");
			fail();
		} catch (GeneralServiceException e) {
			// The proxy rejects code "9": the answer text becomes the fault code, and the result
			// code becomes the first parameter.
			assertEquals("nobody to greet", e.getFaultCode());
			assertEquals("9", e.getParameters()[0]);
		}
		Greeter byType = (Greeter) locator.getAgentService("greeter", ServiceType.WEBSERVICE);
		assertEquals("http://localhost/greeter", byType.getProperties().get("webservice.url"));
		// This type's proxy returns the answer with code "9" instead of throwing.
		assertEquals("9", byType.greet("").getCode());
	}

	@Test
	public void injectsALoneImplAndMatchesWholeResultCodes() throws Exception {
		MultiResourceHandler.getInstance("com.prisaza.common.resource.application-messages");
		TestNaming.bind("ejb/greeting", "Salam");
		// Codes are compared whole, so "0" does not match "00"; the rejection carries the greeting
		// as its fault code.
		Greeter lone = (Greeter) ServiceLocatorFactory.createServiceLocator().getAgentService("lone");
		try {
			lone.greet("Ali"); // code "0" is not one of "00,10"
			fail();
		} catch (GeneralServiceException e) {
			assertEquals("Salam Ali", e.getFaultCode());
		}
	}

	@Test
	public void receivesJmsMessagesIntoTheConsumer() throws Exception {
		Connection connection = new ActiveMQConnectionFactory(BROKER).createConnection();
		connection.start();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		// The queue is static and shared, so entries left by earlier runs in the same JVM are
		// dropped first.
		LedgerConsumer.received.clear();
		// the ledger service starts a blocking receiver on the queue of jms/agentOutQueue
		ServiceLocatorFactory.createServiceLocator().getAgentService("ledger");
		send(session, "agentOut", "1");
		// poll waits up to ten seconds for the receiver to hand the document to the consumer.
		assertEquals("1", ((GlDocument) LedgerConsumer.received.poll(10, TimeUnit.SECONDS)).getId());
		// a message that is no document does not stop the receivers
		send(session, "agentOut", "<other/>".getBytes());
		send(session, "agentOut", "2");
		assertEquals("2", ((GlDocument) LedgerConsumer.received.poll(10, TimeUnit.SECONDS)).getId());

		Hashtable<String, String> environment = new Hashtable<String, String>();
		environment.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
		environment.put(Context.PROVIDER_URL, BROKER);
		// ActiveMQ's JNDI factory binds a queue.<name> entry to the physical queue it names, so
		// the timer receiver reads timerOut while the earlier receiver keeps agentOut.
		environment.put("queue.jms/agentOutQueue", "timerOut");
		new TimerMessageReciever(new InitialContext(environment), LedgerConsumer.class, 100L).recieve();
		send(session, "timerOut", "3");
		assertEquals("3", ((GlDocument) LedgerConsumer.received.poll(10, TimeUnit.SECONDS)).getId());
		// the timer polls again
		send(session, "timerOut", "<other/>".getBytes());
		send(session, "timerOut", "4");
		assertEquals("4", ((GlDocument) LedgerConsumer.received.poll(10, TimeUnit.SECONDS)).getId());
		connection.close();
	}

	/**
	 * Marshals a GlDocument carrying only the id to XML with JAXB and sends those bytes.
	 */
	private void send(Session session, String queue, String id) throws Exception {
		GlDocument document = new GlDocument();
		document.setId(id);
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		JAXBContext.newInstance(GlDocument.class).createMarshaller().marshal(document, xml);
		send(session, queue, xml.toByteArray());
	}

	/**
	 * Sends the bytes wrapped in an ObjectMessage, with a producer opened and closed for each
	 * message.
	 */
	private void send(Session session, String queue, byte[] message) throws Exception {
		MessageProducer producer = session.createProducer(session.createQueue(queue));
		producer.send(session.createObjectMessage(message));
		producer.close();
	}
}
