/*
 * Lookup contract used by SessionBeans: fetch an object by JNDI name, then release resources.
 */
package com.prisaza.common.locator;

public interface LookupStrategy {
    public <T> T get(Class<T> klass, String jndiName);

    public void release();
}
