/*
 * Stand-in for GlassFish's client naming factory com.sun.enterprise.naming.SerialInitContextFactory,
 * an app-server client that is not rebuilt. It hands the environment on to simple-jndi's in-memory
 * naming (supplied by the caller, as the app server client would be), so BeanLocator's manual
 * instance runs without a server.
 */
package com.sun.enterprise.naming;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.osjava.sj.MemoryContextFactory;

public class SerialInitContextFactory implements InitialContextFactory {

    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        return new MemoryContextFactory().getInitialContext(environment);
    }
}
