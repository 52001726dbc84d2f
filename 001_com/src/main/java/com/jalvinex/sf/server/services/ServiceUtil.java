package com.jalvinex.sf.server.services;

import com.galroto.ctf.access.service.AccessControlService;
import com.galroto.ctf.applicationexport.service.ApplicationExportService;
import com.galroto.ctf.applicationregistry.service.ApplicationRegistryService;
import com.galroto.ctf.artifactsview.service.TeamArtifactsViewPreferenceService;
import com.galroto.ctf.attachment.service.AttachmentService;
import com.galroto.ctf.auditing.service.AuditingService;
import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.cache.service.CacheService;
import com.galroto.ctf.categorization.service.CategorizationService;
import com.galroto.ctf.change.service.ChangeApprovalService;
import com.galroto.ctf.chart.service.ChartService;
import com.galroto.ctf.cluster.ServerStateService;
import com.galroto.ctf.codesearch.service.CodeSearchService;
import com.galroto.ctf.comment.service.CommentService;
import com.galroto.ctf.configuration.service.AppConfigurationService;
import com.galroto.ctf.core.service.CoreService;
import com.galroto.ctf.customizations.service.CustomizationCacheService;
import com.galroto.ctf.customizations.service.CustomizationService;
import com.galroto.ctf.dashboard.service.DashboardService;
import com.galroto.ctf.datamart.service.DatamartService;
import com.galroto.ctf.deployment.service.DeploymentService;
import com.galroto.ctf.discussion.service.DiscussionService;
import com.galroto.ctf.document.service.DocumentService;
import com.galroto.ctf.etl.service.EtlService;
import com.galroto.ctf.event.custom.service.CustomEventHandlerService;
import com.galroto.ctf.event.service.EventService;
import com.galroto.ctf.event2.custom.service.CustomEvent2Service;
import com.galroto.ctf.event2.service.Event2Service;
import com.galroto.ctf.eventfacade.service.EventFacadeService;
import com.galroto.ctf.field.service.FieldService;
import com.galroto.ctf.field.service.FolderLayoutService;
import com.galroto.ctf.filestorage.service.FileStorageService;
import com.galroto.ctf.frs.service.FrsService;
import com.galroto.ctf.group.service.GroupService;
import com.galroto.ctf.integration.service.IntegrationService;
import com.galroto.ctf.integrationdata.service.IntegrationDataService;
import com.galroto.ctf.kanbanboard.service.KanbanboardService;
import com.galroto.ctf.linkedapplication.service.LinkedApplicationService;
import com.galroto.ctf.messaging.service.MessagingService;
import com.galroto.ctf.monitoring.service.MonitoringService;
import com.galroto.ctf.news.service.NewsService;
import com.galroto.ctf.oauth.service.OAuthConfigService;
import com.galroto.ctf.page.service.PageService;
import com.galroto.ctf.planning.service.PlanningFolderService;
import com.galroto.ctf.pluggable.service.PluggableService;
import com.galroto.ctf.rbac.service.RBACService;
import com.galroto.ctf.registry.service.RegistryService;
import com.galroto.ctf.relationship.service.RelationshipService;
import com.galroto.ctf.releasemanagement.service.ApplPackageService;
import com.galroto.ctf.releasemanagement.service.EnvironmentService;
import com.galroto.ctf.releasemanagement.service.RelMgmtApplicationService;
import com.galroto.ctf.report.service.ReportService;
import com.galroto.ctf.reporting.service.ReportingService;
import com.galroto.ctf.request.service.RequestApprovalService;
import com.galroto.ctf.scheduler.service.SchedulerService;
import com.galroto.ctf.scm.service.ScmService;
import com.galroto.ctf.search.service.SearchService;
import com.galroto.ctf.simbel.service.SimbelService;
import com.galroto.ctf.statistics.service.StatisticsService;
import com.galroto.ctf.storedmessage.service.StoredMessageService;
import com.galroto.ctf.tag.service.TagService;
import com.galroto.ctf.task.service.TaskService;
import com.galroto.ctf.taskboard.service.TaskboardService;
import com.galroto.ctf.team.service.TeamService;
import com.galroto.ctf.template.service.TemplateService;
import com.galroto.ctf.testsupport.service.TestSupportService;
import com.galroto.ctf.tracker.service.TrackerService;
import com.galroto.ctf.user.service.UserService;
import com.galroto.ctf.uservault.service.UserVaultService;
import com.galroto.ctf.wiki.service.WikiService;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * An helper class that makes it simple to grab remote
 * references of the core EJB instances.  Calling
 * getXXXService() methods will grab the necessary classes
 * for calling the EJB methods.
 *
 */
