package com.galroto.ctf.base.util;

import com.galroto.ctf.base.SfSystemException;

import java.util.List;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

/**
 * Helper class for JMX.
 *
 */
public class JmxHelperUtil {

    private static final String MBEAN_SERVER_NAME = "SourceForge";

    /*
     * Grabs a hold of an existing mbean server or creates a new one.
     */
    public static MBeanServer getMBeanServer() {
        MBeanServer mbeanServer = null;

        List srvrList = MBeanServerFactory.findMBeanServer(null);
        if (srvrList.size() == 0) {
            srvrList = MBeanServerFactory.findMBeanServer(MBEAN_SERVER_NAME);
            if (srvrList.size() == 0) {
                 mbeanServer = MBeanServerFactory.createMBeanServer(
                     MBEAN_SERVER_NAME);
            }
        } else {
            mbeanServer = (MBeanServer) srvrList.iterator().next();
        }

        return mbeanServer;
    }

    /**
     * Registers an implementation of an mbean with the specified name of the
     * mbean.  Will check to see if it has already been registered, and if so
     * will unregister it before registering a new instance.
     *
     * @param mbeanServer the server to use for the registration
     * @param mbean the instance of the mbean to register
     * @param name the name of this mbean (must be unique)
     * @param type the type of mbean, if specified (alphanumeric)
     */
    public static void registerMBean(MBeanServer mbeanServer, Object mbean,
            String name, String type) {
        try {
            ObjectName mbeanName = getMBeanName(name, type);

            try {
                if (mbeanServer.isRegistered(mbeanName)) {
                    mbeanServer.unregisterMBean(mbeanName);
                }
            } catch (InstanceNotFoundException e) {
                throw new SfSystemException(e);
            }

            mbeanServer.registerMBean(mbean, mbeanName);
        } catch (MalformedObjectNameException e) {
            throw new SfSystemException(e);
        } catch (InstanceAlreadyExistsException e) {
            throw new SfSystemException(e);
        } catch (MBeanRegistrationException e) {
            throw new SfSystemException(e);
        } catch (NotCompliantMBeanException e) {
            throw new SfSystemException(e);
        }
    }

    /**
     * Unregisters the mbean identified by name/type.
     *
     * @param mbeanServer the server to use for the registration
     * @param name the name of this mbean (must be unique)
     * @param type the type of mbean, if specified (alphanumeric)
     */
    public static void unregisterMBean(MBeanServer mbeanServer, String name,
            String type) {
        try {
            ObjectName mbeanName = getMBeanName(name, type);
            mbeanServer.unregisterMBean(mbeanName);
        } catch (MalformedObjectNameException e) {
            throw new SfSystemException(e);
        } catch (MBeanRegistrationException e) {
            throw new SfSystemException(e);
        } catch (InstanceNotFoundException e) {
            // Ignore since if not found, no need to unregister
        }
    }

    /*
     * Create the mbean name for a mbean according to conventions.
     *
     * Note: most of the name is required.  Omitting a part of the name will
     * result in unexpected behavior!  Be sure to always specify the name of
     * the plugin (with correct case) as the type.
     */
    private static ObjectName getMBeanName(String name, String type) throws
            MalformedObjectNameException {
        return new ObjectName(MBEAN_SERVER_NAME + "." + type + ":name=" + name);
    }

}
