/*
 * Guard checks run before a service method. One requires the ALM and TRACKERS licenses, one
 * requires the project to exist, and one requires a logged-in user. Each reports failure by
 * throwing a different exception.
 */
package com.galroto.ctf.ejb;

import com.galroto.ctf.access.service.AccessControlService;
import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.common.exceptions.InvalidProjectException;
import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.galroto.ctf.common.exceptions.PermissionDeniedException;
import com.galroto.ctf.common.server.types.LicenseType;
import com.galroto.ctf.core.service.CoreService;
import com.galroto.ctf.ejb.annotation.GenericValidator;
import com.jalvinex.sf.server.types.ProjectKey;
import com.jalvinex.sf.server.types.UserSessionKey;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * This validator will verify user permissions and authentication before the method
 * is invoked
 */
@GenericValidator
public class Validator {
  @Inject
  protected CoreService coreService;
  
  @Inject
  protected AuthenticationService authenticationService;
  
  @Inject
  protected AccessControlService accessControlService;
  
  /**
   * Both license types go to hasRequiredLicense together. An empty session key array is passed in
   * place of an explicit key.
   */
  public void verifyUserLicense() {
    Set<LicenseType> requiredLicenses = new HashSet<LicenseType>(
        Arrays.asList(new LicenseType[] {LicenseType.ALM, LicenseType.TRACKERS}));
    
    if (!accessControlService.hasRequiredLicense(requiredLicenses, new UserSessionKey[0])) {
      // A missing license surfaces as the unchecked SfSystemException rather than
      // PermissionDeniedException.
      throw new SfSystemException("User does not have permission to perform this action");
    }
  }
  
  public void validateProject(String projectId) throws InvalidProjectException {
    try {
      // The project data is fetched only to prove existence; the result is discarded.
      coreService.getProjectData(new ProjectKey(projectId), new UserSessionKey[0]);
    } catch (NoSuchObjectException e) {
      // The NoSuchObjectException is not attached, so the caught exception's details are dropped.
      throw new InvalidProjectException();
    }
  }
  
  public void isLoggedIn() throws PermissionDeniedException {
    // Depends only on the authentication service's current login state; no session key is passed.
    if (!authenticationService.isLoggedIn()) {
      throw new PermissionDeniedException("User need to be logged in");
    }
  }
}