public class ServiceUtil
{
    /**
     * Created at most once and kept for the life of the class. It is read and written only inside
     * the synchronized getInitialContext, so every lookup shares this one context.
     */
    private static Context mContext = null;
    /**
     * Raw map from full JNDI name to the looked-up reference. ConcurrentHashMap rejects null keys
     * and values, so a null jndiName or a lookup that returned null would throw
     * NullPointerException here instead of being cached. Entries are never removed, so the first
     * reference found for a name is reused for all later calls.
     */
    private static Map serviceCache = new ConcurrentHashMap();

    /**
     * Get the reference to the MessagingService instance
     */
    public static MessagingService getMessagingService()
    {
        // Every name follows java:global/<application>/<module>/<bean>!<fully qualified
        // interface>. Here that is application teamforge, module core, bean MessagingServiceImpl
        // and view com.galroto.ctf.messaging.service.MessagingService. The whole string is also
        // the cache key, so two spellings of one binding would be looked up and cached separately.
        return (MessagingService) lookupService("java:global/teamforge/core/MessagingServiceImpl!com.galroto.ctf.messaging.service.MessagingService");
    }


    /**
     * Get the reference to the RelationshipService instance
     */
    public static RelationshipService getRelationshipService()
    {
        return (RelationshipService) lookupService("java:global/teamforge/core/RelationshipServiceImpl!com.galroto.ctf.relationship.service.RelationshipService");
    }

    /**
     * Get the reference to the GroupService instance
     */
    public static GroupService getGroupService()
    {
        return (GroupService) lookupService("java:global/teamforge/core/GroupServiceImpl!com.galroto.ctf.group.service.GroupService");
    }

    /**
     * Get the reference to the RBACService instance
     */
    public static RBACService getRBACService()
    {
        return (RBACService) lookupService("java:global/teamforge/core/RBACServiceImpl!com.galroto.ctf.rbac.service.RBACService");
    }

    /**
     * Get the reference to the DeploymentService instance
     */
    public static DeploymentService getDeploymentService()
    {
        return (DeploymentService) lookupService("java:global/teamforge/core/DeploymentServiceImpl!com.galroto.ctf.deployment.service.DeploymentService");
    }

    /**
     * Get the reference to the DocumentService instance
     */
    public static DocumentService getDocumentService()
    {
        // The module segment varies by service: document here, core, tracker, team and others
        // elsewhere. It must match the module the bean is actually deployed in, or the lookup
        // fails with SfSystemException.
        return (DocumentService) lookupService("java:global/teamforge/document/DocumentServiceImpl!com.galroto.ctf.document.service.DocumentService");
    }

    /**
     * Get the reference to the TaskService instance
     */
    public static TaskService getTaskService()
    {
        return (TaskService) lookupService("java:global/teamforge/task/TaskServiceImpl!com.galroto.ctf.task.service.TaskService");
    }

    /**
     * Get the reference to the IntegrationService instance
     */
    public static IntegrationService getIntegrationService()
    {
        return (IntegrationService) lookupService("java:global/teamforge/integration/IntegrationServiceImpl!com.galroto.ctf.integration.service.IntegrationService");
    }

    /**
     * Get the reference to the ScmService instance
     */
    public static ScmService getScmService()
    {
        return (ScmService) lookupService("java:global/teamforge/integration/ScmServiceImpl!com.galroto.ctf.scm.service.ScmService");
    }

    /**
     * Get the reference to the FileStorageService instance
     */
    public static FileStorageService getFileStorageService()
    {
        return (FileStorageService) lookupService("java:global/teamforge/core/FileStorageServiceImpl!com.galroto.ctf.filestorage.service.FileStorageService");
    }

