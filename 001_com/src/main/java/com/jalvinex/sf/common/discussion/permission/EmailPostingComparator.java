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
public class EmailPostingComparator extends AbstractForumPermissionSettingComparator {

    // logger for logging messages
    private static final Logger smLogger = Logger.getLogger(EmailPostingComparator.class);

    /**
     * Get a list of the email posting settings in order from most restrictive
     * to least restrictive
     * 
     * @return List of email posting settings
     */
    @Override
    protected List<Integer> getRestrictionOrderList() {
        // The base class keeps the first list built here. These five settings, from FORUM_ADMINS
        // to ALL_USERS, are the only values the posting comparisons accept.
        List<Integer> newList = new ArrayList<Integer>();

        newList.add(DiscussionConstants.FORUM_ADMINS);
        newList.add(DiscussionConstants.FORUM_POSTERS);
        newList.add(DiscussionConstants.LOGGED_IN_USERS);
        newList.add(DiscussionConstants.KNOWN_EMAILS);
        newList.add(DiscussionConstants.ALL_USERS);

        return newList;
    }

    /**
     * Compare the project and standard email posting settings for the Project
     * and the SourceForge server, and return the most restrictive.
     * 
     * @param aProjectPath project path the forum is in
     * @return the most restrictive value between that of the server email
     *         posting settings and the project's email posting settings.
     */
    Integer getMostRestrictiveProjectEmailPosting(ProjectPath aProjectPath) {
        // Any failure is rethrown as SfSystemException. This includes a domain or project value
        // missing from the list above, or a preference value that is not a String.
        try {
            int lDomainValue = getConfig().getDiscussionEmailPosting();
            DiscussionAppFolderKey lDiscFldrAppKey = (DiscussionAppFolderKey) getCoreService().getFolderKey(DiscussionApplication.getApplicationFolder(aProjectPath));
            String lPrefStr = (String) getCoreService().getPreferenceValue(DiscussionAppFolderType.getType(), null, lDiscFldrAppKey, "emailPosting", true);
            // The value 1 is used when the "emailPosting" preference is absent or not a number,
            // since parseInt rejects null with NumberFormatException. It must itself be a listed
            // setting.
            int lProjectValue = 1; // default

            // tolerate that the value is incorrectly formatted
            try {
                lProjectValue = Integer.parseInt(lPrefStr);
            } catch (NumberFormatException ex) {
                // squelch
            }

            // The domain value is validated before the project value, and the more restrictive
            // one is returned.
            return getMostRestrictive(lDomainValue, lProjectValue);
        } catch (Exception e) {
            throw new SfSystemException(e);
        }
    }

    /**
     * Compare the project and forum email posting settings and return the most
     * restrictive.
     * 
     * @param aProjectPath project path the forum is in
     * @param aForumEmailPosting value of the forum's Posting option
     * @return the most restrictive value between that of the project email
     *         posting settings and the forum's email posting settings.
     */
    Integer getMostRestrictiveForumEmailPosting(ProjectPath aProjectPath, int aForumEmailPosting) {
        // This follows the same wrapping as the project method, with the forum value as a third
        // input.
        try {
            int lDomainValue = getConfig().getDiscussionEmailPosting();
            DiscussionAppFolderKey lDiscFldrAppKey = (DiscussionAppFolderKey) getCoreService().getFolderKey(DiscussionApplication.getApplicationFolder(aProjectPath));
            String lPrefStr = (String) getCoreService().getPreferenceValue(DiscussionAppFolderType.getType(), null, lDiscFldrAppKey, "emailPosting", true);
            // This fallback is silent here; nothing is logged when the stored value cannot be
            // parsed.
            int lProjectValue = 1; // the default

            // tolerate that the value is incorrectly formatted
            try {
                lProjectValue = Integer.parseInt(lPrefStr);
            } catch (NumberFormatException ex) {
                // squelch
            }

            // An unlisted forum value makes the whole call fail with SfSystemException.
            return getMostRestrictive(lDomainValue, lProjectValue, aForumEmailPosting);
        } catch (Exception e) {
            throw new SfSystemException(e);
        }
    }
}
