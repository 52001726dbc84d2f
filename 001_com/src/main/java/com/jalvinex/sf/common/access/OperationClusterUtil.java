/*
 * Builds, when the class loads, a static registry that maps each cluster name string to the array
 * of RBAC Operation objects it grants, and keeps two side sets holding every registered name and
 * every operation string seen. The static initializer calls one private registration method per
 * functional area, and each of those goes through addCluster, which updates all three collections
 * together. Lookups use getClusterOperations, which throws NoSuchOperationClusterException for
 * unknown names, while the two copy getters return fresh HashSets and isSiteAdministrationCluster
 * classifies a name by its "sitewide_" prefix alone. All state is static and shared by every
 * caller, and addCluster is public, so clusters can also be registered or replaced after class
 * load.
 */
package com.jalvinex.sf.common.access;

import com.jalvinex.sf.common.access.rbac.Operation;
import com.jalvinex.sf.server.types.ApplPackageType;
import com.jalvinex.sf.server.types.ApplicationType;
import com.jalvinex.sf.server.types.ArtifactType;
import com.jalvinex.sf.server.types.CategoryType;
import com.jalvinex.sf.server.types.CommitType;
import com.jalvinex.sf.server.types.DatamartAppFolderType;
import com.jalvinex.sf.server.types.DiscussionAppFolderType;
import com.jalvinex.sf.server.types.DocumentAppFolderType;
import com.jalvinex.sf.server.types.DocumentFolderType;
import com.jalvinex.sf.server.types.DocumentType;
import com.jalvinex.sf.server.types.EnvironmentType;
import com.jalvinex.sf.server.types.ForumType;
import com.jalvinex.sf.server.types.FrsAppFolderType;
import com.jalvinex.sf.server.types.FrsFileType;
import com.jalvinex.sf.server.types.GroupType;
import com.jalvinex.sf.server.types.IntegrationType;
import com.jalvinex.sf.server.types.NewsAppFolderType;
import com.jalvinex.sf.server.types.NewsPostType;
import com.jalvinex.sf.server.types.PackageType;
import com.jalvinex.sf.server.types.PageAppFolderType;
import com.jalvinex.sf.server.types.PageComponentType;
import com.jalvinex.sf.server.types.PageType;
import com.jalvinex.sf.server.types.PlanningAppFolderType;
import com.jalvinex.sf.server.types.PostType;
import com.jalvinex.sf.server.types.ProjectGroupType;
import com.jalvinex.sf.server.types.ProjectType;
import com.jalvinex.sf.server.types.ReleaseType;
import com.jalvinex.sf.server.types.RepositoryType;
import com.jalvinex.sf.server.types.RoleType;
import com.jalvinex.sf.server.types.ScmAppFolderType;
import com.jalvinex.sf.server.types.SysToolsType;
import com.jalvinex.sf.server.types.TaskAppFolderType;
import com.jalvinex.sf.server.types.TaskGroupType;
import com.jalvinex.sf.server.types.TaskType;
import com.jalvinex.sf.server.types.TopicType;
import com.jalvinex.sf.server.types.TrackerAppFolderType;
import com.jalvinex.sf.server.types.TrackerType;
import com.jalvinex.sf.server.types.UserType;
import com.jalvinex.sf.server.types.WikiAppFolderType;
import com.jalvinex.sf.server.types.WikiPageType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Registry of named operation clusters and the operations each of them grants.
 * 
 */
public class OperationClusterUtil {

    /**
     * No registration method in this class adds this name, so getClusterOperations(NO_CLUSTER)
     * throws NoSuchOperationClusterException unless some caller registers it through addCluster.
     */
    public static final String NO_CLUSTER = "no_cluster";

    /**
     * Names of project-scoped clusters. None of these values starts with "sitewide_", so
     * isSiteAdministrationCluster returns false for each of them, including PROJECT_ADMIN even
     * though it grants role operations.
     */
    public static final String PROJECT_ADMIN = "project_admin";
    public static final String PROJECT_INFO = "project_info";
    public static final String DOCMAN_ADMIN = "docman_admin";
    public static final String DOCMAN_CREATE = "docman_create";
    public static final String DOCMAN_EDIT = "docman_edit";
    public static final String DOCMAN_VIEW = "docman_view";
    public static final String DOCMAN_DELETE = "docman_delete";
    public static final String DOCMAN_FOLDER_CREATE = "docman_folder_create";
    public static final String DOCMAN_FOLDER_EDIT = "docman_folder_edit";
    public static final String DOCMAN_FOLDER_DELETE = "docman_folder_delete";
    public static final String TRACKER_ADMIN = "tracker_admin";
    public static final String TRACKER_CREATE = "tracker_create";
    public static final String TRACKER_EDIT = "tracker_edit";
    public static final String TRACKER_VIEW = "tracker_view";
    public static final String TRACKER_DELETE = "tracker_delete";
    public static final String TASKMGR_ADMIN = "taskmgr_admin";
    public static final String TASKMGR_CREATE = "taskmgr_create";
    public static final String TASKMGR_EDIT = "taskmgr_edit";
    public static final String TASKMGR_VIEW = "taskmgr_view";
    public static final String TASKMGR_DELETE = "taskmgr_delete";
    public static final String SCM_ADMIN = "scm_admin";
    public static final String SCM_FGP = "scm_fgp";
    public static final String SCM_COMMIT = "scm_commit";
    public static final String SCM_VIEW = "scm_view";
    public static final String SCM_DELETE = "scm_delete";
    public static final String FRS_CREATE = "frs_create";
    public static final String FRS_VIEW = "frs_view";
    public static final String FRS_ADMIN = "frs_admin";
    public static final String FRS_DELETE = "frs_delete";
    public static final String DISCUSSION_ADMIN = "discussion_admin";
    public static final String DISCUSSION_VIEW = "discussion_view";
    public static final String DISCUSSION_PARTICIPATE = "discussion_participate";
    public static final String DISCUSSION_DELETE = "discussion_delete";
    public static final String DISCUSSION_PRIVATE_VIEW = "discussion_private_view";
    public static final String DISCUSSION_PRIVATE_PARTICIPATE = "discussion_private_participate";
    public static final String DISCUSSION_PRIVATE_DELETE = "discussion_private_delete";
    public static final String WIKI_VIEW = "wiki_view";
    public static final String WIKI_CREATE = "wiki_create";
    public static final String WIKI_ADMIN = "wiki_admin";
    public static final String WIKI_DELETE = "wiki_delete";
    public static final String PAGE_ADMIN = "page_admin";
    public static final String PAGE_VIEW = "page_view";
    public static final String PAGE_DELETE = "page_delete";
    public static final String HTML_EDIT = "html_edit";
    public static final String PLUGGABLE_ADMIN = "pluggable_admin";
    public static final String PLUGGABLE_VIEW = "pluggable_view";
    public static final String PLUGGABLE_EDIT = "pluggable_edit";

