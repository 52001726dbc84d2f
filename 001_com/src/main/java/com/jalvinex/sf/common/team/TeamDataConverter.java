/*
 * Converts team domain objects into the shapes the team service returns: a column-labelled list of
 * rows and a single detailed team data object. convertToTeamList copies each team's basic fields
 * into a row. convertToTeamDO also turns owner, creator, modifier and member ids into usernames
 * through the user service obtained from NewServiceLookupUtil. Member and owner user ids are built
 * by joining the UserType prefix with a numeric surrogate id, so the lookups and the UserKey
 * values share one id format.
 */
package com.jalvinex.sf.common.team;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.galroto.ctf.common.server.team.domain.Team;
import com.galroto.ctf.common.server.team.domain.TeamMembership;
import com.jalvinex.sf.server.common.util.NewServiceLookupUtil;
import com.jalvinex.sf.server.services.team.TeamDO;
import com.jalvinex.sf.server.services.team.TeamList;
import com.jalvinex.sf.server.services.team.TeamRow;
import com.jalvinex.sf.server.types.TeamKey;
import com.jalvinex.sf.server.types.UserKey;
import com.jalvinex.sf.server.types.UserType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TeamDataConverter {

    /**
     * Convert domain teams to the TeamList used by the connector.
     * @param domainTeams the domain teams to convert
     * @return the converted team list
     */
    
    public static TeamList <TeamRow> convertToTeamList (Iterable <Team> domainTeams) {    
        
        TeamList <TeamRow> teamList = new TeamList <TeamRow> ();
        
        for (Team team : domainTeams) {
            TeamRow teamRow = new TeamRow();
            teamRow.setId(new TeamKey(team.getId()));
            teamRow.setTitle(team.getTitle());
            teamRow.setDescription(team.getDescription());
            teamRow.setProjectId(team.getProjectId());
            // The owner id here is the bare surrogate number, without the UserType prefix that
            // convertToTeamDO adds.
            teamRow.setTeamOwnerId(String.valueOf(team.getTeamOwnerSurrogateId()));
            // A null or empty parent id is replaced by "team-root", so top-level teams all report
            // the same parent marker.
            if (team.getParentTeamId() != null &&  !team.getParentTeamId().equals("")) {
                teamRow.setParentTeamId(team.getParentTeamId());
            } else {
                teamRow.setParentTeamId("team-root");
            }
            teamList.add(teamRow);
        }

        // Column names are set after the loop and do not depend on the rows, so an empty input
        // still yields a labelled, empty list.
        String[] teamColumnNames = new String[] {"surrogateId", "id", "title", "description", "parentTeamId", "projectId", "teamOwnerId", "searchScore"};
        teamList.setColumnNames(teamColumnNames);

        return teamList;
    }
    
    /**
     * Convert SF domain Team object to TeamDO for the web service API
     * @param teamData the domain team, may be null
     * @return the converted team, or null if teamData is null
     */
    public static TeamDO convertToTeamDO(Team teamData) {
        
        // A null team converts to null rather than throwing.
        if (teamData == null) {
            return null;
        }
        TeamDO teamDO = new TeamDO();
        
        teamDO.setTeamSurrogateId(teamData.getSurrogateId());
        
        teamDO.setId(new TeamKey(teamData.getId()));

        teamDO.setTitle(teamData.getTitle());
        teamDO.setDescription(teamData.getDescription());

        // The owner is filled in only for a positive surrogate id; with zero or less, both owner
        // name and owner id stay unset. For example, surrogate id 42 gives the user id prefix +
        // "42" for both the name lookup and the key.
        if (teamData.getTeamOwnerSurrogateId() > 0) {
            teamDO.setTeamOwnerName(getUserName(UserType.getType().getPrefix() +  String.valueOf(teamData.getTeamOwnerSurrogateId())));
            teamDO.setTeamOwnerId(new UserKey(UserType.getType().getPrefix() + String.valueOf(teamData.getTeamOwnerSurrogateId())));
        }
        
        // Convert parent team id
        teamDO.setParentTeamId(teamData.getParentTeamId());
        
        teamDO.setProjectId(teamData.getProjectId());
        teamDO.setIsDeleted(teamData.getIsDeleted());
        
        // getUserName returns null for a null id, so a missing creator or modifier id gives a null
        // name instead of a failed lookup.
        teamDO.setCreatedBy(getUserName(teamData.getCreatedById()));
        teamDO.setCreatedDate(teamData.getDateCreated());
        teamDO.setLastModifiedBy(getUserName(teamData.getLastModifiedById()));
        teamDO.setLastModifiedDate(teamData.getDateLastModified());

        // Member arrays are filled only when there is at least one membership; a null or empty
        // collection leaves both arrays null.
        if (teamData.getTeamMembers() != null && (teamData.getTeamMembers().iterator().hasNext())) {
            String[] memberUsernames = null;
            List <String> memberUserIds = new ArrayList <String> ();
            Iterator <? extends TeamMembership> teamMembers = teamData.getTeamMembers().iterator();

            while (teamMembers.hasNext()) {
                TeamMembership memberRow = teamMembers.next();
                memberUserIds.add(UserType.getType().getPrefix() + memberRow.getUserSurrogateId());
            } 

            // All member names come from one batch call instead of one lookup per member.
            memberUsernames = getUserNames(memberUserIds).toArray(new String [memberUserIds.size()]);
            teamDO.setMemberUserNames(memberUsernames);
            teamDO.setMemberUserIds(convertToUserKeyArray(memberUserIds)); 
        }
        else {
            teamDO.setMemberUserNames(null);
            teamDO.setMemberUserIds(null);
        }
        teamDO.setVersion(teamData.getVersion());

        return teamDO;
    }

    /**
     * An unknown user id raises NoSuchObjectException, which is rethrown as the unchecked
     * SfSystemException, so one bad id stops the whole conversion.
     */
    private static String getUserName(String userId) {
        if (userId == null) return null;
        try {
            return NewServiceLookupUtil.getInstance().getNewUserService().getUsername(userId, new String[0]);
        } catch (NoSuchObjectException e) {
            throw new SfSystemException(e);
        }
    }

    private static List<String> getUserNames(List<String> userIds) {
        if (userIds == null) return null;

        return NewServiceLookupUtil.getInstance().getNewUserService().getUsernames(userIds, new String[0]);
    }

    /**
     * Returns null, not an empty array, when the list is null or empty; otherwise each id string
     * becomes a UserKey at the same index.
     */
    public static UserKey[] convertToUserKeyArray(List<String> memberUserIds) {
        UserKey[] memberUserKeyIds = null;
        if (memberUserIds != null && memberUserIds.size() > 0) {
            memberUserKeyIds = new UserKey[memberUserIds.size()]; 
            for (int i=0; i< memberUserIds.size(); i ++) {
                memberUserKeyIds[i] = new UserKey(memberUserIds.get(i));
            }
        }
        return memberUserKeyIds;
    }

}
