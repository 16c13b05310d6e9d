/*
 * Loads a service configuration file into ServiceConfig through JAXB and resolves ${alias}
 * placeholders in implementation properties from a properties file. It then registers the service
 * items by name in a static cache shared by all instances. A lookup takes an item from that cache
 * and picks an implementation by ServiceType or by its default flag. It instantiates that
 * implementation by reflection, injects resources from a Context obtained through ContextHolder,
 * sets name, properties and local flag, and starts a message receiver for JMS. It returns a
 * dynamic proxy that routes calls through ServiceExceptionInterceptor; a name can be looked up
 * only after some locator instance has loaded it.
 */
package com.prisaza.common.locator.agent;

import com.prisaza.common.locator.agent.message.MessageRecieverFactory;
import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;
import com.prisaza.common.resource.ResourceUtils;
import com.prisaza.common.util.EJBInjectionHelper;
import com.prisaza.common.util.ReflectionUtil;
import com.prisaza.common.xml.JAXBXmlObjecter;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;

import javax.naming.Context;

public class ServiceLocator<T extends AgentService> {

    public static final String WS_PORT_NAME = "webservice.portName";
    public static final String WS_URL = "webservice.url";
    public static final String ORB_HOST = "org.omg.CORBA.ORBInitialHost";
    public static final String ORB_PORT = "org.omg.CORBA.ORBInitialPort";
    public static final String ORB_USER_NAME = "orb.username";
    public static final String ORB_PASSWORD = "orb.password";
    public static final String NAMING_FACTORY = "java.naming.factory.initial";
    public static final String PROVIDER_URL = "java.naming.provider.url";
    public static final String CODE_METHOD = "code.method";
    public static final String SUCCESS_VALUE = "success.value";
    public static final String MESSAGE_METHOD = "message.method";
    /**
     * Escaped so it matches a literal dot when used as a regular expression.
     */
    public static final String METHODS_DELIMITER = "\\.";
    public static final String CODES_DELIMITER = ",";
    /**
     * Prefix put before the name of local implementations; for example Order becomes
     * java:comp/env/ejb/Order.
     */
    public static final String LOCAL_SERVICE_PREFIX = "java:comp/env/ejb/";
    public static final String PROPERTY_ALIAS_PREFIX = "${";
    /**
     * Regular expression form of PROPERTY_ALIAS_PREFIX, used to build the pattern given to
     * replaceFirst, since $ and { are special in regular expressions.
     */
    public static final String PROPERTY_ALIAS_REGIXPREFIX = "\\$\\{";
    public static final String PROPERTY_ALIAS_POSTFIX = "}";
    public static final String PROPERTY_FILE_POSTFIX = ".properties";
    public static final String ENCRYPTION_KEY_PATTERN = "<ENCRYPTION_KEY_PATTERN>";

    /**
     * Properties file tried when the configuration names none.
     */
    public static final String propertyFileDefaultName = "service-locator.properties";

    private static Logger logger = LogFactory.getLogger(ServiceLocator.class);

    private ServiceConfig serviceConfig;

    /**
     * Static, so every ServiceLocator shares it: a name loaded from one configuration file cannot
     * be loaded again from another, and lookups on any instance see items from all loaded files.
     */
    private static Map<String, ServiceItem> serviceImplCache = new HashMap<String, ServiceItem>();