    /**
     * Get the reference to the AuditingService instance
     */
    public static AuditingService getAuditingService()
    {
        return (AuditingService) lookupService("java:global/teamforge/core/AuditingServiceImpl!com.galroto.ctf.auditing.service.AuditingService");
    }

    /**
     * Get the reference to the ReportingService instance
     */
    public static ReportingService getReportingService()
    {
        return (ReportingService) lookupService("java:global/teamforge/reports/ReportingServiceImpl!com.galroto.ctf.reporting.service.ReportingService");
    }

    /**
     * Get the reference to the DiscussionService instance
     */
    public static DiscussionService getDiscussionService()
    {
        return (DiscussionService) lookupService("java:global/teamforge/discussion/DiscussionServiceImpl!com.galroto.ctf.discussion.service.DiscussionService");
    }

    /**
     * Get the reference to the DashboardService instance
     */
    public static DashboardService getDashboardService()
    {
        return (DashboardService) lookupService("java:global/teamforge/core/DashboardServiceImpl!com.galroto.ctf.dashboard.service.DashboardService");
    }

    /**
     * Get the reference to the TemplateService instance
     */
    public static TemplateService getTemplateService()
    {
        return (TemplateService) lookupService("java:global/teamforge/core/TemplateServiceImpl!com.galroto.ctf.template.service.TemplateService");
    }

    /**
     * Get the reference to the CodeSearchService instance
     */
    public static CodeSearchService getCodeSearchService()
    {
        return (CodeSearchService) lookupService("java:global/teamforge/integration/CodeSearchServiceImpl!com.galroto.ctf.codesearch.service.CodeSearchService");
    }

    /**
     * Get the reference to the WikiService instance
     */
    public static WikiService getWikiService()
    {
        return (WikiService) lookupService("java:global/teamforge/wiki/WikiServiceImpl!com.galroto.ctf.wiki.service.WikiService");
    }

    /**
     * Get the reference to the CategorizationService instance
     */
    public static CategorizationService getCategorizationService()
    {
        return (CategorizationService) lookupService("java:global/teamforge/core/CategorizationServiceImpl!com.galroto.ctf.categorization.service.CategorizationService");
    }

    /**
     * Get the reference to the PluggableService instance
     */
    public static PluggableService getPluggableService()
    {
        return (PluggableService) lookupService("java:global/teamforge/integrated-application/PluggableServiceImpl!com.galroto.ctf.pluggable.service.PluggableService");
    }

    /**
     * Get the reference to the DatamartService instance
     */
    public static DatamartService getDatamartService()
    {
        return (DatamartService) lookupService("java:global/teamforge/datamart/DatamartServiceImpl!com.galroto.ctf.datamart.service.DatamartService");
    }

    /**
     * Get the reference to the EtlService instance
     */
    public static EtlService getEtlService()
    {
        // The bean is in the tracker module even though the interface package is etl. The module
        // segment follows where the bean is deployed, not the interface package.
        return (EtlService) lookupService("java:global/teamforge/tracker/EtlServiceImpl!com.galroto.ctf.etl.service.EtlService");
    }

    /**
     * Get the reference to the CoreService instance
     */
    public static CoreService getCoreService()
    {
        return (CoreService) lookupService("java:global/teamforge/core/CoreServiceImpl!com.galroto.ctf.core.service.CoreService");
    }

    /**
     * Get the reference to the CacheService instance
     */
    public static CacheService getCacheService()
    {
        return (CacheService) lookupService("java:global/teamforge/core/CacheServiceImpl!com.galroto.ctf.cache.service.CacheService");
    }

    /**
     * Get the reference to the AuthenticationService instance
     */
    public static AuthenticationService getAuthenticationService()
    {
        return (AuthenticationService) lookupService("java:global/teamforge/core/AuthenticationServiceImpl!com.galroto.ctf.authentication.service.AuthenticationService");
    }

    /**
     * Get the reference to the UserService instance
     */
    public static UserService getUserService()
    {
        return (UserService) lookupService("java:global/teamforge/core/UserServiceImpl!com.galroto.ctf.user.service.UserService");
    }

