/*
 * Static facade for looking up beans over JNDI through a LookupStrategy held by one lazily created
 * instance. Setup goes in order: setProperty calls, optionally setNameFactory, then init. init
 * initializes a private BeanLocator and picks a thread-pooled or a plain lookup strategy from the
 * collected settings. The static get methods look up global names, and the getLocal methods prefix
 * the name with the component's private environment scope. Properties this class does not
 * recognize pass through to the locator as JNDI environment entries.
 */
package com.prisaza.common.locator;

import java.util.logging.Logger;

/**
 * How the class is used and the relation between scope and private scope
 *  You have declared local scope in bean as below:
 *
 *  @LocalHome(RouteDossierLocalHome.class)
 *  @StatelessDeployment
 *  @Interceptors( PerformanceInterceptor.class )
 *  @Stateless( name = "RouteDossierLocal" )
 *  @Local( RouteDossierLocal.class )
 *   public class RouteDossierLocalBean extends RouteServiceContainer implements RouteDossierLocal {
 *      ...
 *   }
 *
 *  Now for accessing local scope from client program, code should be as below:
 *
 *   RouteDossierLocalHome home = (RouteDossierLocalHome)
 *             SessionBeans.getInstance().init().
 *                          getLocal( RouteDossierLocalHome.class, moduleName );
 *
 *  Also, you can do as below too:
 *
 *  #{SessionBeans.getLocal(RouteDossierLocalHome.class,'/komodo-ejb-jar-0/RouteDossierLocal')}
 *
 *  which has an extra '/' before standard '/komodo-....'
 */
public class SessionBeans {

    /**
     * These keys are handled here; any other key goes to the BeanLocator instead.
     */
    public static final String CORE_POOL_SIZE = "sessions.thread-pool.core-size";
    public static final String MAX_POOL_SIZE = "sessions.thread-pool.max-size";
    public static final String USE_THREADPOOL = "sessions.thread-pool";

    private static final String PRIVATE_SCOPE = "java:comp/env/";

    /**
     * Holder idiom: the instance is created when getInstance or a static lookup first touches this
     * class.
     */
    private static class LazyInstanceHolder {
        static private SessionBeans me = new SessionBeans();
    }

    private static Logger logger = Logger.getAnonymousLogger();

    /**
     * This is a locator of its own, not BeanLocator's shared instance; its manual flag stays
     * false, so no defaults are filled in.
     */
    private BeanLocator locator = new BeanLocator();
    private volatile boolean initializeMethodHasBeenCalled = false;

    private int corePoolSize = 0;
    private int maxPoolSize = 0;
    private boolean useThreadPool = false;

    private LookupStrategy strategy;
    /**
     * Static, so setNameFactory on any instance changes naming for every caller; the default uses
     * the fully qualified class name.
     */
    private static NameFactory nameFactory = new NameFactory() {
        @Override
        public String getName(Class klass) {
            return klass.getName();
        }
    };

    public static SessionBeans getInstance() {
        return LazyInstanceHolder.me;
    }

    /**
     * Pool settings must come before init, which reads them; a non-numeric size throws
     * NumberFormatException from Integer.valueOf.
     */
    public SessionBeans setProperty(String property, String value) {

        if (CORE_POOL_SIZE.equals(property)) {
            logger.info("core pool size '" + value + "'");
            corePoolSize = Integer.valueOf(value);
            return this;
        } else if (MAX_POOL_SIZE.equals(property)) {
            logger.info("maximum pool size '" + value + "'");
            maxPoolSize = Integer.valueOf(value);
            return this;
        } else if (USE_THREADPOOL.equals(property)) {
            logger.info("using thread pools > '" + value + "'");
            useThreadPool = Boolean.parseBoolean(value);
            return this;
        }
        this.locator.setProperty(property, value);
        return this;
    }

    public SessionBeans init() {

        initializeLocator();
        return this;
    }

    public SessionBeans setNameFactory(NameFactory factory) {
        this.nameFactory = factory;
        return this;
    }

    /**
     * Every init builds a new strategy; the previous one is dropped without release.
     */
    private boolean initializeLocator() {

        this.locator.initialize();
        if (useThreadPool) {
            strategy = new ThreadPooledLookup(locator, corePoolSize, maxPoolSize);
        } else {
            strategy = new SimpleLookup(locator);
        }

        this.initializeMethodHasBeenCalled = true;

        return true;
    }


    /**
     * All lookups go through the singleton's strategy, which stays null until init has run, so a
     * lookup before that throws NullPointerException.
     */
    private static <T> T safeGet(Class<T> klass, String jndiName) {

        return LazyInstanceHolder.me.strategy.<T>get(klass, jndiName);
    }

    public static <T> T get(Class<T> klass) {
        return safeGet(klass, nameFactory.getName(klass));
    }

    public static Object get(String jndiName) {
        return safeGet(Object.class, jndiName);
    }

    public static <T> T get(Class<T> klass, String jndiName) {
        return safeGet(klass, jndiName);
    }

    /**
     * With the default name factory, class com.x.Foo is looked up as java:comp/env/com.x.Foo.
     */
    public static <T> T getLocal(Class<T> klass) {
        return safeGet(klass, PRIVATE_SCOPE + nameFactory.getName(klass));
    }

    public static Object getLocal(final String refName) {
        return safeGet(Object.class, PRIVATE_SCOPE + refName);
    }

    public static <T> T getLocal(Class<T> klass, String refName) {
        return safeGet(klass, PRIVATE_SCOPE + refName);
    }

    /**
     * Releases the singleton's strategy whichever instance this is called on; for the
     * thread-pooled strategy that shuts down the shared pool until the next init.
     */
    public void release() {
        SessionBeans.getInstance().strategy.release();
    }

    public BeanLocator getLocator() {
        return locator;
    }

}
