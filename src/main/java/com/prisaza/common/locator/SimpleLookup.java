/*
 * Performs each lookup directly on the calling thread through a BeanLocator.
 */
package com.prisaza.common.locator;

public class SimpleLookup implements LookupStrategy {

    private BeanLocator locator;

    public SimpleLookup(BeanLocator locator) {
        this.locator = locator;
    }

    @Override
    public <T> T get(final Class<T> klass, final String jndiName) {
        Object o;
        // Locking on the locator serializes lookups on the shared naming context; after release
        // the locator is null and this line throws NullPointerException.
        synchronized (locator) {
            o = locator.<T>get(klass, jndiName);
        }
        return (T) o;
    }

    @Override
    public void release() {
        locator = null;
    }
}