    /**
     * Get the reference to the AccessControlService instance
     */
    public static AccessControlService getAccessControlService()
    {
        return (AccessControlService) lookupService("java:global/teamforge/core/AccessControlServiceImpl!com.galroto.ctf.access.service.AccessControlService");
    }

    /**
     * Get the reference to the TrackerService instance
     */
    public static TrackerService getTrackerService()
    {
        return (TrackerService) lookupService("java:global/teamforge/tracker/TrackerServiceImpl!com.galroto.ctf.tracker.service.TrackerService");
    }

    /**
     * Get the reference to the TeamArtifactsViewPreferenceService instance
     */
    public static TeamArtifactsViewPreferenceService getTeamArtifactsViewPreferenceService()
    {
        return (TeamArtifactsViewPreferenceService) lookupService("java:global/teamforge/team/TeamArtifactsViewPreferenceServiceImpl!com.galroto.ctf.artifactsview.service.TeamArtifactsViewPreferenceService");
    }

    /**
     * Get the reference to the TaskboardService instance
     */
    public static TaskboardService getTaskboardService()
    {
        return (TaskboardService) lookupService("java:global/teamforge/tracker/TaskboardServiceImpl!com.galroto.ctf.taskboard.service.TaskboardService");
    }

    /**
     * Get the reference to the KanbanboardService instance
     */
    public static KanbanboardService getKanbanboardService()
    {
        return (KanbanboardService) lookupService("java:global/teamforge/tracker/KanbanboardServiceImpl!com.galroto.ctf.kanbanboard.service.KanbanboardService");
    }

    /**
     * Get the reference to the OAuthConfigService instance
     */
    public static OAuthConfigService getOAuthConfigService()
    {
        return (OAuthConfigService) lookupService("java:global/teamforge/oauth-idp/OAuthConfigServiceImpl!com.galroto.ctf.oauth.service.OAuthConfigService");
    }

    /**
     * Get the reference to the UserVaultService instance
     */
    public static UserVaultService getUserVaultService()
    {
        return (UserVaultService) lookupService("java:global/teamforge/core/UserVaultServiceImpl!com.galroto.ctf.uservault.service.UserVaultService");
    }
    
    /**
     * Get the reference to the ChartService instance
     */
    public static ChartService getChartService()
    {
        return (ChartService) lookupService("java:global/teamforge/team/ChartServiceImpl!com.galroto.ctf.chart.service.ChartService");
    }
    
    /**
     * Get the reference to the TeamService instance
     */
    public static TeamService getTeamService()
    {
        return (TeamService)lookupService("java:global/teamforge/team/TeamServiceImpl!com.galroto.ctf.team.service.TeamService");
    }
    
    /**
     * Get the reference to the ReportService instance
     */
    public static ReportService getReportService()
    {
        return (ReportService) lookupService("java:global/teamforge/reports/ReportServiceImpl!com.galroto.ctf.report.service.ReportService");
    }
    
    /**
     * Get the reference to the PageService instance
     */
    public static PageService getPageService()
    {
        return (PageService) lookupService("java:global/teamforge/core/PageServiceImpl!com.galroto.ctf.page.service.PageService");
    }
    
    /**
     * Get the reference to the EventFacadeService instance
     */
    public static EventFacadeService getEventFacadeService()
    {
        // The event services (EventFacade, Event, Event2, CustomEvent2, CustomEventHandler) all
        // resolve in the events-impl module. Event and Event2 are separate beans with separate
        // interfaces and cache entries.
        return (EventFacadeService) lookupService("java:global/teamforge/events-impl/EventFacadeServiceImpl!com.galroto.ctf.eventfacade.service.EventFacadeService");
    }
    
    /**
     * Get the reference to the EventService instance
     */
    public static EventService getEventService()
    {
        return (EventService) lookupService("java:global/teamforge/events-impl/EventServiceImpl!com.galroto.ctf.event.service.EventService");
    }
    
    /**
     * Get the reference to the Event2Service instance
     */
    public static Event2Service getEvent2Service()
    {
        return (Event2Service) lookupService("java:global/teamforge/events-impl/Event2ServiceImpl!com.galroto.ctf.event2.service.Event2Service");
    }
    
