package com.jalvinex.sf.common.discussion.permission;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.logging.Logger;
import com.jalvinex.sf.server.services.discussion.DiscussionConstants;
import com.jalvinex.sf.server.types.DiscussionAppFolderKey;
import com.jalvinex.sf.server.types.DiscussionAppFolderType;
import com.jalvinex.sf.server.types.DiscussionApplication;
import com.jalvinex.sf.server.types.ProjectPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class that methods related to keeping track of Forum Permission
 * Setting Precedence. This is used to keep track of the level of restriction of
 * individual forum settings so that the most restrictive setting is always
 * applied.
 * 
 */
public class EmailMonitoringComparator extends AbstractForumPermissionSettingComparator {

    // logger for logging messages
    private static final Logger smLogger = Logger.getLogger(EmailMonitoringComparator.class);

    /**
     * Get a list of the email monitoring settings in order from most restrictive
     * to least restrictive
     * 
     * @return List of email monitoring settings
     */
    @Override
    protected List<Integer> getRestrictionOrderList() {
        // A new list is built on each call, but the base class keeps the first one. Its order from
        // FORUM_ADMINS to MONITOR_ALL_USERS is the documented most-to-least restrictive order.
        List<Integer> newList = new ArrayList<Integer>();

        newList.add(DiscussionConstants.FORUM_ADMINS);
        newList.add(DiscussionConstants.FORUM_VIEWERS);
        newList.add(DiscussionConstants.LOGGED_IN_USERS);
        newList.add(DiscussionConstants.MONITOR_ALL_USERS);

        return newList;
    }

    /**
     * Compare the project and standard email monitoring settings for the
     * Project and the SourceForge server, and return the most restrictive.
     * 
     * @param aProjectPath project path the forum is in
     * @return the most restrictive value between that of the server email
     *         monitoring settings and the project's email monitoring settings.
     */
    Integer getMostRestrictiveProjectEmailMonitoring(ProjectPath aProjectPath) {
        // Every exception in this block is rethrown as SfSystemException, which needs no throws
        // clause here. This includes an unlisted domain or project value and a preference that is
        // not a String.
        try {
            int lDomainValue = getConfig().getDiscussionEmailMonitoring();
            // The project-level preference is read from the project's discussion application
            // folder.
            DiscussionAppFolderKey lDiscFldrAppKey = (DiscussionAppFolderKey) getCoreService().getFolderKey(
                    DiscussionApplication.getApplicationFolder(aProjectPath));
            String lPrefStr = (String) getCoreService().getPreferenceValue(DiscussionAppFolderType.getType(), null,
                    lDiscFldrAppKey, "emailMonitoring", true);
            // This fallback is used when the stored preference is missing or not a number.
            // Integer.parseInt throws NumberFormatException for null as well as for bad text. The
            // value 1 must still be one of the listed settings, or the comparison throws.
            int lProjectValue = 1;

            // tolerate that the value is incorrectly formatted
            try {
                lProjectValue = Integer.parseInt(lPrefStr);
            } catch (NumberFormatException ex) {
                // squelch
            }

            return getMostRestrictive(lDomainValue, lProjectValue);
        } catch (Exception e) {
            throw new SfSystemException(e);
        }
    }

    /**
     * Compare the project and forum email monitoring settings and return the
     * most restrictive.
     * 
     * @param aProjectPath project path the forum is in
     * @param aForumEmailMonitoring value of the forum's monitoring option
     * @return the most restrictive value between that of the project email
     *         monitoring settings and the forum's email monitoring settings.
     */
    Integer getMostRestrictiveForumEmailMonitoring(ProjectPath aProjectPath, int aForumEmailMonitoring) {
        // As in the project method, any failure is wrapped in SfSystemException.
        try {
            int lDomainValue = getConfig().getDiscussionEmailMonitoring();
            DiscussionAppFolderKey lDiscFldrAppKey = (DiscussionAppFolderKey) getCoreService().getFolderKey(
                    DiscussionApplication.getApplicationFolder(aProjectPath));
            String lPrefStr = (String) getCoreService().getPreferenceValue(DiscussionAppFolderType.getType(), null,
                    lDiscFldrAppKey, "emailMonitoring", true);
            // This is the same fallback as the project method, except that an unparseable value is
            // also logged at debug level.
            int lProjectValue = 1; // the default

            // tolerate that the value is incorrectly formatted
            try {
                lProjectValue = Integer.parseInt(lPrefStr);
            } catch (NumberFormatException ex) {
                // This guard means the message string is built only when debug output is on.
                if (smLogger.isDebugEnabled()) {
                    smLogger.debug("Discussion Folder : " + lDiscFldrAppKey.getGuid()
                            + " has invalid emailMonitoring value :" + lPrefStr);
                }
            }

            // The forum value is validated too, so an unlisted forum setting fails the call
            // instead of being ignored.
            return getMostRestrictive(lDomainValue, lProjectValue, aForumEmailMonitoring);
        } catch (Exception e) {
            throw new SfSystemException(e);
        }
    }
}