    /**
     * Site-wide cluster names. Every value here carries the "sitewide_" prefix that
     * isSiteAdministrationCluster tests, including PROJECT_CREATE, PROJECT_DELETE and
     * PROJECT_VIEW, whose constant names lack it.
     */
    public static final String SITE_WIDE_PROJECT_ADMIN = "sitewide_project_admin";
    public static final String PROJECT_CREATE = "sitewide_project_create";
    public static final String PROJECT_DELETE = "sitewide_project_delete";
    public static final String PROJECT_VIEW = "sitewide_project_view";
    public static final String USER_CREATE = "sitewide_user_create";
    public static final String USER_ADMIN = "sitewide_user_admin";
    public static final String USER_DELETE = "sitewide_user_delete";
    public static final String GROUP_CREATE = "sitewide_group_create";
    public static final String GROUP_ADMIN = "sitewide_group_admin";
    public static final String GROUP_DELETE = "sitewide_group_delete";
    public static final String GROUP_VIEW = "sitewide_group_view";
    public static final String PROJECT_GROUP_CREATE = "sitewide_project_group_create";
    public static final String PROJECT_GROUP_ADMIN = "sitewide_project_group_admin";
    public static final String PROJECT_GROUP_DELETE = "sitewide_project_group_delete";
    public static final String PROJECT_GROUP_VIEW = "sitewide_project_group_view";
    public static final String ROLE_ADMIN = "sitewide_role_admin";
    public static final String ROLE_CREATE = "sitewide_role_create";
    public static final String ROLE_DELETE = "sitewide_role_delete";
    public static final String ROLE_VIEW = "sitewide_role_view";
    public static final String CATEGORY_ADMIN = "sitewide_category_admin";
    public static final String CATEGORY_CREATE = "sitewide_category_create";
    public static final String CATEGORY_DELETE = "sitewide_category_delete";
    public static final String SYSTOOLS_VIEW = "sitewide_systools_view";

    /**
     * Planning names carry no "sitewide_" prefix, and neither do the datamart and
     * package-management names below, so isSiteAdministrationCluster treats all of them like
     * project clusters.
     */
    public static final String PLANNING_ADMIN = "planning_admin";
    public static final String PLANNING_RANK = "planning_rank";
    public static final String PLANNING_DELETE = "planning_delete";
    
    public static final String DATAMART_VIEW = "datamart_view";

    public static final String PKGMGMT_ADMIN = "pkgmgmt_admin";
    public static final String PKGMGMT_ENV_ADMIN = "pkgmgmt_env_admin";
    public static final String PKGMGMT_ENV_VIEW = "pkgmgmt_env_view";
    public static final String PKGMGMT_APPLN_ADMIN = "pkgmgmt_appln_admin";
    public static final String PKGMGMT_APPLN_VIEW = "pkgmgmt_appln_view";
    public static final String PKGMGMT_PKG_ADMIN = "pkgmgmt_pkg_admin";
    public static final String PKGMGMT_PKG_VIEW = "pkgmgmt_pkg_view";

    // each cluster name is mapped to the operations it grants
    private static HashMap<String, Operation[]> smOperationMap = new HashMap<String, Operation[]>();

    // names of all registered clusters
    private static Set<String> smClusterNameSet = new HashSet<String>();

    // operation strings of all operations used by any cluster
    private static Set<String> smOperationStringSet = new HashSet<String>();

    /**
     * Registers or replaces a cluster. The name goes into the name set, the array reference is
     * stored as given, and each operation's string is added to the string set. A repeated name
     * overwrites its map entry, but strings from the earlier array stay in smOperationStringSet.
     * An empty array registers a cluster that grants nothing, and a null array is stored in the
     * map before the loop throws NullPointerException.
     */
    public static void addCluster(String clusterName, Operation[] operations) {
        smClusterNameSet.add(clusterName);
        smOperationMap.put(clusterName, operations);
        // A null element throws NullPointerException here, after the name and array are already
        // registered and the strings of the earlier elements have been added.
        for (Operation op : operations) {
            smOperationStringSet.add(op.getOperationString());
        }
    }

    /**
     * Integration cluster names. Both start with "sitewide_", so isSiteAdministrationCluster
     * returns true for them.
     */
    public static final String INTEGRATION_SCM_ADMIN = "sitewide_integration_scm_admin";
    public static final String INTEGRATION_SWLA_ADMIN = "sitewide_integration_swla_admin";

    // registers all clusters when the class is loaded
    static {
        // The three collections are declared and initialized above this block, and static
        // initializers run in textual order, so the collections exist when these calls run. If the
        // block were placed above their declarations, addCluster would meet null fields and class
        // initialization would fail. Cluster names are distinct across these methods, so the call
        // order changes no result; a name reused by a later call would replace the earlier array.
        addProjectAdminClusters();
        addSiteWideProjectClusters();
        addDiscussionClusters();
        addDocmanClusters();
        addDocmanFolderClusters();
        addFrsClusters();
        addScmClusters();
        addTaskMgrClusters();
        addTrackerClusters();
        addWikiClusters();
        addPlanningFolderClusters();
        addDatamartFolderClusters();
        addPkgmgmtFolderClusters();
        addPceClusters();
        addPluggableClusters();
        addProjectGroupClusters();
        addUserClusters();
        addGroupClusters();
        addRoleClusters();
        addCategoryClusters();
        addSysToolsCluster();
        addIntegrationClusters();
    }

    /**
     * Each site-wide project cluster bundles VIEW and LIST with its core operation.
     * SITE_WIDE_PROJECT_ADMIN adds ADMIN and project creation but not DELETE_PROJECT, which only
     * PROJECT_DELETE grants.
     */
    private static void addSiteWideProjectClusters() {
        addCluster(SITE_WIDE_PROJECT_ADMIN, new Operation[] {
                ProjectType.CATEGORY_ADMIN.SITE_WIDE_PROJECT_ADMIN, ProjectType.CATEGORY_CREATE.CREATE_PROJECT,
                ProjectType.CATEGORY_VIEW.VIEW, ProjectType.CATEGORY_VIEW.LIST });
        addCluster(PROJECT_CREATE, new Operation[] { ProjectType.CATEGORY_VIEW.VIEW, ProjectType.CATEGORY_VIEW.LIST,
                ProjectType.CATEGORY_CREATE.CREATE_PROJECT });
        addCluster(PROJECT_DELETE, new Operation[] { ProjectType.CATEGORY_VIEW.VIEW, ProjectType.CATEGORY_VIEW.LIST,
                ProjectType.CATEGORY_DELETE.DELETE_PROJECT });
        addCluster(PROJECT_VIEW, new Operation[] { ProjectType.CATEGORY_VIEW.VIEW, ProjectType.CATEGORY_VIEW.LIST });
    }

