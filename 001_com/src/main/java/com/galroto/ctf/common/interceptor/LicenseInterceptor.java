/*
 * Enforces license requirements before an intercepted method runs. It merges the license types
 * named by @RequiredLicenseTypes on the declaring class and on the method itself into one set, and
 * asks the access control service whether those licenses are held. If they are not, it throws
 * PermissionDeniedException and the target is never invoked. Otherwise the call proceeds, and any
 * exception it throws is logged at debug level and rethrown.
 */
package com.galroto.ctf.common.interceptor;

import com.galroto.ctf.access.service.AccessControlService;
import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.common.annotation.RequiredLicenseTypes;
import com.galroto.ctf.common.exceptions.PermissionDeniedException;
import com.galroto.ctf.common.server.types.LicenseType;
import com.jalvinex.sf.server.types.UserSessionKey;

import java.util.HashSet;
import java.util.Set;

import javax.ejb.EJB;
import javax.inject.Inject;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

/**
 * Interceptor which verifies if user has required licenses to access the method or class.
 * 
 */
public class LicenseInterceptor {

    @Inject
    private Logger logger;

    @EJB
    private AuthenticationService authenticationService;

    @Inject
    private AccessControlService accessControlService;

    @AroundInvoke
    public Object validateLicense(InvocationContext ic) throws Exception {
        // The name is read before the call so the failure log can report it.
        String methodName = ic.getMethod().getName();

        // Licenses required on class and method level are combined
        RequiredLicenseTypes classLevelRequiredLicenses = ic.getMethod().getDeclaringClass()
                .getAnnotation(RequiredLicenseTypes.class);
        RequiredLicenseTypes methodLevelRequiredLicenses = ic.getMethod()
                .getAnnotation(RequiredLicenseTypes.class);

        // A set keeps each license once: class {A, B} plus method {B} gives {A, B}.
        Set<String> requiredLicenses = new HashSet<>();
        if (classLevelRequiredLicenses != null) {
            for (LicenseType license : classLevelRequiredLicenses.value()) {
                requiredLicenses.add(license.name());
            }
        }

        if (methodLevelRequiredLicenses != null) {
            for (LicenseType license : methodLevelRequiredLicenses.value()) {
                requiredLicenses.add(license.name());
            }
        }

        // With no annotation at either level the set is empty, the check is skipped and the call
        // proceeds without consulting access control.
        if (requiredLicenses.size() > 0 && !accessControlService.hasRequiredLicense(LicenseType.fromSaturn(requiredLicenses), new UserSessionKey[] {})) {
            throw new PermissionDeniedException("User does not have permission to perform this action");
        }

        try {
            Object result = ic.proceed();
            return result;
        } catch (Exception e) {
            // The exception is rethrown unchanged, so callers see the same failure the target
            // raised.
            logger.debug("Error invoking the method '" + methodName + "' with exception message : "
                    + e.getMessage(), e);
            throw e;
        }
    }
}
