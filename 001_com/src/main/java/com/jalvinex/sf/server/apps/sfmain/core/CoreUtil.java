package com.jalvinex.sf.server.apps.sfmain.core;

import com.galroto.ctf.applicationregistry.service.ApplicationRegistryService;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.cache.service.CacheService;
import com.galroto.ctf.common.CTFObject;
import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.galroto.ctf.common.exceptions.ObjectAlreadyExistsException;
import com.galroto.ctf.common.services.user.UserService;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.common.Localizer;
import com.jalvinex.sf.common.configuration.SfConfiguration;
import com.jalvinex.sf.server.apps.sfmain.ejb.SfObject;
import com.jalvinex.sf.server.common.util.NewServiceLookupUtil;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.configuration.ConfigurationDO;
import com.jalvinex.sf.server.services.core.ObjectDO;
import com.jalvinex.sf.server.services.user.UserList;
import com.jalvinex.sf.server.services.user.UserRow;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.ProjectPath;
import com.jalvinex.sf.server.types.SfNameHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Collection of utility methods used by core classes.
 */
public class CoreUtil {

    /**
     * Returns false only when verifyUniqueTitle throws ObjectAlreadyExistsException for the title
     * under the root project path. Any other exception from the check reaches the caller.
     */
    public static boolean projectTitleAvailable(String projectTitle) {
        try {
            getCoreService().verifyUniqueTitle(
                    ProjectPath.ROOT_PROJECT_PATH, projectTitle);
            return true;
        } catch (ObjectAlreadyExistsException e) {
            return false;
        }
    }

    /**
     * Helper method for copying the meta data from an sf object to an
     * ObjectDO.
     * 
     * @param objectDO
     *            to
     * @param sfObject
     *            from
     */
	public static void copyMetaDataFromSfObject(ObjectDO objectDO,
			SfObject sfObject) {
		UserService userService = NewServiceLookupUtil.getInstance()
				.getNewUserService();
		ApplicationRegistryService applicationRegistryService = ServiceUtil
				.getApplicationRegistryService();

		// set object id
		ObjectKey id = applicationRegistryService.getObjectKey(sfObject.getId());

		// The id and version are set before the try block, so they are already on objectDO if a
		// later user lookup fails.
		objectDO.setId(id);
		// set object version
		objectDO.setVersion(sfObject.getVersion());
		// set object create meta data
		try {
		// A null creator leaves objectDO's createdBy as it was, but the created date is still
		// copied.
		if (sfObject.getCreatedBy() != null) {
			objectDO.setCreatedBy(userService.getUsername(
					sfObject.getCreatedBy()));
		}
			objectDO.setCreatedDate(sfObject.getDateCreated());
		// set object last modified meta data
		if (sfObject.getLastModifiedBy() != null) {
			objectDO.setLastModifiedBy(userService.getUsername(
						sfObject.getLastModifiedBy()));
		}
		objectDO.setLastModifiedDate(sfObject.getDateLastModified());
		} catch (NoSuchObjectException e) {
			// A user id with no matching user becomes an SfSystemException. The method declares no
			// checked exception, so callers do not have to handle it.
			throw new SfSystemException(e);
		}
	}

    public static boolean isNameValid(String name) {
        return SfNameHandler.validate(name);
    }

    public static void addInObjectsMap(ObjectKey sourceId,	ObjectKey destinationId, Map toMap) {
        CacheService cacheService = ServiceUtil.getCacheService();
        // The cache key joins the source and destination GUIDs, so guids "A1" and "B2" give key
        // "A1B2". The same pair in the same order always hits the same entry.
        Map sourceMap = (Map) cacheService.getCachedObject(
                "TemplatedObjectsCache",
                sourceId.getGuid() + destinationId.getGuid());
        if (sourceMap == null) {
            sourceMap = new HashMap();
        }         
         // Entries from toMap replace existing entries with the same key. The merged map is
         // written back so that a newly created map also ends up in the cache.
         sourceMap.putAll(toMap);
        cacheService.putCachedObject("TemplatedObjectsCache",
                sourceId.getGuid() + destinationId.getGuid(), sourceMap);
    }
     /**
     * Gets the localized string for the given application and current system default locale.
     */
     public static String getSystemLocalizedApplicationString(String applicationKey, String applicationName) {
        // Uses the system-wide default locale from configuration, not a per-user locale.
        ConfigurationDO configuration = SfConfiguration.getConfiguration();
         Locale defaultLocale = configuration.getSystemDefaultLocale();
        return getLocalizedApplicationString(
                applicationKey,
                applicationName,
                defaultLocale);
    }
    
    public static String getLocalizedApplicationString(String applicationKey, String applicationName, Locale locale)
   {
       return Localizer.getLocalizedApplicationString(applicationKey, applicationName, locale);
   }

    private static CoreService getCoreService() {
        return ServiceUtil.getCoreService();
    }

    /**
     * Merges the two given UserLists. Items in <code>right</code>
     * are added only if there is no User item with the same name in <code>left</code>.
     * @return Resulting uniquified user list.
     */
    public static UserList mergeUserList(UserList left, UserList right) {
        UserList listMerged = new UserList();
        // Only names from left are tracked, so duplicates inside right, or inside left, are all
        // kept. The result is left in its own order, then the right rows whose names are not in
        // left. Example: left [a,b] and right [b,c,c] give [a,b,c,c].
        Set usernameSet = new HashSet(left.size());
        Iterator itLeft = left.iterator();
        while (itLeft.hasNext()) {
            UserRow nextUser = (UserRow) itLeft.next();
            usernameSet.add(nextUser.getUsername());
            listMerged.add(nextUser);
        }
        Iterator itRight = right.iterator();
        while (itRight.hasNext()) {
            UserRow nextUser = (UserRow) itRight.next();
            if (!usernameSet.contains(nextUser.getUsername())) {
                listMerged.add(nextUser);
            }
        }
        return listMerged;
    }


    /**
     * Helper method for copying the meta data from a CTF object to an Object DO.
     *
     * @param objectDO
     *            the ObjectDO to copy meta data to
     * @param ctfObject
     *            which holds the metadata data
     */
    public static void copyMetaDataFromCTFObject(ObjectDO objectDO,
            CTFObject ctfObject) {
       // Same copy rules as copyMetaDataFromSfObject: a null user leaves the field as it was, and
       // a missing user becomes an SfSystemException.
       UserService userService = NewServiceLookupUtil.getInstance()
               .getNewUserService();
       ApplicationRegistryService applicationRegistryService = ServiceUtil
               .getApplicationRegistryService();

       // set object id
       ObjectKey id = applicationRegistryService.getObjectKey(ctfObject.getId());

       objectDO.setId(id);
       // set object version
       objectDO.setVersion(ctfObject.getVersion());
       // set object create meta data
       try {
           if (ctfObject.getCreatedBy() != null) {
               objectDO.setCreatedBy(userService.getUsername(
                       ctfObject.getCreatedBy()));
           }
           objectDO.setCreatedDate(ctfObject.getDateCreated());
           // set object last modified meta data
           if (ctfObject.getLastModifiedBy() != null) {
               objectDO.setLastModifiedBy(userService.getUsername(
                       ctfObject.getLastModifiedBy()));
           }
           objectDO.setLastModifiedDate(ctfObject.getDateLastModified());
       } catch (NoSuchObjectException e) {
           throw new SfSystemException(e);
       }
    }
	
}
