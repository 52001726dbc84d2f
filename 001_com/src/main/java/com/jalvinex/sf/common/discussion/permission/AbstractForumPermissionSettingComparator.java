package com.jalvinex.sf.common.discussion.permission;

import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.common.configuration.SfConfiguration;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.configuration.ConfigurationDO;

import java.util.List;

/**
 * Abstract class that provide basic set of services to compare different two
 * forum level settings
 * 
 */

public abstract class AbstractForumPermissionSettingComparator {

    // logger for logging messages
    private static final Logger smLogger = Logger.getLogger(AbstractForumPermissionSettingComparator.class);
    private List<Integer> mOrderList;

    private ConfigurationDO mConfigDO;

    private CoreService mCoreService;

    /**
     * Get configuration service
     * 
     * @return ConfigurationDO
     */
    protected ConfigurationDO getConfig() {
        // The configuration is looked up on first use only. Later calls return the same object for
        // the life of this comparator.
        if (mConfigDO == null) {
            mConfigDO = SfConfiguration.getConfiguration();
        }
        return mConfigDO;
    }

    /**
     * Get core service
     * 
     * @return CoreService
     */
    protected CoreService getCoreService() {
        if (mCoreService == null) {
            mCoreService = ServiceUtil.getCoreService();
        }
        return mCoreService;
    }

    /**
     * Get the list of the forum permission values in the order from most
     * restrictive to least restrictive
     * 
     * @return List of forum permission values
     */
    protected List<Integer> getOrderList() {
        // The subclass list is built on the first call and the same list is reused afterwards.
        if (mOrderList == null) {
            mOrderList = getRestrictionOrderList();
        }

        return mOrderList;
    }

    /**
     * Get the list of the forum permission values in the order from most
     * restrictive to least restrictive
     * 
     * @return List of forum permission values
     */
    protected abstract List<Integer> getRestrictionOrderList();

    /**
     * Validate forum setting value and get its Comparable version
     * 
     * @param aValue forum setting value to validate
     * @return Integer representing input value
     */
    private Integer getRestrictionOrder(Integer aValue) throws Exception {
        // Any value not listed, including a fallback chosen by a caller, makes the comparison
        // throw.
        if (!getOrderList().contains(aValue)) {
            throw new Exception("Invalid forum setting id: " + aValue);
        }

        // The position in the list is returned, so a lower order is more restrictive.
        return getOrderList().indexOf(aValue);
    }

    /**
     * Compare two forum permission values and return the most restrictive one.
     * 
     * @param aValue1 forum setting number one
     * @param aValue2 forum setting number two
     * @return the value that is most restrictive among two input values
     */
    protected Integer getMostRestrictive(int aValue1, int aValue2) throws Exception {
        Integer lVal1 = getRestrictionOrder(aValue1);
        Integer lVal2 = getRestrictionOrder(aValue2);

        // The value listed earlier wins. Both inputs are validated first, the first argument
        // before the second.
        return (lVal1.intValue() < lVal2.intValue()) ? aValue1 : aValue2;
    }

    /**
     * Compare three forum permission values and return the most restrictive one.
     * 
     * @param aDomainValue domain setting number
     * @param aProjectOrDiscFolderValue project or discussion folder setting
     *            number
     * @param aForumValue forum setting number
     * @return the value that is most restrictive among three input values
     */
    protected Integer getMostRestrictive(int aDomainValue, int aProjectOrDiscFolderValue, int aForumValue)
            throws Exception {
        // The domain and project values are validated and reduced first, then the forum value.
        // When the values are equal, the earlier result is returned.
        Integer lVal1 = getMostRestrictive(aDomainValue, aProjectOrDiscFolderValue);
        Integer lVal2 = getRestrictionOrder(aForumValue);

        return (lVal2.intValue() < getRestrictionOrder(lVal1).intValue()) ? aForumValue : lVal1;
    }
}