    /**
     * Any failure is logged and wrapped in ServiceLocatorException: a missing resource, a JAXB
     * error, a duplicate name, or a missing properties file that aliases need. Items registered
     * before the failure stay in the cache.
     */
    public ServiceLocator(String configFileName) throws ServiceLocatorException {

        try {
            // Resolved through this class's class loader, whereas the properties file below is
            // looked up by name alone.
            InputStream is = ResourceUtils.findResourceAsStream(this.getClass().getClassLoader(), configFileName);

            JAXBXmlObjecter<ServiceConfig> objecter = new JAXBXmlObjecter<ServiceConfig>();
            objecter.setDescriptorStream(is);
            objecter.setObjectFactoryClass(ObjectFactory.class);
            serviceConfig = objecter.unmarshal();

            is.close();
            // cfgPropertyFileFound means the XML named a properties file, not that the file
            // exists; propertyFileFound records whether it was opened.
            Boolean cfgPropertyFileFound = false;
            Boolean propertyFileFound = false;
            Properties properties = new Properties();
            String propertyFileName = propertyFileDefaultName;
            if(serviceConfig.getPropertyFile()!=null && serviceConfig.getPropertyFile().length()>0){
                propertyFileName = serviceConfig.getPropertyFile();
                cfgPropertyFileFound = true;
            }  else logger.warning("You did not define a property file on service locator xml file.");

            InputStream propertyFileInputStream = null;
            Exception defaultCfgFileNotFoundException = null;
            Exception cfgFileNotFoundException = null;

            // A missing properties file is not an error yet: the exception is kept and rethrown
            // below only if some property actually uses an alias.
            try {
                propertyFileInputStream =   ResourceUtils.findResourceAsStream(propertyFileName);
                propertyFileFound = true;
            } catch (Exception e) {

                // Chooses which message and which stored exception apply: the default name when
                // the XML named no file, the configured name otherwise.
                if (! cfgPropertyFileFound && propertyFileName.equals(propertyFileDefaultName)) {
                    defaultCfgFileNotFoundException = e;
                    logger.warning("No Propery file with default name '" + propertyFileDefaultName + "' was found." );
                }
                else{
                    cfgFileNotFoundException = e;
                    logger.warning("No Propery file with name '" + propertyFileName + "' was found." );
                }

            }
            // Only an opened stream is loaded; otherwise properties stays empty.
            if(propertyFileFound){
                properties.load(propertyFileInputStream);
                propertyFileInputStream.close();
            }


            for (ServiceItem s : serviceConfig.getServiceItems()) {
                // Checked against the static cache, so a duplicate within this file, or against a
                // name loaded earlier, aborts construction with IllegalStateException, which the
                // outer catch wraps.
                if (serviceImplCache.containsKey(s.getName())) {
                    throw new IllegalStateException("name '" + s.getName() + "' has been already assigned to another service");
                } else {
                    for (ServiceImpl serviceImpl : s.getServiceImpls()) {
                        for (Property property : serviceImpl.getProperties()) {
                            String propertyName = property.getName();
                            String propertyValue = property.getValue();

                            // Only values longer than two characters that contain ${ are treated
                            // as aliases; all others are left unchanged.
                            if (propertyValue !=null && propertyValue.length() > 2 &&  propertyValue.contains(PROPERTY_ALIAS_PREFIX)) {

                                // Aliases without a readable properties file end construction by
                                // rethrowing the exception saved when opening the file failed.
                                if(! propertyFileFound ){
                                    logger.error("You defined some alias on configuration xml file like this one : " + propertyName + "=" + propertyValue);
                                    if(! cfgPropertyFileFound && propertyFileName.equals(propertyFileDefaultName)){
                                        logger.error("You didn't define a property file on service locator xml file.");
                                        logger.error("And no Propery file with default name '" + propertyFileDefaultName + "' was found." );
                                        throw defaultCfgFileNotFoundException;
                                    }
                                    else {
                                        logger.error("But no Propery file with name '" + propertyFileName + "' was found." );
                                        throw cfgFileNotFoundException;
                                    }

                                }

                                String propertyRealValue = propertyValue;
                                String[] subValues = propertyValue.split(PROPERTY_ALIAS_POSTFIX);
                                for(int i=0;i < subValues.length;i++) {
                                    String subValue = subValues[i];
                                    // A piece such as the "/" after "${port}" holds no alias.
                                    if(subValue.length() < 2)
                                    {
                                        continue;
                                    }

                                    String propertyAliasName = subValue.substring(subValue.indexOf(PROPERTY_ALIAS_PREFIX)+2,subValue.length());
                                    // Pattern for the first remaining ${name} occurrence; each
                                    // piece replaces one alias, working from left to right.
                                    String aliasReplacemet = PROPERTY_ALIAS_REGIXPREFIX + propertyAliasName + PROPERTY_ALIAS_POSTFIX;
                                    // An empty alias ${} falls back to the property's own name, so
                                    // a property ws.url with value ${} looks up ws.url in the
                                    // file. The pattern above was built with the empty name, so it
                                    // still matches ${}.
                                    if(propertyAliasName.length() == 0 ) propertyAliasName = propertyName;
                                    try {
                                        // A missing alias returns null, quoteReplacement then
                                        // throws, and the value keeps its unresolved alias text,
                                        // logged as an error. A found value is put in as it is.
                                        String valueFromPropertyFile = properties.getProperty(propertyAliasName);
                                        propertyRealValue = propertyRealValue.replaceFirst(aliasReplacemet,Matcher.quoteReplacement(valueFromPropertyFile));
                                    } catch (Exception e) {
                                        logger.error("property " + propertyAliasName + " couldn't be fetched from property file " + propertyFileName);
                                        logger.error("maybe it doesn't exist on property file.and you must define it first");
                                        logger.info("property " + propertyName + " value was not set to correct value");
                                    }
                                }
                                // Written back into the bound Property object, which the cached
                                // ServiceItem holds.
                                property.setValue(propertyRealValue);
                            }
                        }

                    }
                    // Cached only after all of its properties have been processed.
                    serviceImplCache.put(s.getName(), s);
                    logger.debug("service item '" + s.getName() + "' has been put into cache with details: " + s);
                }
            }
        } catch (Throwable e) {
            logger.error("error in initializing service locator: " + e.getMessage());
            e.printStackTrace();
            throw new ServiceLocatorException("error in initializing service locator ", e);
        }
    }

