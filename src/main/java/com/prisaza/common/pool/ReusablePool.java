/*
 * Contract for a pool that lends objects and takes them back, configured by sizes and a JNDI name.
 */
package com.prisaza.common.pool;

public interface ReusablePool<T> {

    public void setMinPoolSize(int size);

    public void setMaxPoolSize(int size);

    public void setJNDIName(String name);

    public void releaseReusable(T t);

    public T getReusableObject();

}
