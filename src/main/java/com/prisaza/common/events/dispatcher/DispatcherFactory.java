/*
 * On first use, creates one instance of each dispatcher class that ListenerFactory read from its
 * config, then returns that same set on every later getDispatchers call. Initialisation uses the
 * same lock-and-recheck pattern as ListenerFactory.
 */
package com.prisaza.common.events.dispatcher;

import com.prisaza.common.events.cfg.ListenerFactory;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DispatcherFactory {

	//::ATTRIBUTES::
	private volatile Set<EventDispatcher> dispatchers;
	
	private final Lock lock = new ReentrantLock();
	//::SINGLETON PATTERN::
	private static final DispatcherFactory factory = new DispatcherFactory();
	
	public static DispatcherFactory getInstance() {
		return factory;
	}
	
	
	//::METHODS::
	private void init() {
		if (dispatchers == null) {
			lock.lock();
			try {
				if (dispatchers == null) {
		
					// filled before it is published
					Set<EventDispatcher> dispatchers = new HashSet<EventDispatcher>();
					ListenerFactory listenerFactory = ListenerFactory.getInstance();
					Set<Class> dispatcherClasses = listenerFactory.getAvailableDispatchers();
					if (dispatcherClasses != null) {
						for (Class clazz : dispatcherClasses) {
							try {
								// Requires a public no-argument constructor; a class that cannot
								// be created, or is not an EventDispatcher, is printed and skipped
								// while the rest still load.
								EventDispatcher instance = (EventDispatcher) clazz.newInstance();
								dispatchers.add(instance);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					this.dispatchers = dispatchers;
				}
			}finally {
				lock.unlock();
			}
		}
	}
	
	public Set<EventDispatcher> getDispatchers() {
		init();
		return dispatchers;
	}
	
	
	
}
