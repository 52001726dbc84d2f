/*
 * Builds, once at class load, the tables that tell search which object types each application key
 * covers under each license level, and holds the string keys used for search fields and options. A
 * static block first fills a base table with project, user, news and page entries. It then creates
 * one TreeMap per license by copying the base table or an earlier license table, adds that
 * license's application entries, and registers the result in licenseMap under the license's value.
 * The copies chain: the SCM table copies the finished VC table, and the ALM table copies the
 * finished SCM table, so the order of these steps fixes their contents. The public
 * SEARCHABLE_APPLICATIONS constants point at the same map objects that licenseMap holds, not at
 * copies.
 */
package com.jalvinex.sf.client.apps.search;

import com.jalvinex.sf.common.util.LicenseType;
import com.jalvinex.sf.server.types.ArtifactType;
import com.jalvinex.sf.server.types.CommitType;
import com.jalvinex.sf.server.types.DocumentFolderType;
import com.jalvinex.sf.server.types.DocumentType;
import com.jalvinex.sf.server.types.ForumType;
import com.jalvinex.sf.server.types.FrsFileType;
import com.jalvinex.sf.server.types.NewsPostType;
import com.jalvinex.sf.server.types.ObjectType;
import com.jalvinex.sf.server.types.PackageType;
import com.jalvinex.sf.server.types.PageType;
import com.jalvinex.sf.server.types.PostType;
import com.jalvinex.sf.server.types.ProjectType;
import com.jalvinex.sf.server.types.ReleaseType;
import com.jalvinex.sf.server.types.ScmFileType;
import com.jalvinex.sf.server.types.TaskGroupType;
import com.jalvinex.sf.server.types.TaskType;
import com.jalvinex.sf.server.types.TopicType;
import com.jalvinex.sf.server.types.TrackerType;
import com.jalvinex.sf.server.types.UserType;
import com.jalvinex.sf.server.types.WikiApplication;
import com.jalvinex.sf.server.types.WikiPageType;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Constants and defaults related to Searches.
 * 
 */
@SuppressFBWarnings(value = "MS_MUTABLE_COLLECTION_PKGPROTECT", justification = "Collections.unmodifiableMap would destroy order")
public class SearchConstants {

    /**
     * Provides the mapping of license level to Searchable objects 
     */
    public static final Map<String, Map> licenseMap = new HashMap<>();

    /**
     * {@link Map} used to determine the {@link List} of {@link ObjectType}
     * that should be included in a search limited to a particular domain/application
     */
    private static Map smSearchableApplications = new TreeMap(); 
    
    /**
     * Holds the base entries plus the package and commit applications; the SCM table later copies
     * it, so it must be complete before the SCM table is built.
     */
    private static Map smVcSearchableApplications;

    /**
     * Holds the base entries plus the package application only.
     */
    private static Map smDevopsSearchableApplications;

    /**
     * Holds the base entries plus wiki, forum and document folder entries; unlike the VC, SCM and
     * ALM tables it has no package or commit entries.
     */
    private static Map smCollaborationSearchableApplications;

    /**
     * A copy of the VC table plus wiki and forum entries; it has no document folder entry, which
     * the ALM table adds.
     */
    private static Map smScmSearchableApplications;

    /**
     * Holds every application key put by the static block: the SCM table's entries plus tracker,
     * task group and document folder.
     */
    private static Map smALMSearchableApplications;

    /**
     * Holds only the four base entries, so this license covers projects, users, news posts and
     * pages.
     */
    private static Map smForgeiqSearchableApplications;

    /**
     * Reachable only through licenseMap, since no public constant refers to it; it holds the base
     * entries plus tracker and package.
     */
    private static Map smTrackersSearchableApplications;


    // Search by fields that don't correspond to an artifact field
    public static final String MY_PROJECTS = "myProjects";

    /**
     * Blank finals that are assigned once, at the end of the static block. Because they share the
     * mutable TreeMaps stored in licenseMap, a put through either reference is seen through both.
     */
    public static final Map SEARCHABLE_APPLICATIONS;
    public static final Map SEARCHABLE_APPLICATIONS_SCM;
    public static final Map SEARCHABLE_APPLICATIONS_VC;
    public static final Map SEARCHABLE_APPLICATIONS_DEVOPS;
    public static final Map SEARCHABLE_APPLICATIONS_COLLABORATION;
    public static final Map SEARCHABLE_APPLICATIONS_FORGEIQ;
    public static final String TO_DATE_FIELD_PREFIX = "%to%";
    public static final String FROM_DATE_FIELD_PREFIX = "%fr%";

    public static final String SEARCH_TEXT = "searchText";
    public static final String ARTIFACT_ID = "artifactId";
    public static final String IN_TITLE = "inTitle";
    public static final String IN_DESCRIPTION = "inDescription";
    public static final String IN_ALL_TEXT_FIELDS = "inAllTextFields";
    public static final String INCLUDE_COMMENTS = "inComments";

    public static final String INCLUDE_ATTACHMENTS = "inAttachments";
    
