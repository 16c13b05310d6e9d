/*
 * Lends objects obtained through JNDI lookups, stored by integer slot; a BitSet marks free slots
 * and each holder records whether its object is lent. getReusableObject grows the pool when no
 * slot is free, and releaseReusable frees a lent object matched by identity.
 */
package com.prisaza.common.pool;

import java.util.BitSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class SimpleObjectPool<T> implements ReusablePool<T> {

    private static class ObjectHolder<T> {
        private T object;
        private boolean inUse = false;
    }

    /**
     * Keys run from 0 upward in fill order.
     */
    private ConcurrentHashMap<Integer,ObjectHolder<T>> pool = new ConcurrentHashMap<Integer,SimpleObjectPool.ObjectHolder<T>>();

    /**
     * A set bit i means slot i is free.
     */
    private BitSet flags = new BitSet();

    private int min = 10;

    private int max = 100;

    private String jndiName;

    /**
     * With no slot available, the first call fills min objects and later ones add one more while
     * fewer than max exist.
     */
    private void config() {
        if (flags.isEmpty()) {
            // With min 10, the first call fills slots 0 to 9; once all ten are lent, the next call
            // adds slot 10 only.
            int size = pool.isEmpty() ? min : pool.size() + 1;
            for (int i = pool.size(); i < size && i < max; i++) {
                ObjectHolder<T> holder = new ObjectHolder<T>();
                try {
                    // Each slot gets its own lookup; if one fails, slots already added stay in the
                    // pool.
                    holder.object = (T) new InitialContext().lookup(jndiName);
                } catch (NamingException e) {
                    throw new IllegalStateException("could not look up pooled object '" + jndiName + "'", e);
                }
                pool.put(i, holder);
                flags.set(i);
            }
        }
    }

    @Override
    public synchronized T getReusableObject() {
        config();
        int i = flags.nextSetBit(0);
        ObjectHolder<T> holder = pool.get(i);
        flags.set(i, false);
        holder.inUse = true;
        return holder.object;
    }

    @Override
    public synchronized void releaseReusable(T t) {
        for (Integer i : pool.keySet()) {
            ObjectHolder<T> holder = pool.get(i);
            // Matches by reference, so an object not lent from this pool is ignored.
            if (holder.inUse && holder.object == t) {
                holder.inUse = false;
                flags.set(i);
                return;
            }
        }
    }

    @Override
    public void setJNDIName(String name) {
        this.jndiName = name;
    }

    @Override
    public void setMaxPoolSize(int size) {
        // Read on each later growth, so it limits only slots not yet created.
        this.max = size;
    }

    @Override
    public void setMinPoolSize(int size) {
        this.min = size;
    }

}
