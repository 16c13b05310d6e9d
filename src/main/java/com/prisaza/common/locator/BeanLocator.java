/*
 * Wraps one JNDI InitialContext and looks objects up in it by name or by class name. Callers
 * collect naming properties with setProperty and then call initialize, which creates the context;
 * the get methods all read that context, so they work only after initialize. The shared instance
 * comes from getInstance or getManualInstance, and manual mode makes initialize supply default
 * properties when none were set. Lookup failures are printed and come back as null.
 */
package com.prisaza.common.locator;

import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class BeanLocator {

    public static final String INITIAL_CONTEXT_FACTORY = "java.naming.factory.initial";
    public static final String URL_PKG_PREFIXES = "java.naming.factory.url.pkgs";
    public static final String STATE_FACTORIES = "java.naming.factory.state";

    public static final String PROVIDER_URL = "java.naming.provider.url";
    public static final String OMG_CORBA_ORB_INITIAL_HOST = "org.omg.CORBA.ORBInitialHost";
    public static final String OMG_CORBA_ORB_INITIAL_PORT = "org.omg.CORBA.ORBInitialPort";

    private static final Logger logger = LogFactory.getLogger(BeanLocator.class);

    /**
     * Volatile so that the double-checked creation in getInstance and getManualInstance publishes
     * a fully built instance.
     */
    private static volatile BeanLocator me;
    private boolean initialized;

    private Hashtable props;
    private Context context;

    /**
     * Set only when the shared instance is created; true makes initialize fill in default naming
     * properties if none were given.
     */
    private boolean manual = false;

    protected BeanLocator() {
        initialized = false;
    }

    /**
     * Creates the table on first use and returns this so calls chain; initialize later hands the
     * table to InitialContext.
     */
    public BeanLocator setProperty(String name, String value) {
        if (props == null)
            props = new Hashtable();
        props.put(name, value);
        return this;
    }

    public BeanLocator initialize() {
        // create global JNDI properties

        if (manual) {
            // Defaults apply only when no setProperty call came first; any earlier property means
            // all of these are skipped.
            if (props == null) {
                props = new Hashtable();
                props.put(INITIAL_CONTEXT_FACTORY, "com.sun.enterprise.naming.SerialInitContextFactory");
                props.put(URL_PKG_PREFIXES, "com.sun.enterprise.naming");
                props.put(STATE_FACTORIES, "com.sun.corba.ee.impl.presentation.rmi.JNDIStateFactoryImpl");

                props.put(PROVIDER_URL, "localhost");
                props.put(OMG_CORBA_ORB_INITIAL_HOST, "127.0.0.1");
                props.put(OMG_CORBA_ORB_INITIAL_PORT, "3700");

            }
        } else if (!manual) {
            // do nothing
        }
        // With no properties, the no-argument InitialContext takes its environment from system
        // properties and resource files, as JNDI does.
        try {
            if (props == null)
                context = new InitialContext();
            else
                context = new InitialContext(props);

        } catch (NamingException e) {
            // On failure the context keeps its earlier value, which is null on a first call, and
            // the locator is still marked initialized below.
            logger.error("could not bind given JNDI name");
            logger.error(e.getMessage());
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        initialized = true;
        return this;
    }

    public static BeanLocator getInstance() {
        // Whichever of getInstance or getManualInstance runs first creates the instance and fixes
        // manual; the other then returns that same instance unchanged.
        if (me == null)
            synchronized (BeanLocator.class) {
                if (me == null) {
                    me = new BeanLocator();
                    me.manual = false;
                }
            }
        return me;
    }

    public static BeanLocator getManualInstance() {
        if (me == null)
            synchronized (BeanLocator.class) {
                if (me == null) {
                    me = new BeanLocator();
                    me.manual = true;
                }
            }
        return me;
    }


    /**
     * Looks up the fully qualified class name, e.g. com.x.FooHome, and narrows the result to klass
     * as RMI-IIOP references require; naming failures return null.
     */
    public <T> T get(Class<T> klass) {
        Object obj;
        try {
            obj = context.lookup(klass.getName());
        } catch (NamingException e) {
            e.printStackTrace();
            return null;
        }
        return (T) PortableRemoteObject.narrow(
                obj,
                klass);
    }

    /**
     * Unchecked cast, so a wrong T shows up only as a ClassCastException at the caller.
     */
    public <T> T get(String jndiName) {
        T obj = null;
        try {
            obj = (T) context.lookup(jndiName);
        } catch (NamingException e) {
            e.printStackTrace();

        }
        return obj;
    }

    /**
     * klass only fixes T: the lookup goes by jndiName and, unlike get(Class), nothing is narrowed.
     */
    public <T> T get(Class<T> klass, String jndiName) {
        T obj = null;
        try {
            obj = (T) context.lookup(jndiName);
        } catch (NamingException e) {
            e.printStackTrace();
        }

        return obj;
    }

    public Context getContext() {
        return context;
    }
}