    /**
     * Get the reference to the CustomEvent2Service instance
     */
    public static CustomEvent2Service getCustomEvent2Service()
    {
        return (CustomEvent2Service) lookupService("java:global/teamforge/events-impl/CustomEvent2ServiceImpl!com.galroto.ctf.event2.custom.service.CustomEvent2Service");
    }
    
    /**
     * Get the reference to the PlanningFolderService instance
     */
    public static PlanningFolderService getPlanningFolderService()
    {
        return (PlanningFolderService) lookupService("java:global/teamforge/tracker/PlanningFolderServiceImpl!com.galroto.ctf.planning.service.PlanningFolderService");
    }
    
    /**
     * Get the reference to the IntegrationDataService instance
     */
    public static IntegrationDataService getIntegrationDataService()
    {
        return (IntegrationDataService) lookupService("java:global/teamforge/integration/IntegrationDataServiceImpl!com.galroto.ctf.integrationdata.service.IntegrationDataService");
    }
    
    /**
     * Get the reference to the CustomizationService instance
     */
    public static CustomizationService getCustomizationService()
    {
        return (CustomizationService) lookupService("java:global/teamforge/core/CustomizationServiceImpl!com.galroto.ctf.customizations.service.CustomizationService");
    }
    
    /**
     * Get the reference to the CustomizationCacheService instance
     */
    public static CustomizationCacheService getCustomizationCacheService()
    {
        return (CustomizationCacheService) lookupService("java:global/teamforge/core/CustomizationCacheServiceImpl!com.galroto.ctf.customizations.service.CustomizationCacheService");
    }
    
    /**
     * Get the reference to the FolderLayoutService instance
     */
    public static FolderLayoutService getFolderLayoutService()
    {
        // The interface is in the field.service package while the bean is in the tracker module.
        // Both segments must be kept as written.
        return (FolderLayoutService) lookupService("java:global/teamforge/tracker/FolderLayoutServiceImpl!com.galroto.ctf.field.service.FolderLayoutService");
    }
    
    /**
     * Get the reference to the CommentService instance
     */
    public static CommentService getCommentService()
    {
        return (CommentService) lookupService("java:global/teamforge/core/CommentServiceImpl!com.galroto.ctf.comment.service.CommentService");
    }
    
    /**
     * Get the reference to the RequestApprovalService instance
     */
    public static RequestApprovalService getRequestApprovalService()
    {
        return (RequestApprovalService) lookupService("java:global/teamforge/core/RequestApprovalServiceImpl!com.galroto.ctf.request.service.RequestApprovalService");
    }
    
    /**
     * Get the reference to the StoredMessageService instance
     */
    public static StoredMessageService getStoredMessageService()
    {
        return (StoredMessageService) lookupService("java:global/teamforge/core/StoredMessageServiceImpl!com.galroto.ctf.storedmessage.service.StoredMessageService");
    }
    
    /**
     * Get the reference to the SchedulerService instance
     */
    public static SchedulerService getSchedulerService()
    {
        return (SchedulerService) lookupService("java:global/teamforge/core/SchedulerServiceImpl!com.galroto.ctf.scheduler.service.SchedulerService");
    }
    
    /**
     * Get the reference to the MonitoringService instance
     */
    public static MonitoringService getMonitoringService()
    {
        return (MonitoringService) lookupService("java:global/teamforge/core/MonitoringServiceImpl!com.galroto.ctf.monitoring.service.MonitoringService");
    }
    
    /**
     * Get the reference to the RegistryService instance
     */
    public static RegistryService getRegistryService()
    {
        return (RegistryService) lookupService("java:global/teamforge/core/RegistryServiceImpl!com.galroto.ctf.registry.service.RegistryService");
    }
    
    /**
     * Get the reference to the ApplicationRegistryService instance
     */
    public static ApplicationRegistryService getApplicationRegistryService()
    {
        return (ApplicationRegistryService) lookupService("java:global/teamforge/core/ApplicationRegistryServiceImpl!com.galroto.ctf.applicationregistry.service.ApplicationRegistryService");
    }
    
