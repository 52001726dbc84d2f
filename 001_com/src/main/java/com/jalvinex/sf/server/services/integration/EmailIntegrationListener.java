package com.jalvinex.sf.server.services.integration;

import com.galroto.ctf.access.service.AccessControlService;
import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.base.text.StringUtil;
import com.galroto.ctf.common.exceptions.InvalidUsernameException;
import com.galroto.ctf.common.server.user.domain.User;
import com.galroto.ctf.common.services.user.UserService;
import com.galroto.ctf.core.service.CoreService;
import com.galroto.ctf.filestorage.service.FileStorageService;
import com.jalvinex.sf.common.InvalidFileUploadException;
import com.jalvinex.sf.common.access.rbac.Operation;
import com.jalvinex.sf.common.configuration.SfConfiguration;
import com.jalvinex.sf.common.filestorage.RawFileStorage;
import com.jalvinex.sf.common.util.FilenameUtil;
import com.jalvinex.sf.server.common.util.NewServiceLookupUtil;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.filestorage.StoredFileDO;
import com.jalvinex.sf.server.types.ExternalSystemKey;
import com.jalvinex.sf.server.types.GuidKey;
import com.jalvinex.sf.server.types.NamedValue;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.ProjectPath;
import com.jalvinex.sf.server.types.UserSessionKey;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.axis.AxisFault;

/**
 * Base implementation for an email integration listener.
 */
public abstract class EmailIntegrationListener implements IntegrationListener {

    /** The logger */
    private static final Logger smLogger = Logger.getLogger(EmailIntegrationListener.class);

    private ExternalSystemKey mSystemId;

    /**
     * An empty configured secret rejects every input, including an empty one. Both the mismatch
     * and the unset cases give the same fault message.
     */
    protected static void validateSoapSharedSecretKey(String aInputSharedSecretKey) throws AxisFault {
        String sharedSecretKey = SfConfiguration.getConfiguration().getSoapSharedSecret();
        if (StringUtil.isEmpty(sharedSecretKey) || !sharedSecretKey.equals(aInputSharedSecretKey)) {
            smLogger.warn("Invalid user credentials");
            throw new AxisFault("Invalid user credentials");
        }
    }


    /**
     * Initialize this class from a given system id and set of parameters. This method is called only once. All other
     * method calls should be on a fully initialized class instance.
     *
     * @param aSystemId external system id as specified in an external system definition bean
     * @param aParameters parameters
     */
    public void initialize(ExternalSystemKey aSystemId, NamedValue[] aParameters) {
        // Stored once here and returned unchanged by getSystemId.
        mSystemId = aSystemId;
    }

    /**
     * @return name of the protocol
     */
    public String getProtocol() {
        return "soap";
    }

    /**
     * Retrieves the external system id for the integration system.
     *
     * @return system id
     */
    public ExternalSystemKey getSystemId() {
        return mSystemId;
    }

    /**
     * Retrieves the username corresponding to a given set of values that should match with a record in the user table.
     *
     * @param aEmail email address
     * @param aProjectPath project path for a permission that the user should have
     * @param aOperation permission operation
     * @param aOperationId object id for permission operation
     * @return username, or null if the username could not be resolved
     */
    protected String getUsernameWithPermission(String aEmail, ProjectPath aProjectPath,
                                             Operation aOperation, ObjectKey aOperationId) {
        UserService userService = NewServiceLookupUtil.getInstance().getNewUserService();
        AccessControlService accessControlService = ServiceUtil.getAccessControlService();
        // A user matches on any of their email addresses. A null result is treated as an empty
        // list.
        List<User> users = userService.listUsersByAnyEmail(aEmail);
        if (users == null) {
            users = new ArrayList<User>();
        }

        // With no matching user, the nobody user is tried instead. That way a permission granted
        // to it can still resolve a username.
        if (users.isEmpty()) {
            User nobodyUserData = userService.getNobodyUserData();
            users.add(nobodyUserData);
        }

        // Users are checked in list order, and the first one holding the permission wins.
        for (int i = 0; i < users.size(); i++) {
            User userRow = users.get(i);
            try {
                String username = userRow.getUsername();

                if (accessControlService.hasPermission(username,
                                                       aProjectPath,
                                                       aOperation,
                                                       aOperationId)) {
                    return username;
                }
            }
            catch (InvalidUsernameException e) {
                // An unknown username here means the user lookup returned stale data, so it is
                // rethrown unchecked rather than skipped.
                throw new SfSystemException(e);
            }
        }
        // return null if no user has the permission
        return null;
    }

