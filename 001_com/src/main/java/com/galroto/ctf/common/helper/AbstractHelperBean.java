package com.galroto.ctf.common.helper;

import com.galroto.ctf.applicationregistry.service.ApplicationRegistryService;
import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.common.CTFObject;
import com.galroto.ctf.common.exceptions.PermissionDeniedException;
import com.galroto.ctf.common.exceptions.VersionMismatchException;
import com.galroto.ctf.common.server.user.domain.User;
import com.galroto.ctf.core.model.Item;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.server.services.ServiceUtilRestrictedIF;
import com.jalvinex.sf.server.services.application.ApplicationManagerIF;
import com.jalvinex.sf.server.services.user.UserDO;
import com.jalvinex.sf.server.types.ItemKey;
import com.jalvinex.sf.server.types.ObjectType;
import com.jalvinex.sf.server.types.ObjectTypeKey;
import com.jalvinex.sf.server.types.TransactionKey;
import com.jalvinex.sf.server.types.UserSessionKey;

import java.util.Date;

import javax.ejb.EJB;
import javax.enterprise.context.Dependent;

/**
 * The helper classes encapsulate and share common logic that is required to be
 * implemented by each service interface. The objective is to reduce de
 * duplication of code in the service interface implementations.
 *
 */
@Dependent
public abstract class AbstractHelperBean {

    /**
     * Not read by any method in this class.
     */
    public static final int UNIQUE_NAME_MAX_RETRY_COUNT = 20;

    public static final String NAME_TOKEN_DELIMETER_CHAR = "_";

    /**
     * Starting item version. Each touch adds one, so an item at 100 reads 101 after its first
     * change.
     */
    public static final int ITEM_STARTING_VERSION = 100;

    @EJB
    protected CoreService coreService;

    @EJB
    protected AuthenticationService authenticationService;

    @EJB
    protected ApplicationRegistryService applicationRegistryService;

    /**
     * Marks a CTFObject as deleted and touches it.
     *
     * @param user
     *            current user data object or null
     * @param entity
     *            CTFObject whose delete attribute value is set to true
     */
    protected void delete(UserDO user, CTFObject entity) {
        // Set the flag before touching, so the deletion gets its own date, modifier and version
        // bump.
        entity.setDeleted(true);
        touch(user, entity);
    }

    /**
     * Updates the last modification date and user of a CTFObject and increments
     * its version.
     *
     * @param user
     *            current user data object or null
     * @param ctfObject
     *            CTFObject to be touched
     */
    protected void touch(UserDO user, CTFObject ctfObject) {
        ctfObject.setDateLastModified(getCurrentDate());
        // A null user stores a null modifier instead of failing.
        ctfObject.setLastModifiedBy(user == null ? null : user.getId().getGuid());
        // A caller holding the old version now fails checkVersionMismatch. This is the optimistic
        // locking rule.
        ctfObject.setVersion(ctfObject.getVersion() + 1);
    }

    /**
     * Touches a CTFObject after checking its version.
     *
     * @param user
     *            current user data object or null
     * @throws VersionMismatchException
     *             if the version of the object differs from the given version
     */
    protected void touch(UserDO user, int versionOfDO, CTFObject ctfObject) throws VersionMismatchException {
        // The check runs before the touch, so on a mismatch the object is left unchanged.
        touchInternal(user, versionOfDO, ctfObject);
    }

    /**
     * Checks whether the version of an existing ApplicationData Object equals the
     * version as specified in the Data Object provided as parameter
     *
     * @throws VersionMismatchException
     *             if both versions are not equal
     */
    protected void checkVersionMismatch(int versionOfDO, CTFObject ctfObject) throws VersionMismatchException {
        // The versions must match exactly. Both older and newer versions are rejected.
        if (ctfObject.getVersion() != versionOfDO) {
            // The exception carries the object's key GUID, looked up with no session keys.
            throw new VersionMismatchException(ServiceUtilRestrictedIF.getAppRegistryService()
                    .getObjectKey(ctfObject.getId(), new UserSessionKey[] {}).getGuid());
        }
    }

    protected boolean isSessionAuthenticated() {
        return authenticationService.isLoggedIn();
    }

    /**
     * Retrieves the current user DO associated with the session
     *
     * @return current UserDO
     */
    protected UserDO currentUserData() {
        // The false argument is passed through unchanged to getCurrentUserData.
        return authenticationService.getCurrentUserData(false);
    }

    protected String currentUserName() {
        UserDO userData = currentUserData();
        // Dereferences the result without a null check, so this needs a current user.
        return userData.getUsername();
    }

    protected UserDO createdByUser() {
        return authenticationService.getCreatedByUser();
    }

    protected User createdByUserDataPOJO() {
        return authenticationService.getCreatedByUserDataPOJO();
    }

    protected String createdByUserName() {
        User userData = createdByUserDataPOJO();
        return userData.getUsername();
    }

    /**
     * Returns the TransactionKey currently associated with this instance
     *
     * @return TransactionKey
     */
    protected TransactionKey getCurrentTransactionKey() {
        return coreService.getTransactionKey();
    }

    protected Date getCurrentDate() {
        // Truncates to whole seconds, for example 12345 ms becomes 12000 ms.
        return new Date((System.currentTimeMillis() / 1000) * 1000);
    }

    /**
     * Checks the version and performs the touch operation
     * 
     * @throws VersionMismatchException
     */
    private void touchInternal(UserDO user, int versionOfDO, CTFObject ctfObject) throws VersionMismatchException {
        // Runs before touch, so a stale version throws before any field changes.
        checkVersionMismatch(versionOfDO, ctfObject);
        touch(user, ctfObject);
    }
    
    /**
     * Retrieves the ObjectType Data Object from the ApplicationRegistryService using
     * the type of the argument Item Data Object
     *
     * @param item
     *            Item object
     * @return ObjectType ObjectType data object returned from application call
     */
    protected ObjectType getType(Item item) {
        ObjectTypeKey itemTypeKey = new ObjectTypeKey(item.getTypeInternal());
        // The item's internal type resolves to the ObjectType, whose application name picks the
        // manager used for deletion.
        return applicationRegistryService.getObjectTypeFromKey(itemTypeKey);
    }
    
    /**
     * Deletes the item in its application and marks it as deleted.
     * 
     * @param itemLocal
     * @param versionOfDO
     *            version of the item the caller holds
     * @param checkVersion
     * @throws VersionMismatchException
     * @throws PermissionDeniedException
     */
    protected void deleteItemInternal(Item itemLocal, int versionOfDO, boolean checkVersion,
            boolean projectDeleteContext)
            throws VersionMismatchException, PermissionDeniedException {
        UserDO currentUser = authenticationService.getCurrentUser();
        // The manager is resolved before anything changes. A lookup failure therefore leaves the
        // item untouched.
        ApplicationManagerIF appMgr = applicationRegistryService.getApplicationManager(getType(itemLocal)
                .getApplicationName());

        // The version check and touch come before the application delete. A mismatch aborts before
        // the application sees the item.
        if (checkVersion) {
            touch(currentUser, versionOfDO, itemLocal);
        }

        // first delete the item in the application
        appMgr.deleteApplicationItem(itemLocal, projectDeleteContext);

        // then mark the item as deleted
        delete(authenticationService.getCurrentUser(), itemLocal);
    }
    
    public ItemKey getItemKey(Item item) {
        // The cast throws ClassCastException if the registry returns a key of another type.
        return (ItemKey)applicationRegistryService.getObjectKey(item.getId());
    }
    
}
