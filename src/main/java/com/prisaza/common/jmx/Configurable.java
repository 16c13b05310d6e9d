package com.prisaza.common.jmx;

/**
 * A simple marker interface highlighting
 * the fact that this interface will be delivered
 * to the {@link ConfigurationManager} &amp; it will be
 * exported as an mbean.
 */
public interface Configurable {
}
