/*
 * Holds one process-wide ReusablePool: callers chain setJNDIName, setImplClass and init on the
 * singleton, after which the static getPool returns the configured pool.
 */
package com.prisaza.common.pool;

public class ObjectPoolFactory {

    private String jndiName;

    private ReusablePool pool;

    /**
     * The instance is created on the first call to getInstance or getPool.
     */
    private static class LazyInitializer {
        private final static ObjectPoolFactory instance;

        static {
            instance = new ObjectPoolFactory();
        }

    }

    private ObjectPoolFactory() {}

    public static ObjectPoolFactory getInstance() {
        return LazyInitializer.instance;
    }

    public ObjectPoolFactory setJNDIName(String name) {
        this.jndiName = name;
        return this;
    }

    public ObjectPoolFactory setImplClass(Class<? extends ReusablePool> klass) {
        try {
            // The class needs an accessible no-argument constructor; a failure is rethrown
            // unchecked.
            this.pool = (ReusablePool)klass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new RuntimeException("unable to create object pool implementation '" + klass.getName() + "'");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new RuntimeException("unable to create object pool implementation '" + klass.getName() + "'");
        }
        return this;
    }

    /**
     * setImplClass must run first, since this dereferences pool; the stored name is null if
     * setJNDIName was never called.
     */
    public ObjectPoolFactory init() {
        this.pool.setJNDIName(jndiName);
        return this;
    }

    /**
     * Returns null until setImplClass has run.
     */
    public static ReusablePool getPool() {
        return LazyInitializer.instance.pool;
    }

}