    private static void addUserClusters() {
        // USER_ADMIN is USER_CREATE plus UserType ADMIN: its other eight operations match
        // USER_CREATE exactly. Deletion stays in USER_DELETE, and no view-only user cluster is
        // registered.
        addCluster(USER_ADMIN, new Operation[] { UserType.CATEGORY_ADMIN.ADMIN, UserType.CATEGORY_CREATE.CREATE,
                UserType.CATEGORY_EDIT.EDIT, UserType.CATEGORY_EDIT.MANAGE_PREFERENCE,
                UserType.CATEGORY_EDIT.MANAGE_KEYS, UserType.CATEGORY_EDIT.DISABLE, UserType.CATEGORY_EDIT.ACTIVATE,
                UserType.CATEGORY_VIEW.VIEW, UserType.CATEGORY_VIEW.LIST });
        addCluster(USER_CREATE, new Operation[] { UserType.CATEGORY_CREATE.CREATE, UserType.CATEGORY_EDIT.EDIT,
                UserType.CATEGORY_EDIT.MANAGE_PREFERENCE, UserType.CATEGORY_EDIT.MANAGE_KEYS,
                UserType.CATEGORY_EDIT.DISABLE, UserType.CATEGORY_EDIT.ACTIVATE, UserType.CATEGORY_VIEW.VIEW,
                UserType.CATEGORY_VIEW.LIST });
        addCluster(USER_DELETE, new Operation[] { UserType.CATEGORY_DELETE.DELETE, UserType.CATEGORY_VIEW.VIEW,
                UserType.CATEGORY_VIEW.LIST });
    }

    private static void addGroupClusters() {
        // GROUP_ADMIN holds the six GROUP_CREATE operations plus ADMIN, and neither of them
        // includes DELETE.
        addCluster(GROUP_ADMIN, new Operation[] { GroupType.CATEGORY_ADMIN.ADMIN, GroupType.CATEGORY_CREATE.CREATE,
                GroupType.CATEGORY_EDIT.EDIT, GroupType.CATEGORY_EDIT.ADD_USER, GroupType.CATEGORY_EDIT.REMOVE_USER,
                GroupType.CATEGORY_VIEW.VIEW, GroupType.CATEGORY_VIEW.LIST });
        addCluster(GROUP_CREATE, new Operation[] { GroupType.CATEGORY_CREATE.CREATE, GroupType.CATEGORY_EDIT.EDIT,
                GroupType.CATEGORY_EDIT.ADD_USER, GroupType.CATEGORY_EDIT.REMOVE_USER, GroupType.CATEGORY_VIEW.VIEW, GroupType.CATEGORY_VIEW.LIST });
        // Besides DELETE, this cluster also carries REMOVE_USER along with the two view
        // operations.
        addCluster(GROUP_DELETE, new Operation[] { GroupType.CATEGORY_DELETE.DELETE,
                GroupType.CATEGORY_EDIT.REMOVE_USER, GroupType.CATEGORY_VIEW.VIEW, GroupType.CATEGORY_VIEW.LIST });
        addCluster(GROUP_VIEW, new Operation[] { GroupType.CATEGORY_VIEW.VIEW, GroupType.CATEGORY_VIEW.LIST });
    }

    private static void addProjectGroupClusters() {
        // Project-group clusters grant no edit operations. PROJECT_GROUP_ADMIN is
        // PROJECT_GROUP_CREATE plus ADMIN.
        addCluster(PROJECT_GROUP_ADMIN, new Operation[] { ProjectGroupType.CATEGORY_ADMIN.ADMIN,
                ProjectGroupType.CATEGORY_CREATE.CREATE, ProjectGroupType.CATEGORY_VIEW.VIEW,
                ProjectGroupType.CATEGORY_VIEW.LIST });
        addCluster(PROJECT_GROUP_CREATE, new Operation[] { ProjectGroupType.CATEGORY_CREATE.CREATE,
                ProjectGroupType.CATEGORY_VIEW.VIEW, ProjectGroupType.CATEGORY_VIEW.LIST });
        addCluster(PROJECT_GROUP_DELETE, new Operation[] { ProjectGroupType.CATEGORY_DELETE.DELETE,
                ProjectGroupType.CATEGORY_VIEW.VIEW, ProjectGroupType.CATEGORY_VIEW.LIST });
        addCluster(PROJECT_GROUP_VIEW, new Operation[] { ProjectGroupType.CATEGORY_VIEW.VIEW,
                ProjectGroupType.CATEGORY_VIEW.LIST });
    }

    private static void addRoleClusters() {
        // ROLE_ADMIN adds ADMIN, ADD_USER and REMOVE_USER to the six ROLE_CREATE operations. Among
        // these four role clusters, user membership changes therefore come only with ROLE_ADMIN,
        // while ROLE_CREATE can still add and remove operations.
        addCluster(ROLE_ADMIN, new Operation[] { RoleType.CATEGORY_ADMIN.ADMIN, RoleType.CATEGORY_CREATE.CREATE,
            RoleType.CATEGORY_EDIT.EDIT, RoleType.CATEGORY_EDIT.ADD_OPERATION, RoleType.CATEGORY_EDIT.REMOVE_OPERATION, RoleType.CATEGORY_EDIT.ADD_USER,
            RoleType.CATEGORY_EDIT.REMOVE_USER, RoleType.CATEGORY_VIEW.VIEW, RoleType.CATEGORY_VIEW.LIST });
        addCluster(ROLE_CREATE, new Operation[] { RoleType.CATEGORY_CREATE.CREATE,
                RoleType.CATEGORY_EDIT.EDIT, RoleType.CATEGORY_EDIT.ADD_OPERATION, RoleType.CATEGORY_EDIT.REMOVE_OPERATION, RoleType.CATEGORY_VIEW.VIEW, RoleType.CATEGORY_VIEW.LIST });
        addCluster(ROLE_DELETE, new Operation[] { RoleType.CATEGORY_DELETE.DELETE, RoleType.CATEGORY_VIEW.VIEW, RoleType.CATEGORY_VIEW.LIST });
        addCluster(ROLE_VIEW, new Operation[] { RoleType.CATEGORY_VIEW.VIEW, RoleType.CATEGORY_VIEW.LIST });
    }

    private static void addCategoryClusters() {
        // CATEGORY_ADMIN is CATEGORY_CREATE plus ADMIN. No view-only category cluster is
        // registered, so VIEW and LIST arrive only bundled with create, admin or delete.
        addCluster(CATEGORY_ADMIN, new Operation[] { CategoryType.CATEGORY_ADMIN.ADMIN, CategoryType.CATEGORY_CREATE.CREATE, CategoryType.CATEGORY_EDIT.EDIT, CategoryType.CATEGORY_VIEW.VIEW, CategoryType.CATEGORY_VIEW.LIST });
        addCluster(CATEGORY_CREATE, new Operation[] { CategoryType.CATEGORY_CREATE.CREATE, CategoryType.CATEGORY_EDIT.EDIT, CategoryType.CATEGORY_VIEW.VIEW, CategoryType.CATEGORY_VIEW.LIST });
        addCluster(CATEGORY_DELETE, new Operation[] { CategoryType.CATEGORY_DELETE.DELETE, CategoryType.CATEGORY_VIEW.VIEW, CategoryType.CATEGORY_VIEW.LIST });
    }

