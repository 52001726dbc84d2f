package com.galroto.ctf.base.util;

import com.galroto.ctf.base.SfSystemException;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.TransactionSynchronizationRegistry;

/**
 * This is a helper class to lookup commonly used JBoss JNDI Resources.
 *
 */
public class JndiUtil {

    private static Context smInitialContext = null;

    /** This is the instance of the unique Jndi Util */
    private final static JndiUtil JNDI_UTIL = new JndiUtil();
    /**
     * Hold the value of the {@link TransactionSynchronizationRegistry}, used by all methods to avoid the lookup
     * operations
     */
    private static TransactionSynchronizationRegistry smRegistry;

    /**
     * Initializes smInitialContext
     */
    private JndiUtil() {
        initialize();
    }

    /**
     * @return the instance of the Unique Jndi Util
     */
    public static JndiUtil getJndiUtil() {
        return JNDI_UTIL;
    }

    private void initialize() {

        final Hashtable<String, Object> jndiProperties = new Hashtable<String, Object>();

        jndiProperties.put("jboss.naming.client.ejb.context", true);

        jndiProperties.put(Context.URL_PKG_PREFIXES, "org.jboss.ejb.client.naming");

        try {
            smInitialContext = new InitialContext(jndiProperties);
        } catch (NamingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Retrieve the global TransactionSynchronizationRegistry.
     *
     * @return the TransactionSynchronizationRegistry, looked up once and cached
     */
    public TransactionSynchronizationRegistry lookupTransactionSynchronizationRegistry() {
        if (smRegistry == null) {
            try {
                final String name = "java:comp/TransactionSynchronizationRegistry";
                final Object object = smInitialContext.lookup(name);
                // TODO - if the object is null, we need to throw an exception.

                smRegistry = (TransactionSynchronizationRegistry) object;
            } catch (NamingException e) {
                throw new SfSystemException(e);
            }
        }
        return smRegistry;

    }
}
