/*
 * Maps a class to the JNDI name that SessionBeans looks it up under.
 */
package com.prisaza.common.locator;

public interface NameFactory {
    String getName(Class klass);
}
