package com.prisaza.common.thread;

public class ThreadPoolFactory {
	private static class LazyInitializer {
		private static final ThreadPoolFactory instance = new ThreadPoolFactory();
	}

	private String jndiName;
	/**
	 * Null until an implementation is set; init() and getPool() rely on it.
	 */
	private ThreadPool pool;

	private ThreadPoolFactory() {
		
	}

	public static ThreadPoolFactory getInstance() {
		return LazyInitializer.instance;
	}

	public ThreadPoolFactory setJNDIName(String jndiName) {
		this.jndiName = jndiName;
		return this;
	}

	/**
	 * Creates an instance of {@link ThreadPool} based on the class given.
	 * 
	 * @param klass the class used to implement the {@link ThreadPool}
	 * @return a self reference to support chaining
	 * @throws RuntimeException when something goes wrong with the instantiation
	 * 
	 * @deprecated use {@link #setThreadPoolImplementation(ThreadPool)} instead
	 */
	@Deprecated
	public ThreadPoolFactory setImplClass(Class<? extends ThreadPool> klass) {
		try {
			// Needs an accessible no-argument constructor; instantiation failures become a
			// RuntimeException naming the class.
			this.pool = (ThreadPool) klass.newInstance();
			return this;
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new RuntimeException("unable to create thread pool implementation '" + klass.getName() + "'");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new RuntimeException("unable to create thread pool implementation '" + klass.getName() + "'");
		}
	}

	/**
	 * Sets the {@link ThreadPool} implementation.
	 */
	public ThreadPoolFactory setThreadPoolImplementation(ThreadPool pool) {
		this.pool = pool;
		return this;
	}

	/**
	 * Call only after setting an implementation, or the pool is null. jndiName is passed as is,
	 * null if never set.
	 */
	public ThreadPoolFactory init() {
		pool.setJNDIName(jndiName);
		return this;
	}

	public static ThreadPool getPool() {
		return LazyInitializer.instance.pool;
	}
}
