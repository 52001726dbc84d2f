package com.galroto.ctf.core.service;

import com.galroto.ctf.common.exceptions.InvalidUsernameException;
import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.galroto.ctf.common.interceptor.ThreadTransactionContext;
import com.jalvinex.sf.server.services.authentication.InvalidSessionKeyException;
import com.jalvinex.sf.server.types.FolderKey;
import com.jalvinex.sf.server.types.FolderPath;
import com.jalvinex.sf.server.types.ObjectType;
import com.jalvinex.sf.server.types.ProjectKey;
import com.jalvinex.sf.server.types.SessionKey;
import com.jalvinex.sf.server.types.UserSessionKey;

import java.util.List;

/**
 * The server's CoreService, looked up by this library; the server hands in the implementation.
 */
public interface CoreService extends ThreadTransactionContext {
    public void unsafeClearLocksByTx(String ctfTransactionId);

    public String unsafeGetTransactionKeyId();

    /**
     * @return The id of the transaction the session key is verified in
     */
    public String verifyTransactionContext(UserSessionKey[] userSessionKeys);

    public Object getProjectData(ProjectKey projectKey, UserSessionKey[] userSessionKeys) throws NoSuchObjectException;

    public FolderKey getFolderKey(FolderPath folderPath);

    public Object getPreferenceValue(ObjectType type, String username, FolderKey folderKey, String preferenceKey)
            throws InvalidUsernameException;

    /**
     * @return The id prefixes of all object types
     */
    public List<String> getObjectTypePrefixList();

    public void setTransactionContext(SessionKey sessionKey) throws InvalidSessionKeyException;

    public void setTransactionContext(String username);
}