    private static void addSysToolsCluster() {
        // The only system-tools cluster, and it grants just VIEW and LIST.
        addCluster(SYSTOOLS_VIEW, new Operation[] { SysToolsType.CATEGORY_VIEW.VIEW, SysToolsType.CATEGORY_VIEW.LIST});
    }

    /**
     * Get a copy of the cluster names set.
     * 
     * @return A set containing all the cluster names
     */
    public static Set<String> getClusterNamesCopy() {
        // Returns a fresh HashSet on each call, so callers can add or remove names without
        // altering the registry. The copy reflects only the clusters registered up to this call.
        return new HashSet<String>(smClusterNameSet);
    }

    /**
     * Get a copy of operation strings set.
     * @return A set containing all operation strings
     */
    public static Set<String> getOperationStringsCopy() {
        // Holds the string of every operation ever passed to addCluster, including operations from
        // arrays later replaced under the same name. The returned copy is independent of the
        // registry set.
        return new HashSet<String>(smOperationStringSet);
    }

    private static void addProjectAdminClusters() {
        // PROJECT_ADMIN lists 19 operations. Six are project operations: ADMIN, membership,
        // delete, edit, role creation and view. Ten are role operations, without RoleType CREATE
        // or LIST. Three are news operations: post creation, edit and delete.
        addCluster(PROJECT_ADMIN, new Operation[] {

        ProjectType.CATEGORY_ADMIN.ADMIN, ProjectType.CATEGORY_ADMIN.MANAGE_MEMBERSHIP, // Admin
                ProjectType.CATEGORY_DELETE.DELETE,
                ProjectType.CATEGORY_EDIT.EDIT, // EDIT
                ProjectType.CATEGORY_CREATE.CREATE_ROLE, // create Role
                ProjectType.CATEGORY_VIEW.VIEW,
                // Role
                RoleType.CATEGORY_EDIT.EDIT, RoleType.CATEGORY_EDIT.ADD_DEFAULT_USER_CLASS,
                RoleType.CATEGORY_EDIT.ADD_OPERATION, RoleType.CATEGORY_EDIT.ADD_USER,
                RoleType.CATEGORY_EDIT.REMOVE_DEFAULT_USER_CLASS, RoleType.CATEGORY_EDIT.REMOVE_OPERATION,
                RoleType.CATEGORY_EDIT.REMOVE_USER, RoleType.CATEGORY_DELETE.DELETE,
                RoleType.CATEGORY_VIEW.VIEW, RoleType.CATEGORY_ADMIN.ADMIN,
                NewsAppFolderType.CATEGORY_CREATE.CREATE_POST, NewsPostType.CATEGORY_DELETE.DELETE,
                NewsPostType.CATEGORY_EDIT.EDIT });

         // PROJECT_INFO grants only the view operation from ProjectType.CATEGORY_INFO, which
         // PROJECT_ADMIN does not list.
         addCluster(PROJECT_INFO, new Operation[] {
                 ProjectType.CATEGORY_INFO.VIEW
         });
    }

    private static void addDiscussionClusters() {
        // DISCUSSION_ADMIN contains every operation of DISCUSSION_PARTICIPATE and of
        // DISCUSSION_PRIVATE_PARTICIPATE. It adds forum creation, the folder ADMIN operation and
        // forum and topic EDIT. It has no delete operation, public or private, so deletes come
        // only from the two delete clusters.
        addCluster(DISCUSSION_ADMIN, new Operation[] {

        DiscussionAppFolderType.CATEGORY_CREATE.CREATE_FORUM, DiscussionAppFolderType.CATEGORY_VIEW.VIEW,
                DiscussionAppFolderType.CATEGORY_ADMIN.ADMIN,
                // Discussion
                ForumType.CATEGORY_VIEW.VIEW, ForumType.CATEGORY_CREATE.CREATE_TOPIC, ForumType.CATEGORY_EDIT.EDIT,
                TopicType.CATEGORY_VIEW.VIEW, TopicType.CATEGORY_CREATE.CREATE_POST,
                TopicType.CATEGORY_EDIT.EDIT, PostType.CATEGORY_VIEW.VIEW,
                PostType.CATEGORY_EDIT.EDIT,

                DiscussionAppFolderType.CATEGORY_VIEW.VIEW_PRIVATE_FOLDER_FORUM, ForumType.CATEGORY_VIEW.VIEW_PRIVATE_FORUM,
                TopicType.CATEGORY_VIEW.VIEW_PRIVATE_TOPIC, PostType.CATEGORY_VIEW.VIEW_PRIVATE_POST,
                PostType.CATEGORY_EDIT.EDIT_PRIVATE_POST, TopicType.CATEGORY_EDIT.EDIT_PRIVATE_TOPIC,
                ForumType.CATEGORY_CREATE.CREATE_PRIVATE_TOPIC, TopicType.CATEGORY_CREATE.CREATE_PRIVATE_POST});

        // The public view chain covers folder, forum, topic and post. DISCUSSION_DELETE and
        // DISCUSSION_PARTICIPATE repeat all four of these operations.
        addCluster(DISCUSSION_VIEW, new Operation[] { DiscussionAppFolderType.CATEGORY_VIEW.VIEW,
                ForumType.CATEGORY_VIEW.VIEW, TopicType.CATEGORY_VIEW.VIEW, PostType.CATEGORY_VIEW.VIEW });

        // Deletes forums, topics and posts on top of the view chain; the app folder has no delete
        // here.
        addCluster(DISCUSSION_DELETE, new Operation[] { DiscussionAppFolderType.CATEGORY_VIEW.VIEW,
                ForumType.CATEGORY_VIEW.VIEW, TopicType.CATEGORY_VIEW.VIEW, PostType.CATEGORY_VIEW.VIEW,

                ForumType.CATEGORY_DELETE.DELETE, TopicType.CATEGORY_DELETE.DELETE,
                PostType.CATEGORY_DELETE.DELETE });

        // Participants can create topics and posts and edit posts but, unlike DISCUSSION_ADMIN,
        // cannot edit topics.
        addCluster(DISCUSSION_PARTICIPATE, new Operation[] { DiscussionAppFolderType.CATEGORY_VIEW.VIEW,
                ForumType.CATEGORY_VIEW.VIEW, ForumType.CATEGORY_CREATE.CREATE_TOPIC, TopicType.CATEGORY_VIEW.VIEW,
                TopicType.CATEGORY_CREATE.CREATE_POST, PostType.CATEGORY_VIEW.VIEW, PostType.CATEGORY_EDIT.EDIT });
        // Private viewing pairs the public folder VIEW with the private forum, topic and post
        // views. It does not include the public forum, topic or post VIEW, so those come only from
        // another cluster.
        addCluster(DISCUSSION_PRIVATE_VIEW, new Operation[] {
                DiscussionAppFolderType.CATEGORY_VIEW.VIEW_PRIVATE_FOLDER_FORUM, 
                DiscussionAppFolderType.CATEGORY_VIEW.VIEW,
                ForumType.CATEGORY_VIEW.VIEW_PRIVATE_FORUM,
                TopicType.CATEGORY_VIEW.VIEW_PRIVATE_TOPIC,
                PostType.CATEGORY_VIEW.VIEW_PRIVATE_POST });

        // The private view set from DISCUSSION_PRIVATE_VIEW plus private deletes of forum, topic
        // and post.
        addCluster(DISCUSSION_PRIVATE_DELETE, new Operation[] { 
                DiscussionAppFolderType.CATEGORY_VIEW.VIEW_PRIVATE_FOLDER_FORUM, 
                DiscussionAppFolderType.CATEGORY_VIEW.VIEW,
                ForumType.CATEGORY_VIEW.VIEW_PRIVATE_FORUM,
                TopicType.CATEGORY_VIEW.VIEW_PRIVATE_TOPIC,
                PostType.CATEGORY_VIEW.VIEW_PRIVATE_POST,

                ForumType.CATEGORY_DELETE.DELETE_PRIVATE_FORUM, 
                TopicType.CATEGORY_DELETE.DELETE_PRIVATE_TOPIC,
                PostType.CATEGORY_DELETE.DELETE_PRIVATE_POST });

        // Adds private topic and post creation and private post and topic edits to the private
        // view set.
        addCluster(DISCUSSION_PRIVATE_PARTICIPATE, new Operation[] {
                DiscussionAppFolderType.CATEGORY_VIEW.VIEW_PRIVATE_FOLDER_FORUM,
                DiscussionAppFolderType.CATEGORY_VIEW.VIEW,
                ForumType.CATEGORY_VIEW.VIEW_PRIVATE_FORUM,
                ForumType.CATEGORY_CREATE.CREATE_PRIVATE_TOPIC,
                TopicType.CATEGORY_VIEW.VIEW_PRIVATE_TOPIC,
                TopicType.CATEGORY_CREATE.CREATE_PRIVATE_POST,
                PostType.CATEGORY_VIEW.VIEW_PRIVATE_POST,
                PostType.CATEGORY_EDIT.EDIT_PRIVATE_POST,
                TopicType.CATEGORY_EDIT.EDIT_PRIVATE_TOPIC
         });
    }

