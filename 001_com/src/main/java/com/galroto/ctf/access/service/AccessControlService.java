/*
 * Declares two yes-or-no checks the server answers for this library: whether the given user
 * sessions hold the required licences, and whether a named user may perform an operation on an
 * object in a project.
 */
package com.galroto.ctf.access.service;

import com.galroto.ctf.common.exceptions.InvalidUsernameException;
import com.galroto.ctf.common.server.types.LicenseType;
import com.jalvinex.sf.common.access.rbac.Operation;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.ProjectPath;
import com.jalvinex.sf.server.types.UserSessionKey;

import java.util.Set;

/**
 * The server's AccessControlService, looked up by this library; the server hands in the implementation.
 */
public interface AccessControlService {
    public boolean hasRequiredLicense(Set<LicenseType> requiredLicenses, UserSessionKey[] userSessionKeys);

    /**
     * Throws InvalidUsernameException when the username is not known.
     */
    public boolean hasPermission(String username, ProjectPath projectPath, Operation operation, ObjectKey operationId)
            throws InvalidUsernameException;
}
