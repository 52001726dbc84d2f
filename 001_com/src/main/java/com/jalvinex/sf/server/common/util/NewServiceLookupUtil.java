package com.jalvinex.sf.server.common.util;

import com.galroto.ctf.common.services.user.UserService;
import com.jalvinex.sf.server.services.ServiceUtil;

/**
 * Looks up the services of the new service layer in JNDI.
 */
public class NewServiceLookupUtil {
    private static final NewServiceLookupUtil INSTANCE = new NewServiceLookupUtil();

    private NewServiceLookupUtil() {
    }

    public static NewServiceLookupUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Get the reference to the new UserService instance
     */
    public UserService getNewUserService() {
        return (UserService) ServiceUtil.lookupService(
                "java:global/teamforge/core/UserServiceProxy!com.galroto.ctf.common.services.user.UserService");
    }
}
