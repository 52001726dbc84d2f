package com.jalvinex.sf.common.configuration;

import com.galroto.ctf.base.SfSystemException;
import com.jalvinex.sf.server.services.configuration.ConfigurationDO;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The site configuration of the server: the settings of sfconfiguration.properties on the class
 * path, or of the file that the system property sf.configuration names.
 */
public class SfConfiguration {
    /**
     * The system property that names the configuration file to use instead of the shipped one.
     */
    public static final String CONFIGURATION_FILE_PROPERTY = "sf.configuration";

    private static final String SHIPPED_CONFIGURATION = "/sfconfiguration.properties";

    private SfConfiguration() {
    }

    /**
     * Reads the site configuration anew, so changes to it are seen at once.
     *
     * @return The site configuration
     */
    public static ConfigurationDO getConfiguration() {
        return new ConfigurationDO(loadProperties());
    }

    /**
     * @return The settings of the configuration file named by the system property, else of the
     *         shipped one
     */
    static Properties loadProperties() {
        Properties properties = new Properties();
        String file = System.getProperty(CONFIGURATION_FILE_PROPERTY);
        try (InputStream in = file != null ? new FileInputStream(file)
                : SfConfiguration.class.getResourceAsStream(SHIPPED_CONFIGURATION)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new SfSystemException(e);
        }
        return properties;
    }
}
