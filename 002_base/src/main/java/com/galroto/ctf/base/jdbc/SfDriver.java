package com.galroto.ctf.base.jdbc;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.logging.Logger;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * This class instantiates SfConnection instead of the
 * JDBC connection to be returned.
 */
public class SfDriver implements Driver {

    private static final Logger smLogger = Logger.getLogger(SfDriver.class);
    /**
     * Keys are regular expressions matched with String.matches, so each must match the whole URL,
     * hence the leading and trailing ".*". HashMap order is unspecified, so a URL matching several
     * keys can pick any of them.
     */
    private static final HashMap<String, String> DRIVER_MAP = new HashMap<String, String>();
    static {
        DRIVER_MAP.put(".*postgres.*", "org.postgresql.Driver");
        DRIVER_MAP.put(".*mysql.*", "com.mysql.jdbc.Driver");
        DRIVER_MAP.put(".*oracle.*", "oracle.jdbc.driver.OracleDriver");
    }
    
    private Driver mDriver = null;

    public SfDriver() {
    }
    
    public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
        // Returns null instead of throwing SQLFeatureNotSupportedException.
        return null;
    }

    public Connection connect(String url, Properties properties)
            throws SQLException {
        
        initializeDriver(url);
        // The delegate returns null for a URL it does not accept; only a real connection is wrapped.
        Connection conn = mDriver.connect(url, properties);
        return conn == null ? null : new SfConnection(conn);
    }

    public boolean acceptsURL(String url) throws SQLException {
        initializeDriver(url);
        return mDriver.acceptsURL(url);
    }

    private synchronized void initializeDriver(String url) {
        
        // The first URL seen fixes the delegate driver. Later calls with a different URL reuse it;
        // the lock keeps two threads from initialising at once.
        if (mDriver == null) {
            try {
                // Get name of driver class
                String driverClassName = null;
                for(Map.Entry<String, String> entry : DRIVER_MAP.entrySet()) {
                    // A null url throws NullPointerException here, which the catch below turns
                    // into SfSystemException.
                    if(url.matches(entry.getKey())) {
                        driverClassName = entry.getValue();
                        break;
                    }
                }
                if(driverClassName == null) {
                    // This is thrown inside the try, so it is logged as fatal and rethrown wrapped
                    // by the catch below.
                    throw new SfSystemException("Unknown driver class for url: " + url);
                }

                // Load driver and create instance
                mDriver = Class.forName(driverClassName).asSubclass(Driver.class).newInstance();
    
                // we need to see if we need to deregister the driver and
                // reregister
                // SfDriver in scenarios where the application registers its own
                // jdbc driver
                Enumeration<Driver> enumeration = DriverManager.getDrivers();
                // Only the first registered instance of the real driver class is swapped for this
                // wrapper. Connections obtained through DriverManager are then returned as
                // SfConnection.
                while (enumeration.hasMoreElements()) {
                    Driver testDriver = enumeration.nextElement();
                    if (driverClassName.equals(testDriver.getClass().getName())) {
                        DriverManager.deregisterDriver(testDriver);
                        DriverManager.registerDriver(this);
                        break;
                    }
                }
            } catch (Exception e) {
                smLogger.fatal("Unable to dereg/reg testDriver.", e);
                throw new SfSystemException("Unable to register driver wrapper.", e);
            }
        }
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
            throws SQLException {
        initializeDriver(url);
        return mDriver.getPropertyInfo(url, info);
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return true;
    }

}