    /**
     * Creates a new implementation instance on every call; only the ServiceItem is cached. Throws
     * for a null type before any lookup, and name must be a registered item that has an
     * implementation for that type.
     */
    public T getAgentService(String name, ServiceType type) throws ServiceLocatorException {
        if (type == null) {
            throw new ServiceLocatorException("service type can not be null");
        }
        T agentService = null;
        ServiceItem serviceItem = serviceImplCache.get(name);

        ServiceImpl impl = serviceItem.getServiceImpl(type);
        // Local implementations get LOCAL_SERVICE_PREFIX on the name. That prefixed name is used
        // both for the Context and as the service name set below.
        if(impl.isLocal()){
            name = LOCAL_SERVICE_PREFIX + name;
        } 
        Object object = ReflectionUtil.newInstance(impl.getImplClass());

        // ContextHolder is given the name and the implementation properties, and injection needs
        // this Context before the instance is handed out.
        Context c = ContextHolder.getInstance(name, impl.getPropertiesAsMap()).getContext();

        injectDependencies(c, object);
        agentService = (T) object;



        agentService.setLocal(impl.isLocal());
        agentService.setProperties(impl.getPropertiesAsMap());
        agentService.setName(name);
        logger.debug("Going to set some properties for message reciever");
        if (ServiceType.JMS.equals(impl.getServiceType())) {
            initReciever(name, impl);
        }

        // The proxy implements only the interfaces the implementation class declares directly, as
        // Class.getInterfaces returns them, so callers can use it only through one of those. Every
        // call goes through ServiceExceptionInterceptor.
        Object proxy = Proxy.newProxyInstance(this.getClass().getClassLoader(),
                agentService.getClass().getInterfaces(), new ServiceExceptionInterceptor(agentService));
        return (T) proxy;
    }