    /**
     * Get the reference to the ApplicationExportService instance
     */
    public static ApplicationExportService getApplicationExportService()
    {
        return (ApplicationExportService) lookupService("java:global/teamforge/core/ApplicationExportServiceImpl!com.galroto.ctf.applicationexport.service.ApplicationExportService");
    }
    
    /**
     * Get the reference to the AttachmentService instance
     */
    public static AttachmentService getAttachmentService()
    {
        return (AttachmentService) lookupService("java:global/teamforge/core/AttachmentServiceImpl!com.galroto.ctf.attachment.service.AttachmentService");
    }
    
    /**
     * Get the reference to the StatisticsService instance
     */
    public static StatisticsService getStatisticsService()
    {
        return (StatisticsService) lookupService("java:global/teamforge/tracker/StatisticsServiceImpl!com.galroto.ctf.statistics.service.StatisticsService");
    }
    
    /**
     * Get the reference to the ChangeApprovalService instance
     */
    public static ChangeApprovalService getChangeApprovalService()
    {
        return (ChangeApprovalService) lookupService("java:global/teamforge/core/ChangeApprovalServiceImpl!com.galroto.ctf.change.service.ChangeApprovalService");
    }
    
    /**
     * Get the reference to the CustomEventHandlerService instance
     */
    public static CustomEventHandlerService getCustomEventHandlerService()
    {
        return (CustomEventHandlerService) lookupService("java:global/teamforge/events-impl/CustomEventHandlerServiceImpl!com.galroto.ctf.event.custom.service.CustomEventHandlerService");
    }
    
    /**
     * Get the reference to the SearchService instance
     */
    public static SearchService getSearchService()
    {
        return (SearchService) lookupService("java:global/teamforge/search/SearchServiceImpl!com.galroto.ctf.search.service.SearchService");
    }
    
    /**
     * Get the reference to the NewsService instance
     */
    public static NewsService getNewsService()
    {
        return (NewsService) lookupService("java:global/teamforge/core/NewsServiceImpl!com.galroto.ctf.news.service.NewsService");
    }
    
    /**
     * Get the reference to the FieldService instance
     */
    public static FieldService getFieldService()
    {
        return (FieldService) lookupService("java:global/teamforge/tracker/FieldServiceImpl!com.galroto.ctf.field.service.FieldService");
    }

    /**
     * Get the reference to the LinkedApplicationService instance
     */
    public static LinkedApplicationService getLinkedApplicationService()
    {
        return (LinkedApplicationService) lookupService("java:global/teamforge/linked-application/LinkedApplicationServiceImpl!com.galroto.ctf.linkedapplication.service.LinkedApplicationService");
    }
    
    /**
     * Get the reference to the TestSupportService instance
     */
    public static TestSupportService getTestSupportService()
    {
        return (TestSupportService) lookupService("java:global/teamforge/test-support/TestSupportServiceImpl!com.galroto.ctf.testsupport.service.TestSupportService");
    }
    
    /**
     * Get the reference to the SimbelService instance
     */
    public static SimbelService getSimbelService() {
        // The module segment is simbel-support. It is used as it stands, with the same name layout
        // as the other getters.
        return (SimbelService) lookupService("java:global/teamforge/simbel-support/SimbelServiceImpl!com.galroto.ctf.simbel.service.SimbelService");
    }
    
    /**
     * Get the reference to the EnvironmentService instance
     */
    public static EnvironmentService getEnvironmentService() {
        // EnvironmentService, RelMgmtApplicationService and ApplPackageService all resolve in the
        // release-management module. Only the bean name and interface differ among the three.
        return (EnvironmentService)lookupService("java:global/teamforge/release-management/EnvironmentServiceImpl!com.galroto.ctf.releasemanagement.service.EnvironmentService");
    }
    
    /**
     * Get the reference to the FrsService instance
     */
    public static FrsService getFrsService() {
        return (FrsService)lookupService("java:global/teamforge/file-release/FrsServiceImpl!com.galroto.ctf.frs.service.FrsService");
    }
    
