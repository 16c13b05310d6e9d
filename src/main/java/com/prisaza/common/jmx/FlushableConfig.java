package com.prisaza.common.jmx;

/**
 * <tt>saveToDisk</tt>
 */
public interface FlushableConfig extends Configurable {

    /**
     * save current config to persistence
     * @return true if config has been saved, false otherwise
     */
    public boolean saveToDisk();
}
