package com.galroto.ctf.common.server.types;

import java.util.EnumSet;
import java.util.Set;

/**
 * The types of licence a user may hold.
 */
public enum LicenseType {
    ALM,
    TRACKERS;

    /**
     * @param licenseNames Names of licence types, as the licence server gives them
     * @return The licence types of those names
     */
    public static Set<LicenseType> fromSaturn(Set<String> licenseNames) {
        Set<LicenseType> types = EnumSet.noneOf(LicenseType.class);
        for (String name : licenseNames) {
            types.add(valueOf(name));
        }
        return types;
    }
}