    /**
     * Set the current user's POJO and the transaction context.
     *
     * @param aUsername username
     */
    protected void setCurrentUser(String aUsername) {
        AuthenticationService authenticationService = ServiceUtil.getAuthenticationService();
        CoreService coreService = ServiceUtil.getCoreService();
        com.galroto.ctf.user.service.UserService userService = ServiceUtil.getUserService();


        try {
            // The user POJO is set before the transaction context. If the lookup throws, neither
            // is set.
            authenticationService.setCurrentUserPOJO(userService.getUserPOJOUsingCache(aUsername));
            coreService.setTransactionContext(aUsername);
        }
        catch (InvalidUsernameException e) {
            throw new SfSystemException(e);
        }
    }

    /**
     * Clear any name to identification thread local storage.
     */
    protected void clearUserContext() {
        CoreService coreService = ServiceUtil.getCoreService();
        // Call this once the work for a user is done, so the thread does not keep the context set
        // by setCurrentUser.
        coreService.clearTransactionContext();
    }

    /**
     * Process the attachments from an email
     *
     * @param aAttachments the list of attachments received as an email
     * @param aIgnoredAttachments set that receives the names of prohibited attachments
     * @return the list of new stored attachments
     * @throws java.io.IOException if an I/O error occurs
     */
    protected StoredFileDO[] processAttachments(List aAttachments, Set<String> aIgnoredAttachments)
                                                                throws IOException {
        List<StoredFileDO> storedAttachments = new ArrayList<StoredFileDO>();
        FileStorageService fileStorageService = ServiceUtil.getFileStorageService();
        RawFileStorage rawFileStorage = fileStorageService.getRawFileStorage();

        for (int i = 0; i < aAttachments.size(); i++) {
            // Each element is an Object[] of {file name, mime type, content bytes}. The name may
            // be null.
            Object[] attachmentDetails = (Object[]) aAttachments.get(i);
            try {
                if (attachmentDetails[0] != null) {
                    // Only named attachments are checked against the upload rules. Unnamed ones
                    // are stored as "No name" without a check.
                    FilenameUtil.checkValidFiletoUpload((String) attachmentDetails[0]);
                }
                StoredFileDO storedFile = new StoredFileDO();
                if (attachmentDetails[0] != null) {
                    storedFile.setFileName((String) attachmentDetails[0]);
                }
                else {
                    storedFile.setFileName("No name");
                }

                GuidKey fileKey = rawFileStorage.storeInputStream(
                        new ByteArrayInputStream((byte[]) attachmentDetails[2]));
                storedFile.setRawFileId(fileKey);

                String mimeType = (String) attachmentDetails[1];

                // strip any parameters (such as charset) appended to the mime-type
                if (mimeType.indexOf(";") != -1) {
                    // Keeps only the bare type, e.g. "text/plain; charset=UTF-8" becomes
                    // "text/plain".
                    mimeType = mimeType.substring(0, mimeType.indexOf(";"));
                }

                storedFile.setMimeType(mimeType);
                storedFile.setFileSize(((byte[]) attachmentDetails[2]).length);
                storedAttachments.add(storedFile);
            }
            catch (InvalidFileUploadException e) {
                // A prohibited file is left out of the result and its name is recorded for the
                // caller. The loop then goes on with the next attachment.
                aIgnoredAttachments.add(e.getFileName());
                smLogger.info(e.getFileName() +
                              " is prohibited and it cannot be uploaded.");
            }
        }
        // Holds only the accepted attachments, in input order. It is empty when none were
        // accepted.
        return (storedAttachments.toArray(new StoredFileDO[storedAttachments.size()]));
    }
}
