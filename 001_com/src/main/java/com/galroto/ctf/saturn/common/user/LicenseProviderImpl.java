/*
 * Reads license values as a string map, falling back to LicenseUtil's default map when reading
 * fails, and judges a site license valid unless the registered count for the given type is zero.
 */
package com.galroto.ctf.saturn.common.user;

import com.galroto.ctf.common.server.types.LicenseType;
import com.galroto.ctf.saturn.common.LicenseProvider;
import com.jalvinex.sf.common.util.LicenseUtil;
import com.jalvinex.sf.common.util.LicenseUtilConstants;

import java.util.Map;

/**
 * Loads up license data from license file.
 * 
 */

public class LicenseProviderImpl implements LicenseProvider{ 

    public Map<String, String> getLicenseMap() {
        Map<String, String> licenseMap = null;
        try {
            licenseMap = LicenseUtil.getValueMapFromLicense();
        } catch (Exception e) {
            // Any exception from the read, of any kind, switches to the default values instead of
            // reaching the caller.
            licenseMap = LicenseUtil.getDefaultValueMap();
        }
        return licenseMap;
    }
    
    public boolean isValidSiteLicense(LicenseType licenseType) {
    	Map<String, String> licenseMap = getLicenseMap();
    	String registeredUsersLabel = LicenseUtilConstants.getLicenseRegisteredCountLabel(licenseType);
    	// A license type with no count label is treated as valid; otherwise the license is invalid
    	// only when the stored count is exactly the string "0".
    	if (registeredUsersLabel != null && licenseMap.get(registeredUsersLabel).equals("0")) {
        	return false;
        } 
        return true;
    }


}
