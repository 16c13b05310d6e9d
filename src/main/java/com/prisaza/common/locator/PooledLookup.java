/*
 * A LookupStrategy whose get returns null for every request and whose release does nothing.
 */
package com.prisaza.common.locator;

import com.prisaza.common.pool.ReusablePool;

public class PooledLookup implements LookupStrategy {
    private ReusablePool pool;

    @Override
    public <T> T get(Class<T> klass, String jndiName) {


        return null;
    }

    @Override
    public void release() {

    }
}