    public static final String SUBMITTED_AFTER = "submittedAfter";
    public static final String SUBMITTED_BEFORE = "submittedBefore";
    public static final String LAST_MODIFIED_AFTER = "lastModifiedAfter";
    public static final String LAST_MODIFIED_BEFORE = "lastModifiedBefore";

    public static final String SEARCH_OR_FILTER_NAME = "searchOrFilterName";
    public static final String SEARCH_OR_FILTER_ID = "searchOrFilterId";

    public static final String STATUS_TYPES = "statusTypes";
    public static final String PRIORITIES = "priorities";
    public static final String ASSIGNED_TO = "assignedTo";
    public static final String PLANNING_FOLDER_ID = "planningFolderId";
    public static final String PLANNING_FOLDER_PATH = "planningFolderPath";
    public static final String PLANNING_FOLDER_RECURSION = "planningFolderRecursion";
    public static final String TEAM_ID = "team";
    public static final String TEAM_RECURSION = "teamRecursion";
    public static final String SUBMITTED_BY = "submittedBy";
    public static final String REPORTED_IN_RELEASE = "reportedInRelease";
    public static final String RESOLVED_IN_RELEASE = "resolvedInRelease";
    public static final String TAG_IDS = "ctfTagId";

    public static final String ME_OPTION_VALUE = "me";

    public static final String SEARCH_FIELD_VALUE_MAP = "searchFieldValueMap";
    public static final String FILTER_FIELD_VALUE_MAP = "filterFieldValueMap";
    
    public static final String PUBLIC_SAVE_SEARCH_TYPE = "public_search";
    public static final String PERSONAL_SAVE_SEARCH_TYPE = "search";
    public static final String SAVE_FILTER_TYPE = "filter";

    public static final String REQUEST_ID = "requestId";
    public static final String SESSION_EXPIRED = "sessionExpired";
    public static final String SAVED = "saved";
    public static final String UPDATED = "updated";

    public static final String SEARCH_CRITERIA_VALUE_DELIMITER = "; ";
    public static final String FIELD_VALUE_ANY_VALUE = "any";
    public static final String SUBMITTED_PERIOD_OPTION = "submittedPeriodOption";
    public static final String LAST_MODIFIED_PERIOD_OPTION = "lastModifiedPeriodOption";
    public static final String PERIOD_OPTION_WITHIN_THE_LAST = "withinTheLast";
    public static final String PERIOD_OPTION_BEFORE_THE_LAST = "beforeTheLast";
    public static final String SUBMITTED_NUMBER_OF_PERIODS = "submittedNumberOfPeriods";
    public static final String LAST_MODIFIED_NUMBER_OF_PERIODS = "lastModifiedNumberOfPeriods";
    public static final String SUBMITTED_PERIODS = "submittedPeriods";
    public static final String LAST_MODIFIED_PERIODS = "lastModifiedPeriods";
    public static final String PERIODS_DAYS = "days";
    public static final String PERIODS_WEEKS = "weeks";
    public static final String PERIODS_MONTHS = "months";
    public static final String PERIODS_YEARS = "years";
    public static final String SUBMITTED_DATE_OPTION = "submittedDateOption";
    public static final String LAST_MODIFIED_DATE_OPTION = "lastModifiedDateOption";
    public static final String DATE_OPTION_RELATIVE_DATES = "relativeDates";
    public static final String DATE_OPTION_DATE_RANGE = "dateRange";
    public static final String DATE_OPTION_ANY_DATE = "anyDate";

    public static final String DOCUMENT_ID = "documentId";
    public static final String IN_NAME = "inName";

