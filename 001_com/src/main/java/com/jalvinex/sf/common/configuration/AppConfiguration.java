package com.jalvinex.sf.common.configuration;

/**
 * Application settings of the site configuration.
 */
public enum AppConfiguration {
    /** Comma separated file extensions that may not be uploaded. */
    PROHIBITED_FILE_TYPES("sf.prohibitedFileTypes");

    private final String mKey;

    AppConfiguration(String key) {
        mKey = key;
    }

    /**
     * @return The value of the setting in the site configuration, or null if it is not set
     */
    public Object getValue() {
        return SfConfiguration.loadProperties().getProperty(mKey);
    }
}
