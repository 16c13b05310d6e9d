/*
 * Keeps one JNDI context per name in a static map and builds it on the first getInstance call for
 * that name. That first call may log in with a username and an encrypted password. It then copies
 * only the ORB host, ORB port, context factory and provider URL entries from the given map into
 * the context environment, and uses the default InitialContext when none of them is present. Later
 * calls for the same name return the cached holder and ignore their properties.
 */
package com.prisaza.common.locator.agent;

import com.prisaza.common.locator.BeanLocator;
import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;
import com.prisaza.common.security.DesEncryptor;
import com.sun.appserv.security.ProgrammaticLogin;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public final class ContextHolder {

    private static Logger logger = LogFactory.getLogger(ContextHolder.class);

    /**
     * Keyed by holder name; this class never removes entries, so a cached context lasts as long as
     * the class.
     */
    private static Map<String, ContextHolder> instance = new ConcurrentHashMap<String, ContextHolder>();
    private Context context;

    private String name;

    /**
     * Naming failures become a RuntimeException carrying the holder name, so getInstance never
     * stores a holder that lacks a context.
     */
    private ContextHolder(String name, Hashtable props) {
        try {
            this.name = name;
            context = new InitialContext(props);
        } catch (NamingException e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to initialize context: " + name);
        }
    }

    private ContextHolder(String name) {
        try {
            this.name = name;
            context = new InitialContext();
        } catch (NamingException e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to initialize local context: " + name);
        }
    }


    /**
     * A null props map is treated as empty, which gives a default local context and no login.
     */
    public static ContextHolder getInstance(final String name, Map<String, String> props) {

        if (props == null) {
            props = new HashMap();
        }
        if (!instance.containsKey(name)) {
            String userName = props.get("orb.username");
            String password = props.get("orb.password");

            // Login happens only when orb.username is set, and only on the first call for this
            // name.
            if (userName != null) {
                logger.debug("Going to authenticate user '" + userName + "'");
                login(userName, password);
            }

            Hashtable hashtable = new Hashtable();
            if (props.get(BeanLocator.OMG_CORBA_ORB_INITIAL_HOST) != null) {
                hashtable.put(BeanLocator.OMG_CORBA_ORB_INITIAL_HOST, props.get(BeanLocator.OMG_CORBA_ORB_INITIAL_HOST));
            }
            if (props.get(BeanLocator.INITIAL_CONTEXT_FACTORY) != null) {
                hashtable.put(BeanLocator.INITIAL_CONTEXT_FACTORY, props.get(BeanLocator.INITIAL_CONTEXT_FACTORY));
            }
            if (props.get(BeanLocator.OMG_CORBA_ORB_INITIAL_PORT) != null) {
                hashtable.put(BeanLocator.OMG_CORBA_ORB_INITIAL_PORT, props.get(BeanLocator.OMG_CORBA_ORB_INITIAL_PORT));
            }
            if (props.get(BeanLocator.PROVIDER_URL) != null) {
                hashtable.put(BeanLocator.PROVIDER_URL, props.get(BeanLocator.PROVIDER_URL));
            }
            // Props holding only a provider URL give a one-entry environment and the two-argument
            // constructor; props with none of the four keys give the local context.
            if (hashtable.isEmpty()) {
                logger.debug("Going to initialize local context");
                instance.put(name, new ContextHolder(name));
            } else {
                instance.put(name, new ContextHolder(name, hashtable));
            }
        }
        return instance.get(name);
    }

    /**
     * Decrypts the password with the key from ServiceLocator.getEncryptionKey, the same key
     * EncryptorMain encrypts with, then logs in programmatically; crypto failures become a
     * RuntimeException naming the user.
     */
    public static void login(String username, String password) {
        try {
            DesEncryptor encryptor = new DesEncryptor(ServiceLocator.getEncryptionKey());
            byte[] decryptedPassword = encryptor.decrypt(password.getBytes());
            final ProgrammaticLogin pm = new ProgrammaticLogin();
            pm.login(username, new String(decryptedPassword));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to authenticate user '" + username + "'");
        }
    }


    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }
}