    static {

        // Project and user entries are keyed by object type name, while news and page entries are
        // keyed by application name. Iteration follows the TreeMap's sorted key order, not
        // insertion order.
        smSearchableApplications.put(ProjectType.getType().getObjectTypeName(), Arrays.asList(new ObjectType[]{ ProjectType.getType() }));
        smSearchableApplications.put(UserType.getType().getObjectTypeName(), Arrays.asList(new ObjectType[]{ UserType.getType() }));
        smSearchableApplications.put(NewsPostType.getType().getApplicationName(), Arrays.asList(new ObjectType[]{ NewsPostType.getType() }));
        smSearchableApplications.put(PageType.getType().getApplicationName(), Arrays.asList(new ObjectType[]{ PageType.getType() }));

        smVcSearchableApplications = new TreeMap();
        // putAll copies entries, not the lists they hold, so this table and the base share the
        // same Arrays.asList lists, which are fixed-size. Later puts into this table leave the
        // base untouched.
        smVcSearchableApplications.putAll(smSearchableApplications);
        smVcSearchableApplications.put(PackageType.getType().getApplicationName(),
                Arrays.asList(new ObjectType[]{ FrsFileType.getType(), ReleaseType.getType(), PackageType.getType() }));
        smVcSearchableApplications.put(CommitType.getType().getApplicationName(),
                Arrays.asList( new ObjectType[]{ScmFileType.getType(), CommitType.getType()}));
        // licenseMap is a HashMap, so license order is not kept, and a later put with the same
        // license value would replace this table.
        licenseMap.put(LicenseType.VC.getValue(), smVcSearchableApplications);

        smDevopsSearchableApplications = new TreeMap();
        smDevopsSearchableApplications.putAll(smSearchableApplications);
        smDevopsSearchableApplications.put(PackageType.getType().getApplicationName(),
                Arrays.asList(new ObjectType[]{ FrsFileType.getType(), ReleaseType.getType(), PackageType.getType() }));
        licenseMap.put(LicenseType.DEVOPS.getValue(), smDevopsSearchableApplications);

        smCollaborationSearchableApplications = new TreeMap();
        smCollaborationSearchableApplications.putAll(smSearchableApplications);
        // The wiki entry is keyed by WikiApplication.getName() rather than by a type's application
        // name, unlike the other entries.
        smCollaborationSearchableApplications.put(WikiApplication.getName(),
                Arrays.asList(new ObjectType[]{ WikiPageType.getType() }));
        smCollaborationSearchableApplications.put(ForumType.getType().getApplicationName(),
                Arrays.asList(new ObjectType[]{ PostType.getType(), TopicType.getType(), ForumType.getType() }));
        smCollaborationSearchableApplications.put(DocumentFolderType.getType().getApplicationName(),
                Arrays.asList(new ObjectType[]{ DocumentType.getType(), DocumentFolderType.getType() }));
        licenseMap.put(LicenseType.COLLABORATION.getValue(), smCollaborationSearchableApplications);


        smScmSearchableApplications = new TreeMap();
        // Copies the VC table as it stands now, so the SCM table inherits the package and commit
        // entries and depends on the VC table being filled first.
        smScmSearchableApplications.putAll(smVcSearchableApplications);
        smScmSearchableApplications.put(WikiApplication.getName(),Arrays.asList(new ObjectType[]{WikiPageType.getType()}));
        smScmSearchableApplications.put(ForumType.getType().getApplicationName(),
                Arrays.asList(new ObjectType[]{ PostType.getType(), TopicType.getType(), ForumType.getType() }));
        licenseMap.put(LicenseType.SCM.getValue(), smScmSearchableApplications);

        smALMSearchableApplications = new TreeMap();
        // Copies the SCM table after its wiki and forum puts, so ALM ends up with the base, VC and
        // SCM entries plus the three added below.
        smALMSearchableApplications.putAll(smScmSearchableApplications);
        smALMSearchableApplications.put(TrackerType.getType().getApplicationName(),
                Arrays.asList(new ObjectType[]{ ArtifactType.getType(), TrackerType.getType() }));
        smALMSearchableApplications.put(TaskGroupType.getType().getApplicationName(),
                Arrays.asList(new ObjectType[]{TaskType.getType(), TaskGroupType.getType() }));
        // The same key and type order as the collaboration table's entry, but a new list object
        // rather than a shared one.
        smALMSearchableApplications.put(DocumentFolderType.getType().getApplicationName(),
                Arrays.asList(new ObjectType[]{DocumentType.getType(), DocumentFolderType.getType() }));
        licenseMap.put(LicenseType.ALM.getValue(), smALMSearchableApplications);

        smForgeiqSearchableApplications = new TreeMap();
        // Copies only the base table, and no entries are added afterwards.
        smForgeiqSearchableApplications.putAll(smSearchableApplications);
        licenseMap.put(LicenseType.FORGEIQ.getValue(), smForgeiqSearchableApplications);

        smTrackersSearchableApplications = new TreeMap();
        // Starts from the base table, not from VC or SCM, so this table gets the package entry but
        // no commit, wiki or forum entries.
        smTrackersSearchableApplications.putAll(smSearchableApplications);
        smTrackersSearchableApplications.put(TrackerType.getType().getApplicationName(),
                Arrays.asList(new ObjectType[]{ ArtifactType.getType(), TrackerType.getType() }));
        smTrackersSearchableApplications.put(PackageType.getType().getApplicationName(),
                Arrays.asList(new ObjectType[]{ FrsFileType.getType(), ReleaseType.getType(), PackageType.getType() }));
        licenseMap.put(LicenseType.TRACKERS.getValue(), smTrackersSearchableApplications);

        // The unsuffixed SEARCHABLE_APPLICATIONS points at the ALM table, which holds every
        // application entry.
        SEARCHABLE_APPLICATIONS = smALMSearchableApplications;
        SEARCHABLE_APPLICATIONS_SCM = smScmSearchableApplications;
        SEARCHABLE_APPLICATIONS_VC = smVcSearchableApplications;
        SEARCHABLE_APPLICATIONS_DEVOPS = smDevopsSearchableApplications;
        SEARCHABLE_APPLICATIONS_COLLABORATION = smCollaborationSearchableApplications;
        SEARCHABLE_APPLICATIONS_FORGEIQ = smForgeiqSearchableApplications;
    }
}
