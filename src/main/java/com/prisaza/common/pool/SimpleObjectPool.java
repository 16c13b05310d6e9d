package com.prisaza.common.pool;

import java.util.BitSet;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleObjectPool<T> implements ReusablePool<T> {

    private static class ObjectHolder<T> {
        private T object;
        private boolean inUse = false;
    }

    private ConcurrentHashMap<Integer,ObjectHolder<T>> pool = new ConcurrentHashMap<Integer,SimpleObjectPool.ObjectHolder<T>>();

    /**
     * A set bit at i marks pool entry i as available.
     */
    private BitSet flags = new BitSet();

    /**
     * The defaults of 10 and 100 hold unless the setters are called.
     */
    private int min = 10;

    private int max = 100;

    private void config() {
        if (flags.isEmpty()) {

        }
    }

    @Override
    public T getReusableObject() {
        // Takes the lowest-numbered available slot and clears its bit.
        int i = flags.nextSetBit(0);
        ObjectHolder<T> holder = pool.get(i);
        flags.set(i, false);
        return holder.object;
    }

    @Override
    public void releaseReusable(T t) {

    }

    @Override
    public void setJNDIName(String name) {

    }

    @Override
    public void setMaxPoolSize(int size) {
        this.max = size;
    }

    @Override
    public void setMinPoolSize(int size) {
        this.min = size;
    }

}
