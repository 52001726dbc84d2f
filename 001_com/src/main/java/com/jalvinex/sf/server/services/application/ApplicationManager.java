package com.jalvinex.sf.server.services.application;

import com.galroto.ctf.base.MethodNotImplementedException;
import com.galroto.ctf.base.SfApplicationException;
import com.galroto.ctf.common.exceptions.InvalidReportException;
import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.galroto.ctf.common.exceptions.PermissionDeniedException;
import com.galroto.ctf.core.service.CoreService;
import com.galroto.ctf.releasemanagement.service.EnvironmentService;
import com.galroto.ctf.report.service.ReportService;
import com.galroto.ctf.search.service.SearchService;
import com.jalvinex.sf.common.util.NoSuchVersionedObjectException;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.access.rbac.RBACPermissionDeniedException;
import com.jalvinex.sf.server.services.attachment.AttachmentDO;
import com.jalvinex.sf.server.services.event.ObjectEvent;
import com.jalvinex.sf.server.services.messaging.TextMessage;
import com.jalvinex.sf.server.services.user.UserList;
import com.jalvinex.sf.server.types.ApplPackageKey;
import com.jalvinex.sf.server.types.ApplicationKey;
import com.jalvinex.sf.server.types.EnvironmentKey;
import com.jalvinex.sf.server.types.FieldKey;
import com.jalvinex.sf.server.types.FolderKey;
import com.jalvinex.sf.server.types.FolderPath;
import com.jalvinex.sf.server.types.ItemKey;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.ProjectKey;
import com.jalvinex.sf.server.types.ProjectPath;
import com.jalvinex.sf.server.types.ReportKey;
import com.jalvinex.sf.server.types.SearchOrFilterKey;
import com.jalvinex.sf.server.types.TeamKey;
import com.jalvinex.sf.server.types.UserSessionKey;
import com.jalvinex.sf.server.types.VersionedObject;

/**
 * Application Managers provide an abstraction for implementing application-specific behavior. The following behaviors
 * are supported:
 * <ul>
 * <li>Application Templating - Provides the implementing class with the ability to copy data and configurations from
 * one project to another, as well as specialized reconciliation operations. This interface supports one-time
 * application templating and templating between linked projects.
 * </li>
 * <li>Application Data Validation - Provides the implementing class with the ability to definitively validate that
 * an object is indeed is part of an application.
 * </li>
 * </ul>
 */
public abstract class ApplicationManager implements ApplicationManagerIF {

    /**
     * These are the return codes of doMonitoringActions. The default implementation always returns
     * MONITORING_DO_PROCESSING.
     */
    public static final int MONITORING_SKIP_PROCESSING = 0;
    public static final int MONITORING_DO_PROCESSING = 1;
    public static final int MONITORING_CONTINUE_PROCESSING = 2;

    /**
     * This is a cache for the ApplicationMetaData.
     */
    private ApplicationMetaData mApplicationData = null;

    /**
     * A boolean that keeps track of whether or not the application-level folder should be copied to
     * the objects map for each application item.
     */
    protected boolean mCopyApplicationLevelFolderToObjectsMap = false;

    /**
     * Initialize the Application Manager. Subclasses may override this method for handling
     * initialization that needs to be performed after the ApplicationMetaData has been set.
     *
     * @param applicationData application data
     * @throws SfApplicationException application exception
     */
    public void initialize(ApplicationMetaData applicationData) throws SfApplicationException {
        // Cached until initialize is called again. getApplicationPath and
        // getApplicationRootFolderName read it directly, so they throw NullPointerException if
        // called before initialize.
        mApplicationData = applicationData;
    }

    public void copyApplicationStructure(ProjectKey sourceProjectKey, ProjectKey targetProjectKey) throws
            NoSuchObjectException, RBACPermissionDeniedException, ApplicationTemplatingException {
        // Folders are copied before settings. Items and reconciliation are not part of this call
        // and have their own methods.
        copyApplicationFolders(sourceProjectKey, targetProjectKey);
        copyApplicationSettings(sourceProjectKey, targetProjectKey);
    }

    /**
     * This default does nothing, so a project copy leaves this step empty unless a subclass
     * overrides it.
     */
    public void copyApplicationFolders(ProjectKey sourceProjectKey, ProjectKey targetProjectKey) throws
            NoSuchObjectException, RBACPermissionDeniedException {
    }

    public void copyApplicationSettings(ProjectKey sourceProjectKey, ProjectKey targetProjectKey) throws
            NoSuchObjectException, RBACPermissionDeniedException, ApplicationTemplatingException {
    }

    public void copyApplicationItems(ProjectKey sourceProjectKey, ProjectKey targetProjectKey) throws
            NoSuchObjectException, RBACPermissionDeniedException, ApplicationTemplatingException {
    }

    public void reconcileApplicationData(ProjectKey sourceProjectKey, ProjectKey targetProjectKey) throws
            NoSuchObjectException, RBACPermissionDeniedException, ApplicationTemplatingException {
    }

    /**
     * This default does nothing. By contrast, disableApplication throws unless a subclass
     * overrides it.
     */
    public void enableApplication(ProjectKey projectId, FolderKey rootFolderId, boolean isContentAndStructureTemplate) {
    }

    /**
     * Disable the application in a project. This method should perform any cleanup necessary in the application.
     * Not implemented by default.
     *
     * @param projectId project id
     */
    public void disableApplication(ProjectKey projectId) {
        // Subclasses that support disabling must override this, or every call fails.
        throw new MethodNotImplementedException();
    }

    /**
     * Deletes an attachment of an application object. Not implemented by default.
     *
     * @param attachmentDO the attachment that is being deleted
     */
    public void deleteApplicationObjectAttachment(AttachmentDO attachmentDO) {
        throw new MethodNotImplementedException();
    }