    private static void addDocmanClusters() {
        // The DOCMAN_VIEW call further down replaces this entry and adds DocumentAppFolderType
        // VIEW. Both operations here also appear there, so the string set ends up the same either
        // way.
        addCluster(DOCMAN_VIEW, new Operation[] {

        DocumentFolderType.CATEGORY_VIEW.VIEW, DocumentType.CATEGORY_VIEW.VIEW });

        // DOCMAN_ADMIN covers folder administration, creation of folders and documents, folder and
        // document edits, and FORCE_UNLOCK. It has no delete operation on documents or folders.
        addCluster(DOCMAN_ADMIN, new Operation[] {

        DocumentAppFolderType.CATEGORY_VIEW.VIEW,
                // Doc Folder
                DocumentFolderType.CATEGORY_ADMIN.ADMIN, DocumentFolderType.CATEGORY_CREATE.CREATE_DOCUMENT_FOLDER,
                DocumentFolderType.CATEGORY_CREATE.CREATE_DOCUMENT, DocumentFolderType.CATEGORY_EDIT.EDIT,
                DocumentFolderType.CATEGORY_VIEW.VIEW,
                // Doc
                DocumentType.CATEGORY_ADMIN.FORCE_UNLOCK, DocumentType.CATEGORY_EDIT.EDIT,
                DocumentType.CATEGORY_VIEW.VIEW });

        // Each document cluster starts with the same three views (app folder, folder, document)
        // and adds one capability: here, document creation only, without folder creation.
        addCluster(DOCMAN_CREATE, new Operation[] { DocumentAppFolderType.CATEGORY_VIEW.VIEW,
                DocumentFolderType.CATEGORY_VIEW.VIEW, DocumentType.CATEGORY_VIEW.VIEW,
                DocumentFolderType.CATEGORY_CREATE.CREATE_DOCUMENT });

        addCluster(DOCMAN_EDIT, new Operation[] { DocumentAppFolderType.CATEGORY_VIEW.VIEW,
                DocumentFolderType.CATEGORY_VIEW.VIEW, DocumentType.CATEGORY_VIEW.VIEW,
                DocumentType.CATEGORY_EDIT.EDIT });

        // Replaces the DOCMAN_VIEW array registered at the top of this method, so
        // getClusterOperations(DOCMAN_VIEW) returns these three operations.
        addCluster(DOCMAN_VIEW, new Operation[] { DocumentAppFolderType.CATEGORY_VIEW.VIEW,
                DocumentFolderType.CATEGORY_VIEW.VIEW, DocumentType.CATEGORY_VIEW.VIEW });

        // Deletes documents only; folder deletion needs DOCMAN_FOLDER_DELETE.
        addCluster(DOCMAN_DELETE, new Operation[] { DocumentAppFolderType.CATEGORY_VIEW.VIEW,
                DocumentFolderType.CATEGORY_VIEW.VIEW, DocumentType.CATEGORY_VIEW.VIEW,

                DocumentType.CATEGORY_DELETE.DELETE });

    }

    /**
     * Each folder cluster extends its document counterpart. Create adds folder creation to
     * document creation, edit adds folder EDIT to document EDIT, and delete adds folder DELETE to
     * document DELETE.
     */
    private static void addDocmanFolderClusters() {

        /** ****Document Folder *************** */

        addCluster(DOCMAN_FOLDER_CREATE, new Operation[] { DocumentAppFolderType.CATEGORY_VIEW.VIEW,
                DocumentFolderType.CATEGORY_VIEW.VIEW, DocumentType.CATEGORY_VIEW.VIEW,
                DocumentFolderType.CATEGORY_CREATE.CREATE_DOCUMENT,
                DocumentFolderType.CATEGORY_CREATE.CREATE_DOCUMENT_FOLDER });

        addCluster(DOCMAN_FOLDER_EDIT, new Operation[] { DocumentAppFolderType.CATEGORY_VIEW.VIEW,
                DocumentFolderType.CATEGORY_VIEW.VIEW, DocumentType.CATEGORY_VIEW.VIEW,
                DocumentType.CATEGORY_EDIT.EDIT, DocumentFolderType.CATEGORY_EDIT.EDIT });

        addCluster(DOCMAN_FOLDER_DELETE, new Operation[] { DocumentAppFolderType.CATEGORY_VIEW.VIEW,
                DocumentFolderType.CATEGORY_VIEW.VIEW, DocumentType.CATEGORY_VIEW.VIEW,
                DocumentFolderType.CATEGORY_DELETE.DELETE, DocumentType.CATEGORY_DELETE.DELETE });
    }

