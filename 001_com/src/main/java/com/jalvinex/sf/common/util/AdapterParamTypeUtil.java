package com.jalvinex.sf.common.util;

/**
 * Validates the values of adapter parameters by their declared types.
 */
public class AdapterParamTypeUtil {
    private AdapterParamTypeUtil() {
    }

    /**
     * Checks a value against the declared type of an adapter parameter: a boolean is "true" or
     * "false" in any case, a string is any value but null.
     *
     * @return 1 if the value is valid for the type, else 0
     */
    public static int validate(String type, String value) {
        boolean valid;
        if ("boolean".equals(type)) {
            valid = "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
        } else {
            valid = "string".equals(type) && value != null;
        }
        return valid ? 1 : 0;
    }
}