    /**
     * Moves an application item to another folder. Not implemented by default.
     *
     * @param itemId              item id
     * @param destinationFolderId destination folder id
     * @throws SfApplicationException application exception
     */
    public void moveApplicationItem(ItemKey itemId, FolderKey destinationFolderId) throws SfApplicationException {
        throw new MethodNotImplementedException();
    }

    public ObjectKey getVersionedObjectKey(VersionedObject versionedObject) throws NoSuchVersionedObjectException {
        // A version number of zero or below means the current object, so its plain key is
        // returned. This base manager keeps no versions, so any positive version is reported as
        // missing.
        if (versionedObject.getVersionNumber() <= 0) {
            return versionedObject.getObjectKey();
        } else {
            throw new NoSuchVersionedObjectException(versionedObject);
        }
    }

    public VersionedObject getVersionedObject(ObjectKey objectKey) throws NoSuchObjectException {
        // The version is always 0, which getVersionedObjectKey accepts, so passing a key through
        // both methods returns the same key.
        return new VersionedObject(objectKey, 0);
    }

    /** This method validates whether the object is present or not.
     *
     * @param objectKey object key
     * @throws NoSuchObjectException throws NoSuchObjectException.
     */
    public void validateObject(ObjectKey objectKey) throws NoSuchObjectException {

        // Each branch relies on its service call throwing when the object is absent. Permission
        // failures are rethrown as NoSuchObjectException in several branches, so callers cannot
        // tell "no access" from "does not exist".
        CoreService cs = ServiceUtil.getCoreService();

        if (objectKey instanceof ReportKey) {
            // Reports
            try {
                ReportService reportService = ServiceUtil.getReportService();
                reportService.getReportById(objectKey.getGuid(), new String[0]);
            } catch (InvalidReportException ex) {
                throw new NoSuchObjectException(objectKey.getGuid());
            }
        } else if (objectKey instanceof ProjectKey) {
            // Projects
            cs.getProjectHandle((ProjectKey) objectKey);
        } else if (objectKey instanceof FolderKey) {
            // Folders
            cs.getFolderHandle((FolderKey) objectKey);
        } else if (objectKey instanceof ItemKey) {
            // Items
            if (!cs.doesItemExist((ItemKey) objectKey)) {
                // doesItemExist reports absence as false instead of throwing, so the exception is
                // raised here.
                throw new NoSuchObjectException(objectKey.getGuid());
            }
        } else if (objectKey instanceof SearchOrFilterKey) {
            // Search Objects
            SearchService searchService = ServiceUtil.getSearchService();
            searchService.validate((SearchOrFilterKey) objectKey, new UserSessionKey[0]);
        } else if (objectKey instanceof TeamKey) {
            // Teams
            try {
                // Unlike the other branches, the team lookup passes the current session key's GUID
                // instead of an empty array.
                ServiceUtil.getTeamService().getTeamData(objectKey.getGuid(),
                        new String[]{ServiceUtil.getAuthenticationService().getCurrentSessionKey().getGuid()});
            } catch (PermissionDeniedException ex) {
                throw new NoSuchObjectException(ex.getMessage());
            }
        } else if (objectKey instanceof FieldKey) {
            // Fields/Custom Fields
            ServiceUtil.getFieldService().getFieldData((FieldKey) objectKey, new UserSessionKey[0]);
        } else if (objectKey instanceof EnvironmentKey) {
            // Environments
            try {
                EnvironmentService ens = ServiceUtil.getEnvironmentService();
                ens.getEnvironment(objectKey.getGuid(), new UserSessionKey[0]);
            } catch (PermissionDeniedException ex) {
                throw new NoSuchObjectException(ex.getMessage());
            }
        } else if (objectKey instanceof ApplicationKey) {
            // Applications
            try {
                ServiceUtil.getApplicationService().getApplicationData(objectKey.getGuid(), new UserSessionKey[0]);
            } catch (PermissionDeniedException ex) {
                throw new NoSuchObjectException(ex.getMessage());
            }
        } else if (objectKey instanceof ApplPackageKey) {
            // Application packages
            try {
                ServiceUtil.getApplPackageService().getApplPackageData(objectKey.getGuid(), new UserSessionKey[0]);
            } catch (PermissionDeniedException ex) {
                throw new NoSuchObjectException(ex.getMessage());
            }
        } else {
            // Key types without a branch above are reported as missing rather than accepted.
            throw new NoSuchObjectException(objectKey.getGuid());
        }
    }

    /**
     * @return The cached ApplicationMetaData.
     */
    protected ApplicationMetaData getApplicationData() {
        return mApplicationData;
    }

    /**
     * (see {@link ApplicationManagerIF#getApplicationPath(ProjectPath)})
     */
    public FolderPath getApplicationPath(ProjectPath projectPath) {
        return new FolderPath(projectPath, mApplicationData.getFolder());
    }

    /**
     * (see {@link ApplicationManagerIF#getApplicationRootFolderName()})
     */
    public String getApplicationRootFolderName() {
        return mApplicationData.getFolder();
    }

    // Default implementations.

    public int doMonitoringActions(UserList subscribers, ObjectEvent event) {
        //All users subscribed to this action event will monitor these events
        return MONITORING_DO_PROCESSING;
    }

    /**
     * The default leaves the message exactly as built.
     */
    public void alterMonitoringMessage(ObjectEvent event, TextMessage message) {
        //Do nothing
    }

    /**
     * This stays false unless a subclass sets the protected field.
     */
    public boolean isCopyApplicationLevelFolderToObjectsMap() {
        return mCopyApplicationLevelFolderToObjectsMap;
    }
}
