/*
 * Keeps two things loaded from config: a map from each event name to the JNDI names of its
 * listeners, and a set of dispatcher classes. Both are filled once, on first use, from every
 * resource named session-bean-listeners.cfg.xml. It also caches, per class and method name, the
 * event names declared by @Event and @Dispatch annotations, reading them by reflection on the
 * first lookup. One shared instance serves all callers, and addListener can add listeners after
 * the config is loaded.
 */
package com.prisaza.common.events.cfg;

import com.prisaza.common.events.annotation.Dispatch;
import com.prisaza.common.events.annotation.Event;
import com.prisaza.common.events.annotation.Observer;
import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;
import com.prisaza.common.resource.ResourceUtils;
import com.prisaza.common.xml.JAXBXmlObjecter;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ListenerFactory {
	//::SINGLETON PATTERN::
	////::ATTRIBUTES::
	private static final ListenerFactory instance = new ListenerFactory();
	
	//::ATTRIBUTES::
	private volatile ConcurrentHashMap<String, Set<String>> listeners;
	private volatile Set<Class> dispatchers;
	private ConcurrentHashMap<String, String[]> events = new ConcurrentHashMap<String, String[]>();
	private ConcurrentHashMap<String, String[]> dispatches = new ConcurrentHashMap<String, String[]>();
	
	private final Logger logger = LogFactory.getLogger(ListenerFactory.class);

	private final Lock lock = new ReentrantLock();
	
	//::CONSTRUCTOR::
	private ListenerFactory() {}
	
	//::METHODS::
	public static ListenerFactory getInstance() {
		return instance;
	}
	
	/**
	 * Returns null for an event with no listeners; otherwise returns the map's own set, not a
	 * copy.
	 */
	public Set<String> getListenerNames(String eventName) {
		init();
		return listeners.get(eventName);
	}
	
	/**
	 * Loads the config once under the lock; the outer null check avoids taking the lock on later
	 * calls. Both are filled before they are published, dispatchers first.
	 */
	private void init() {
		if (listeners == null) {
			lock.lock();
			try {
				if (listeners == null) {
			
					ConcurrentHashMap<String, Set<String>> listeners = new ConcurrentHashMap<String, Set<String>>();
					Set<Class> dispatchers = new HashSet<Class>();
					Enumeration<URL> urls = null;
					try {
						// Every resource with this name is read and their wirings are merged; if
						// the lookup throws, urls stays null, the loop is skipped and both fields
						// are published empty, so later calls do not retry.
						urls = ResourceUtils.findAllResources("session-bean-listeners.cfg.xml");
					} catch (Exception e1) {
						logger.warning("could not load resource 'session-bean-listeners.cfg.xml', Listeners won't function properly!");
						e1.printStackTrace();
					}
					while (urls != null && urls.hasMoreElements()) {
			
						URL url = urls.nextElement();
			
						InputStream is = null;
						try {
							is = url.openStream();
			
							JAXBXmlObjecter objecter = new JAXBXmlObjecter();
							objecter.setDescriptorStream(is);
							objecter.setObjectFactoryClass(ObjectFactory.class);
			
							EventListenerWiring listenersElement = (EventListenerWiring)objecter.unmarshal();
			
							// Dispatchers are collected before the listener check below, so a file
							// that declares dispatchers but no listeners still adds its
							// dispatchers.
							if (listenersElement != null && listenersElement.getDispatchers() != null) {
								for (Dispatcher d : listenersElement.getDispatchers()) {
									dispatchers.add(d.getDispatcherClass());
								}
							}
							if (listenersElement == null || listenersElement.getListeners() == null || listenersElement.getListeners().isEmpty()) {
			
								continue;
							}
			
							// Listeners from all files are merged per event; the same JNDI name
							// listed twice for one event is kept once, because each event maps to
							// a set.
							for (Listener l: listenersElement.getListeners()) {
								for (String e : l.getEvents()) {
									if (listeners.containsKey(e)) {
										listeners.get(e).add(l.getJndiName());
									}else {
										Set<String> s = new HashSet<String>();
										s.add(l.getJndiName());
										listeners.put(e, s);
									}
								}
							}
						} catch (Exception e) {
							// A failure in one file is only logged: entries already added from
							// that file stay, and the remaining files are still read.
							logger.warning(new StringBuilder("An exception has been occured while wiring listeners to events, Listeners won't function properly! ")
							.append("In process input resource is [").append(url).append("] and input stream [").append(is).append("]").toString());
							e.printStackTrace();
						}
			
					}
					this.dispatchers = dispatchers;
					this.listeners = listeners;
				}
			}finally {
				lock.unlock();
			}
		}
	}
	
	public void addListener(Class listener) {
		
		init();
		
		Observer obs = (Observer) listener.getAnnotation(Observer.class);
		if (obs != null) {
			for (String e : obs.events()) {
				if (listeners.containsKey(e)) {
					listeners.get(e).add(obs.jndiName());
				}else {
					Set<String> s = new HashSet<String>();
					s.add(obs.jndiName());
					listeners.put(e, s);
				}
			}
		}
	}
	
	/**
	 * paramClass is not part of the cache key, so overloads of one method share a single entry,
	 * and the first lookup decides what is stored.
	 */
	public String[] getEventName(Class clazz, String method, Class paramClass) {
		
		String key = createEventsKey(clazz, method, paramClass);
		if (events.containsKey(key)) {
			return events.get(key);
		} else {
			return addAndGetEventFor(clazz, method, paramClass);
		}
	}
	private String[] addAndGetEventFor(Class clazz, String methodName, Class paramClass) {
		try {
			Method method = clazz.getDeclaredMethod(methodName, paramClass);
			Event e = method.getAnnotation(Event.class);
			String key = createEventsKey(clazz, methodName, paramClass);
			events.put(key, e.value());
			return e.value();
		} catch (Exception e) {
			logger.warning(new StringBuilder("Exception while processing method '").append(methodName).append("' ")
					.append("of '").append(clazz).append("'").toString());
			e.printStackTrace();
		}
		return null;
	}
	
	public String[] getDispatchEventName(Class clazz, String method, Class paramClass) {
		
		String key = createEventsKey(clazz, method, paramClass);
		if (dispatches.containsKey(key)) {
			return dispatches.get(key);
		} else {
			return addAndGetDispatchEventFor(clazz, method, paramClass);
		}
	}
	
	private String[] addAndGetDispatchEventFor(Class clazz, String methodName, Class paramClass) {
		try {
			Method method = clazz.getDeclaredMethod(methodName, paramClass);
			Dispatch e = method.getAnnotation(Dispatch.class);
			String key = createEventsKey(clazz, methodName, paramClass);
			dispatches.put(key, e.value());
			return e.value();
		} catch (Exception e) {
			logger.warning(new StringBuilder("Exception while processing method '").append(methodName).append("' ")
					.append("of '").append(clazz).append("'").toString());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * For class pkg.Order and method save, the key is "pkg.Order.save"; paramClass is not used.
	 */
	private String createEventsKey(Class clazz, String methodName,Class paramClass) {
		return new StringBuilder(String.valueOf(clazz.getName())).append(".").append(methodName).toString();
	}
	
	/**
	 * Triggers the config load if needed, so the set returned is the one filled in init.
	 */
	public Set<Class> getAvailableDispatchers() {
		init();
		return dispatchers;
	}
	
}
