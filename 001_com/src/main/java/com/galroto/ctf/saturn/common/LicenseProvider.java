package com.galroto.ctf.saturn.common;

import com.galroto.ctf.common.server.types.LicenseType;

import java.util.Map;

/**
 * 
 * Loads up license data from license file.
 * 
 * 
 */


public interface LicenseProvider {
	/**
	 * Returns license values by key; the provider decides what to return when the license cannot
	 * be read.
	 */
	public Map<String, String> getLicenseMap(); 
	public boolean isValidSiteLicense(LicenseType licenseType);
}
