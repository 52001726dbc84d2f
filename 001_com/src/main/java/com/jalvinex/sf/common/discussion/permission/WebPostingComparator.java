package com.jalvinex.sf.common.discussion.permission;

import com.galroto.ctf.base.SfSystemException;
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
public class WebPostingComparator extends AbstractForumPermissionSettingComparator {

    /**
     * Get a list of the web posting settings in order from most restrictive to
     * least restrictive
     * 
     * @return List of web posting settings
     */
    @Override
    protected List<Integer> getRestrictionOrderList() {
        // The base class keeps the first list built here. Only these four settings, ending with
        // the web-specific LOGGED_IN_WEB_USERS and ALL_WEB_USERS, are accepted as web posting
        // values.
        List<Integer> newList = new ArrayList<Integer>();

        newList.add(DiscussionConstants.FORUM_ADMINS);
        newList.add(DiscussionConstants.FORUM_POSTERS);
        newList.add(DiscussionConstants.LOGGED_IN_WEB_USERS);
        newList.add(DiscussionConstants.ALL_WEB_USERS);

        return newList;
    }

    /**
     * Compare the project and standard web posting settings for the Project and
     * the SourceForge server, and return the most restrictive.
     * 
     * @param aProjectPath project path the forum is in
     * @return the most restrictive value between that of the server web posting
     *         settings and the project's web posting settings.
     */
    Integer getMostRestrictiveProjectWebPosting(ProjectPath aProjectPath) {
        // Any exception is rethrown as SfSystemException. This includes a setting that is not in
        // the list above, or a preference that is not a String.
        try {
            int lDomainValue = getConfig().getDiscussionWebPosting();
            DiscussionAppFolderKey lDiscFldrAppKey = (DiscussionAppFolderKey) getCoreService().getFolderKey(DiscussionApplication.getApplicationFolder(aProjectPath));
            String lPrefStr = (String) getCoreService().getPreferenceValue(DiscussionAppFolderType.getType(), null, lDiscFldrAppKey, "webPosting" , true);
            // This value applies when the "webPosting" preference is missing or unparseable;
            // parseInt throws NumberFormatException on null too. It must still appear in the list,
            // or validation throws.
            int lProjectValue = 1; // the default

            // tolerate that the value is incorrectly formatted
            try {
                lProjectValue = Integer.parseInt(lPrefStr);
            } catch (NumberFormatException ex) {
                // squelch
            }

            // The domain and project values are both validated, and the more restrictive one is
            // returned.
            return getMostRestrictive(lDomainValue, lProjectValue);
        } catch (Exception e) {
            throw new SfSystemException(e);
        }
    }

    /**
     * Compare the project and forum web posting settings and return the most
     * restrictive.
     * 
     * @param aProjectPath project path the forum is in
     * @param aForumWebPosting value of the forum's Posting option
     * @return the most restrictive value between that of the project web
     *         posting settings and the forum's web posting settings.
     */
    Integer getMostRestrictiveForumWebPosting(ProjectPath aProjectPath, int aForumWebPosting) {
        // Failures are wrapped in SfSystemException, as in the project method.
        try {
            int lDomainValue = getConfig().getDiscussionWebPosting();
            DiscussionAppFolderKey lDiscFldrAppKey = (DiscussionAppFolderKey) getCoreService().getFolderKey(DiscussionApplication.getApplicationFolder(aProjectPath));
            String lPrefStr = (String) getCoreService().getPreferenceValue(DiscussionAppFolderType.getType(), null, lDiscFldrAppKey, "webPosting", true);
            // The fallback is the same as the project method. No message is logged when the stored
            // value cannot be parsed.
            int lProjectValue = 1;

            // tolerate that the value is incorrectly formatted
            try {
                lProjectValue = Integer.parseInt(lPrefStr);
            } catch (NumberFormatException ex) {
                // squelch
            }
            // The forum value is validated last, after the domain and project values have been
            // reduced.
            return getMostRestrictive(lDomainValue, lProjectValue, aForumWebPosting);
        } catch (Exception e) {
            throw new SfSystemException(e);
        }
    }
}