    private static void addFrsClusters() {
        // FRS_ADMIN spans the app-folder, package, release and file levels with create, edit and
        // view, but no delete. FRS_CREATE is FRS_ADMIN without package creation and package EDIT.
        addCluster(FRS_ADMIN, new Operation[] {
                FrsAppFolderType.CATEGORY_CREATE.CREATE_PACKAGE, FrsAppFolderType.CATEGORY_VIEW.VIEW,

                PackageType.CATEGORY_CREATE.CREATE_RELEASE, PackageType.CATEGORY_EDIT.EDIT,
                PackageType.CATEGORY_VIEW.VIEW,

                ReleaseType.CATEGORY_CREATE.CREATE_FRS_FILE, ReleaseType.CATEGORY_EDIT.EDIT,
                ReleaseType.CATEGORY_VIEW.VIEW, FrsFileType.CATEGORY_EDIT.EDIT, FrsFileType.CATEGORY_VIEW.VIEW });

        addCluster(FRS_CREATE, new Operation[] {
                FrsAppFolderType.CATEGORY_VIEW.VIEW, PackageType.CATEGORY_VIEW.VIEW,
                PackageType.CATEGORY_CREATE.CREATE_RELEASE, ReleaseType.CATEGORY_CREATE.CREATE_FRS_FILE,
                ReleaseType.CATEGORY_EDIT.EDIT, ReleaseType.CATEGORY_VIEW.VIEW, FrsFileType.CATEGORY_EDIT.EDIT,
                FrsFileType.CATEGORY_VIEW.VIEW });

        // The four-level view chain for releases; TRACKER_ADMIN and PAGE_ADMIN list the same four
        // operations.
        addCluster(FRS_VIEW, new Operation[] {
                FrsAppFolderType.CATEGORY_VIEW.VIEW, PackageType.CATEGORY_VIEW.VIEW, ReleaseType.CATEGORY_VIEW.VIEW,
                FrsFileType.CATEGORY_VIEW.VIEW });

        // Deletes at the package, release and file levels on top of the view chain.
        addCluster(FRS_DELETE, new Operation[] {
                FrsAppFolderType.CATEGORY_VIEW.VIEW, PackageType.CATEGORY_VIEW.VIEW, ReleaseType.CATEGORY_VIEW.VIEW,
                FrsFileType.CATEGORY_VIEW.VIEW,

                PackageType.CATEGORY_DELETE.DELETE, ReleaseType.CATEGORY_DELETE.DELETE,
                FrsFileType.CATEGORY_DELETE.DELETE });

    }

    /**
     * Every SCM cluster lists app-folder VIEW, repository VIEW and commit VIEW, and they differ in
     * RBAC, ACCESS, EDIT, DELETE and FGP. SCM_ADMIN adds repository creation, EDIT, ACCESS and
     * RBAC plus commit EDIT, but not DELETE or FGP.
     */
    private static void addScmClusters() {
        /***********************************************************************************************
         * SCM
         *                    
         */

        addCluster(SCM_ADMIN, new Operation[] {
                ScmAppFolderType.CATEGORY_CREATE.CREATE_REPOSITORY,
                ScmAppFolderType.CATEGORY_VIEW.VIEW,

                RepositoryType.CATEGORY_VIEW.RBAC,
                RepositoryType.CATEGORY_EDIT.EDIT, // Repository
                RepositoryType.CATEGORY_USE.ACCESS,
                RepositoryType.CATEGORY_VIEW.VIEW,

                CommitType.CATEGORY_EDIT.EDIT, CommitType.CATEGORY_VIEW.VIEW // Commit
        });

        // Differs from SCM_VIEW only by repository ACCESS. It grants no commit EDIT, which only
        // SCM_ADMIN lists.
        addCluster(SCM_COMMIT, new Operation[] {

                ScmAppFolderType.CATEGORY_VIEW.VIEW,

                RepositoryType.CATEGORY_VIEW.RBAC, RepositoryType.CATEGORY_USE.ACCESS,
                RepositoryType.CATEGORY_VIEW.VIEW,

                CommitType.CATEGORY_VIEW.VIEW // Commit
        });

        // Read-only access: repository RBAC and VIEW plus commit VIEW under the app folder.
        addCluster(SCM_VIEW, new Operation[] {
                ScmAppFolderType.CATEGORY_VIEW.VIEW,
                RepositoryType.CATEGORY_VIEW.RBAC,
                RepositoryType.CATEGORY_VIEW.VIEW,
                CommitType.CATEGORY_VIEW.VIEW // Commit
        });

        // SCM_VIEW plus repository DELETE; no other SCM cluster includes DELETE.
        addCluster(SCM_DELETE, new Operation[] {
                ScmAppFolderType.CATEGORY_VIEW.VIEW,
                RepositoryType.CATEGORY_VIEW.RBAC,
                RepositoryType.CATEGORY_VIEW.VIEW,
                CommitType.CATEGORY_VIEW.VIEW, // Commit

                RepositoryType.CATEGORY_DELETE.DELETE // Repository delete

        });

        // Grants FGP with app-folder, repository and commit VIEW, without the RBAC operation that
        // SCM_VIEW carries and without ACCESS.
        addCluster(SCM_FGP, new Operation[] {

                ScmAppFolderType.CATEGORY_VIEW.VIEW,
                RepositoryType.CATEGORY_VIEW.VIEW,

                RepositoryType.CATEGORY_FGP.FGP,

                CommitType.CATEGORY_VIEW.VIEW // Commit
        });

    }

    /**
     * TASKMGR_ADMIN holds root task-group creation, task-group and task creation, group and task
     * edits, the folder ADMIN and ADMINISTER_CHANGE, but no delete. Only TASKMGR_DELETE removes
     * task groups and tasks.
     */
    private static void addTaskMgrClusters() {

        /***********************************************************************************************
         * Task Mgr
         *                    
         */

        addCluster(TASKMGR_ADMIN, new Operation[] {

                TaskAppFolderType.CATEGORY_VIEW.VIEW,
                TaskAppFolderType.CATEGORY_CREATE.CREATE_ROOT_TASK_GROUP,// Task
                TaskAppFolderType.CATEGORY_ADMIN.ADMIN,

                TaskGroupType.CATEGORY_CREATE.CREATE_TASK_GROUP, TaskGroupType.CATEGORY_EDIT.EDIT,
                TaskGroupType.CATEGORY_VIEW.VIEW, // Task Group
                TaskGroupType.CATEGORY_CREATE.CREATE_TASK,

                TaskType.CATEGORY_EDIT.EDIT, TaskType.CATEGORY_VIEW.VIEW, // Task
                TaskType.CATEGORY_EDIT.ADMINISTER_CHANGE });

        // Task creation inside a task group, without task EDIT; editing needs TASKMGR_EDIT or
        // TASKMGR_ADMIN.
        addCluster(TASKMGR_CREATE, new Operation[] {

                TaskAppFolderType.CATEGORY_VIEW.VIEW,

                TaskGroupType.CATEGORY_VIEW.VIEW, TaskGroupType.CATEGORY_CREATE.CREATE_TASK,// Task
                TaskType.CATEGORY_VIEW.VIEW });

        // Task edits only; task groups stay view-only here.
        addCluster(TASKMGR_EDIT, new Operation[] {
                TaskAppFolderType.CATEGORY_VIEW.VIEW,

                TaskGroupType.CATEGORY_VIEW.VIEW,

                TaskType.CATEGORY_EDIT.EDIT, TaskType.CATEGORY_VIEW.VIEW });

        addCluster(TASKMGR_VIEW, new Operation[] {

                TaskAppFolderType.CATEGORY_VIEW.VIEW,

                TaskGroupType.CATEGORY_VIEW.VIEW,

                TaskType.CATEGORY_VIEW.VIEW, });

        // Deletes both task groups and tasks on top of the three views.
        addCluster(TASKMGR_DELETE, new Operation[] {

                TaskAppFolderType.CATEGORY_VIEW.VIEW,

                TaskGroupType.CATEGORY_VIEW.VIEW, TaskType.CATEGORY_VIEW.VIEW,

                TaskGroupType.CATEGORY_DELETE.DELETE, TaskType.CATEGORY_DELETE.DELETE });

    }