    /**
     * Uses the first implementation marked default. If none is marked and there is exactly one
     * implementation, that one is used. With two or more and no default, it throws
     * ServiceLocatorException.
     */
    public T getAgentService(String name) throws ServiceLocatorException {
        ServiceItem serviceItem = serviceImplCache.get(name);
        for (ServiceImpl s : serviceItem.getServiceImpls()) {
            if (s.isDefault()) {
                T agentService = null;

                if(s.isLocal()){
                    name = LOCAL_SERVICE_PREFIX + name;
                }
                
                Object object = ReflectionUtil.newInstance(s.getImplClass());
                Context c = ContextHolder.getInstance(name, s.getPropertiesAsMap()).getContext();

                injectDependencies(c, object);
                agentService = (T) object;

                agentService.setProperties(s.getPropertiesAsMap());
                agentService.setName(name);
                agentService.setLocal(s.isLocal());
                logger.debug("Going to set some properties for message reciever");
                if (ServiceType.JMS.equals(s.getServiceType())) {
                    initReciever(name, s);
                }
                Object proxy = Proxy.newProxyInstance(this.getClass().getClassLoader(),
                        agentService.getClass().getInterfaces(), new ServiceExceptionInterceptor(agentService));
                return (T) proxy;
            }
        }
        if (serviceItem.getServiceImpls() != null && serviceItem.getServiceImpls().size() == 1) {
            T agentService = null;
            ServiceImpl impl = serviceItem.getServiceImpls().get(0);
            // Same steps as the default branch, except that properties and the local flag are set
            // before injection rather than after.
            Object object = ReflectionUtil.newInstance(impl.getImplClass());
            agentService = (T) object;
            agentService.setProperties(impl.getPropertiesAsMap());
            agentService.setLocal(impl.isLocal());
            if(impl.isLocal()){
                name = LOCAL_SERVICE_PREFIX + name;
            }
            injectDependencies(ContextHolder.getInstance(name, impl.getPropertiesAsMap()).getContext(), object);
            agentService.setName(name);
            logger.debug("Going to set some properties for message reciever");
            if (ServiceType.JMS.equals(impl.getServiceType())) {
                initReciever(name, impl);
            }
            Object proxy = Proxy.newProxyInstance(this.getClass().getClassLoader(),
                    agentService.getClass().getInterfaces(), new ServiceExceptionInterceptor(agentService));
            return (T) proxy;
        }
        throw new ServiceLocatorException("No default service is specified: " + name);
    }

    /**
     * Reads message.reciever.type, the consumer class name from message.consumer, and an optional
     * timer.interval parsed as a Long. A non-numeric interval throws NumberFormatException.
     */
    private void initReciever(String name, ServiceImpl impl) {
        logger.debug("Going to initialize reciever...");


        String recieverType = impl.getPropertiesAsMap().get("message.reciever.type");
        Class consumerCls = null;
        try {
            consumerCls = Class.forName(impl.getPropertiesAsMap().get("message.consumer"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Long interval = null;
        String intervalStr = impl.getPropertiesAsMap().get("timer.interval");
        if (intervalStr != null) {
            interval = Long.valueOf(intervalStr);
        }

        Context c = ContextHolder.getInstance(name, impl.getPropertiesAsMap()).getContext();
        MessageRecieverFactory.initReciever(recieverType, c, consumerCls, interval);
    }

    /**
     * Fills resources of object from the given Context through EJBInjectionHelper, with a new
     * helper made on each call.
     */
    private void injectDependencies(Context initialContext, Object object) throws ServiceLocatorException {
        EJBInjectionHelper helper = new EJBInjectionHelper();
        helper.injectResources(initialContext,object);
    } 

    /**
     * Derives the key from ENCRYPTION_KEY_PATTERN by replacing each of eight symbol characters
     * with a digit, keeping all other characters. No replacement produces a character a later step
     * replaces, so the order of the steps does not change the result.
     */
    public static String getEncryptionKey(){
        String key = ENCRYPTION_KEY_PATTERN.replace('(','1');
        key = key.replace(')','2');
        key = key.replace('*','0');
        key = key.replace('^','8');
        key = key.replace('%','7');
        key = key.replace('&','7');
        key = key.replace('$','6');
        key = key.replace('#','5');
        return key;
    }
   

}