    /**
     * Get the reference to the ReleaseManagement application instance
     */
    public static RelMgmtApplicationService getApplicationService() {
        // The name is general, but this returns the release-management RelMgmtApplicationService.
        // It is distinct from getApplicationRegistryService and getApplicationExportService.
        return (RelMgmtApplicationService) lookupService("java:global/teamforge/release-management/RelMgmtApplicationServiceImpl!com.galroto.ctf.releasemanagement.service.RelMgmtApplicationService");
    }
    
    /**
     * Get the reference to the Application Package instance
     */
    public static ApplPackageService getApplPackageService() {
        return (ApplPackageService) lookupService("java:global/teamforge/release-management/ApplPackageServiceImpl!com.galroto.ctf.releasemanagement.service.ApplPackageService");
    }
    
    /**
     * Get the reference to the Server state service instance
     */
    public static ServerStateService getServerStateService()
    {
        // The interface after the ! is com.galroto.ctf.cluster.ServerStateService, with no
        // .service subpackage unlike most others here. The text after ! must be the interface's
        // exact fully qualified name.
        return (ServerStateService) lookupService("java:global/teamforge/cluster/ServerStateServiceImpl!com.galroto.ctf.cluster.ServerStateService");
    }
    
    /**
     * Get the reference to the TagService instance
     */
    public static TagService getTagService()
    {
        return (TagService) lookupService("java:global/teamforge/tag/TagServiceImpl!com.galroto.ctf.tag.service.TagService");
    }
    
    /**
     * Get the reference to the AppConfigurationService instance
     */
    public static AppConfigurationService getAppConfigurationService() {
        return (AppConfigurationService) lookupService("java:global/teamforge/core/AppConfigurationServiceImpl!com.galroto.ctf.configuration.service.AppConfigurationService");
    }
    
    /**
     * Get the service object from the cache or from the InitialContext
     * @param jndiName the jndi name of the service
     * @return an instance of the service
     */
    public static Object lookupService(String jndiName)
    {
        // A cache hit returns at once, without the naming lookup and without taking the class-wide
        // lock in getInitialContext. After warm-up most calls take this path.
        Object serviceInstance = serviceCache.get(jndiName);

        // The get and the later put are separate steps. Two threads that both miss the same name
        // each do their own lookup, and the later put replaces the earlier entry. Each caller
        // still gets the reference from its own lookup. The cache holds at most one entry per
        // distinct name, so the fixed names in this class bound its size.
        if (serviceInstance == null)
        {
            try
            {
                // Only creating the context is synchronized. The lookup itself runs outside that
                // lock, so threads can look up different names at the same time.
                serviceInstance = getInitialContext().lookup(jndiName);
            }
            catch (NamingException e)
            {
                // NamingException is checked, but lookupService declares no throws clause, so it
                // is wrapped in SfSystemException for the caller. Nothing is put in the cache on
                // this path, so the next call for the same name tries the lookup again.
                throw new SfSystemException(e);
            }

            // Save the service in the cache
            serviceCache.put(jndiName, serviceInstance);
        }

        // The result is returned as Object, and each getter casts it to its own interface. If the
        // object bound under a name does not implement that interface, the failure is a
        // ClassCastException in the getter, not here.
        return serviceInstance;
    }

    /**
     * Get the InitialContext instance.  It will create it if it doesn't already exist
     * @return an instance of the InitialContext
     * @throws NamingException if there is an exception in the naming service
     */
    private static synchronized Context getInitialContext()
            throws NamingException
    {
        // The context is built lazily by the first lookup that misses the cache. If the
        // InitialContext constructor throws, mContext stays null and the next call tries to build
        // it again.
        if (mContext == null)
        {
            // These environment entries are read only when mContext is first built. Changing them
            // has no effect once any lookup has created the context in this class loader.
            Hashtable jndiProperties = new Hashtable();
            jndiProperties.put("jboss.naming.client.ejb.context", true);
            // URL_PKG_PREFIXES names the packages searched for URL context factories. This value
            // lets names that carry a URL scheme, such as ejb:, be resolved by the JBoss EJB
            // client naming package.
            jndiProperties.put(Context.URL_PKG_PREFIXES, "org.jboss.ejb.client.naming");
            // This is built inside the synchronized method, so several threads making their first
            // call together still produce a single shared context.
            mContext = new InitialContext(jndiProperties);
        }

        return mContext;
    }
}