    /**
     * TRACKER_ADMIN covers tracker-app and tracker administration, tracker creation, artifact
     * creation, tracker and artifact edits, and the same four release view operations as FRS_VIEW.
     * Deletes stay in TRACKER_DELETE.
     */
    private static void addTrackerClusters() {

        /***********************************************************************************************
         * Tracker
         *                    
         */

        addCluster(TRACKER_ADMIN, new Operation[] {
                TrackerAppFolderType.CATEGORY_ADMIN.ADMIN,
                TrackerAppFolderType.CATEGORY_CREATE.CREATE_TRACKER, // Tracker APp
                TrackerAppFolderType.CATEGORY_VIEW.VIEW,
                TrackerType.CATEGORY_ADMIN.ADMIN,
                TrackerType.CATEGORY_CREATE.CREATE_ARTIFACT, // Tracker
                TrackerType.CATEGORY_EDIT.EDIT, TrackerType.CATEGORY_VIEW.VIEW,
                ArtifactType.CATEGORY_EDIT.EDIT, ArtifactType.CATEGORY_VIEW.VIEW,
                FrsAppFolderType.CATEGORY_VIEW.VIEW,
                PackageType.CATEGORY_VIEW.VIEW,
                ReleaseType.CATEGORY_VIEW.VIEW,
                FrsFileType.CATEGORY_VIEW.VIEW
        });

        // Artifact creation without artifact EDIT.
        addCluster(TRACKER_CREATE, new Operation[] {

                TrackerAppFolderType.CATEGORY_VIEW.VIEW, TrackerType.CATEGORY_VIEW.VIEW,
                TrackerType.CATEGORY_CREATE.CREATE_ARTIFACT, ArtifactType.CATEGORY_VIEW.VIEW });

        // Artifact edits only; the tracker itself stays view-only.
        addCluster(TRACKER_EDIT, new Operation[] {

                TrackerAppFolderType.CATEGORY_VIEW.VIEW, TrackerType.CATEGORY_VIEW.VIEW,
                ArtifactType.CATEGORY_VIEW.VIEW, ArtifactType.CATEGORY_EDIT.EDIT });

        addCluster(TRACKER_VIEW, new Operation[] {

                TrackerAppFolderType.CATEGORY_VIEW.VIEW, TrackerType.CATEGORY_VIEW.VIEW,
                ArtifactType.CATEGORY_VIEW.VIEW, });

        // Deletes trackers and artifacts on top of the three views.
        addCluster(TRACKER_DELETE, new Operation[] {

                TrackerAppFolderType.CATEGORY_VIEW.VIEW, TrackerType.CATEGORY_VIEW.VIEW,
                ArtifactType.CATEGORY_VIEW.VIEW,

                TrackerType.CATEGORY_DELETE.DELETE, ArtifactType.CATEGORY_DELETE.DELETE });

    }

    /**
     * WIKI_ADMIN is WIKI_CREATE plus wiki page ADMIN. Page deletion is only in WIKI_DELETE.
     */
    private static void addWikiClusters() {

        /***********************************************************************************************
         * Wiki
         *                    
         */

        addCluster(WIKI_ADMIN, new Operation[] {
                /* Wiki Page */
                WikiPageType.CATEGORY_VIEW.VIEW, WikiPageType.CATEGORY_EDIT.EDIT,
                /* Wiki Apps */
                WikiAppFolderType.CATEGORY_CREATE.CREATE_WIKI_PAGE,
                WikiAppFolderType.CATEGORY_VIEW.VIEW, WikiPageType.CATEGORY_ADMIN.ADMIN });

        addCluster(WIKI_CREATE, new Operation[] {
                WikiPageType.CATEGORY_VIEW.VIEW, WikiAppFolderType.CATEGORY_CREATE.CREATE_WIKI_PAGE,
                WikiPageType.CATEGORY_EDIT.EDIT, WikiAppFolderType.CATEGORY_VIEW.VIEW });

        addCluster(WIKI_VIEW, new Operation[] {
                WikiPageType.CATEGORY_VIEW.VIEW, WikiAppFolderType.CATEGORY_VIEW.VIEW });

         // WIKI_VIEW plus wiki page DELETE.
         addCluster(WIKI_DELETE, new Operation[] {
                WikiPageType.CATEGORY_VIEW.VIEW, WikiAppFolderType.CATEGORY_VIEW.VIEW,
                WikiPageType.CATEGORY_DELETE.DELETE });

    }

    private static void addPlanningFolderClusters() {
        // Unlike most clusters here, the planning clusters bundle no view operation. RANK belongs
        // to the admin category, and PLANNING_ADMIN contains the single operation of
        // PLANNING_RANK.
        addCluster(PLANNING_ADMIN, new Operation[] {PlanningAppFolderType.CATEGORY_ADMIN.ADMIN,
                                                    PlanningAppFolderType.CATEGORY_ADMIN.RANK  });
        addCluster(PLANNING_RANK, new Operation[] {PlanningAppFolderType.CATEGORY_ADMIN.RANK });
        addCluster(PLANNING_DELETE, new Operation[] {PlanningAppFolderType.CATEGORY_DELETE.DELETE });
    }

    private static void addDatamartFolderClusters() {
        // A single-operation cluster; PAGE_ADMIN also includes this VIEW.
        addCluster(DATAMART_VIEW, new Operation[] {DatamartAppFolderType.CATEGORY_VIEW.VIEW });
    }
    
    private static void addPkgmgmtFolderClusters() {
        // Each package-management admin cluster pairs ADMIN with VIEW on the same type, and each
        // view cluster holds that VIEW alone.
        addCluster(PKGMGMT_ENV_ADMIN, new Operation[] {EnvironmentType.CATEGORY_ADMIN.ADMIN,
                                                       EnvironmentType.CATEGORY_VIEW.VIEW});
        addCluster(PKGMGMT_ENV_VIEW, new Operation[] {EnvironmentType.CATEGORY_VIEW.VIEW });
        addCluster(PKGMGMT_APPLN_ADMIN, new Operation[] {ApplicationType.CATEGORY_ADMIN.ADMIN,
                                                         ApplicationType.CATEGORY_VIEW.VIEW});
        addCluster(PKGMGMT_APPLN_VIEW, new Operation[] {ApplicationType.CATEGORY_VIEW.VIEW});
        // Besides ADMIN and VIEW on the package type, this cluster adds ApplicationType VIEW,
        // which PKGMGMT_PKG_VIEW does not carry.
        addCluster(PKGMGMT_PKG_ADMIN, new Operation[] {ApplicationType.CATEGORY_VIEW.VIEW,
                                                       ApplPackageType.CATEGORY_ADMIN.ADMIN,
                                                       ApplPackageType.CATEGORY_VIEW.VIEW});
        addCluster(PKGMGMT_PKG_VIEW, new Operation[] {ApplPackageType.CATEGORY_VIEW.VIEW});
    }
    
    private static void addPceClusters() {
        // PAGE_ADMIN combines page-app and page creation, component creation, and page and HTML
        // edits with every operation of TRACKER_VIEW, the later DOCMAN_VIEW, TASKMGR_VIEW,
        // SCM_VIEW, DISCUSSION_VIEW, FRS_VIEW, WIKI_VIEW and DATAMART_VIEW. It includes no page or
        // component delete and no private discussion view.
        addCluster(PAGE_ADMIN, new Operation[] {

        /* Page Folder */
        PageAppFolderType.CATEGORY_VIEW.VIEW, // Page App
                PageAppFolderType.CATEGORY_CREATE.CREATE_PAGE,

                /* Simple Page */
                PageType.CATEGORY_CREATE.CREATE_PAGE, // Simple Page
                PageType.CATEGORY_VIEW.VIEW,
                PageType.CATEGORY_CREATE.CREATE_PAGE_COMPONENT, // Component
                PageType.CATEGORY_EDIT.EDIT_PAGE,
                
                /* Page Components */
                PageComponentType.CATEGORY_VIEW.VIEW,
                
                /* HTML Page */
                PageType.CATEGORY_EDIT.EDIT_HTML, // HTML Page

                /* Tracker Folder */
                TrackerAppFolderType.CATEGORY_VIEW.VIEW, // Tracker App
                TrackerType.CATEGORY_VIEW.VIEW,
                ArtifactType.CATEGORY_VIEW.VIEW, // Tracker

                /* Document Folders */
                DocumentAppFolderType.CATEGORY_VIEW.VIEW, // Doc App
                DocumentFolderType.CATEGORY_VIEW.VIEW,
                DocumentType.CATEGORY_VIEW.VIEW,

                /* Task Folders */
                TaskAppFolderType.CATEGORY_VIEW.VIEW, // Task
                TaskGroupType.CATEGORY_VIEW.VIEW,
                TaskType.CATEGORY_VIEW.VIEW ,// Task

                /* SCM */
                ScmAppFolderType.CATEGORY_VIEW.VIEW, // App
                RepositoryType.CATEGORY_VIEW.VIEW,
                RepositoryType.CATEGORY_VIEW.RBAC,
                CommitType.CATEGORY_VIEW.VIEW,

                /* Discussion */
                DiscussionAppFolderType.CATEGORY_VIEW.VIEW,
                ForumType.CATEGORY_VIEW.VIEW,
                TopicType.CATEGORY_VIEW.VIEW,
                PostType.CATEGORY_VIEW.VIEW,

                /* Releases */
                FrsAppFolderType.CATEGORY_VIEW.VIEW, // App
                PackageType.CATEGORY_VIEW.VIEW,
                ReleaseType.CATEGORY_VIEW.VIEW,
                FrsFileType.CATEGORY_VIEW.VIEW,

                WikiPageType.CATEGORY_VIEW.VIEW, // Wiki Page
                WikiAppFolderType.CATEGORY_VIEW.VIEW, // Wiki App
                DatamartAppFolderType.CATEGORY_VIEW.VIEW
        });

        // PAGE_VIEW and HTML_EDIT are both contained in PAGE_ADMIN.
        addCluster(PAGE_VIEW, new Operation[] { PageAppFolderType.CATEGORY_VIEW.VIEW, PageType.CATEGORY_VIEW.VIEW });

        // Deletion at both levels: the app folder's DELETE_PAGE and the page type's DELETE_PAGE
        // and DELETE_PAGE_COMPONENT. PAGE_ADMIN holds none of these.
        addCluster(PAGE_DELETE, new Operation[] { PageAppFolderType.CATEGORY_VIEW.VIEW, PageType.CATEGORY_VIEW.VIEW,

                PageAppFolderType.CATEGORY_DELETE.DELETE_PAGE,
                /* Simple Page */
                PageType.CATEGORY_DELETE.DELETE_PAGE, PageType.CATEGORY_DELETE.DELETE_PAGE_COMPONENT

        });

        // EDIT_HTML with the two page views, without EDIT_PAGE or component creation.
        addCluster(HTML_EDIT, new Operation[] { PageType.CATEGORY_EDIT.EDIT_HTML, PageAppFolderType.CATEGORY_VIEW.VIEW,
                PageType.CATEGORY_VIEW.VIEW });

    }

    private static void addIntegrationClusters() {
        // Both integration clusters share VIEW and LIST and add one area's view and edit
        // operations: SCM here, SWLA below.
        addCluster(INTEGRATION_SCM_ADMIN, new Operation[]{
                IntegrationType.CATEGORY_VIEW.VIEW,
                IntegrationType.CATEGORY_VIEW.LIST,
                IntegrationType.CATEGORY_VIEW.VIEW_SCM,
                IntegrationType.CATEGORY_EDIT.EDIT_SCM
        });
        addCluster(INTEGRATION_SWLA_ADMIN, new Operation[]{
                IntegrationType.CATEGORY_VIEW.VIEW,
                IntegrationType.CATEGORY_VIEW.LIST,
                IntegrationType.CATEGORY_VIEW.VIEW_SWLA,
                IntegrationType.CATEGORY_EDIT.EDIT_SWLA
        });
    }
    private static void addPluggableClusters() {
    }

    /**
     * Classifies by prefix only, not by registration. For example, "sitewide_role_view" and an
     * unregistered "sitewide_x" both give true, while "project_admin" gives false. A null name
     * throws NullPointerException.
     */
    public static boolean isSiteAdministrationCluster(String clustername) {
        return clustername.startsWith("sitewide_");
    }

    /**
     * Returns the registered array itself rather than a copy, so changes to its elements are seen
     * by later lookups but not reflected in the string set. An unknown name throws
     * NoSuchOperationClusterException, as does null unless a null name was registered. A name
     * registered with a null array returns null.
     */
    public static Operation[] getClusterOperations(String clustername) throws NoSuchOperationClusterException {
        if (smOperationMap.containsKey(clustername)) {
            return smOperationMap.get(clustername);
        }
        throw new NoSuchOperationClusterException();
    }
}
