/*
 * CDI producer bean that exposes EJBs deployed in other modules. Each field is filled by the
 * container from a global JNDI lookup, and a matching producer method hands that reference to CDI
 * injection points. Because the class is an @Alternative, CDI treats all of its producers as
 * alternatives. They take part in resolution only where this alternative is selected, for example
 * in beans.xml.
 */
package com.galroto.ctf.ejb;

import com.galroto.ctf.artifactsview.service.TeamArtifactsViewPreferenceService;
import com.galroto.ctf.chart.service.ChartService;
import com.galroto.ctf.common.services.simbel.SimbelService;
import com.galroto.ctf.common.services.user.UserService;
import com.galroto.ctf.oauth.service.OAuthConfigService;
import com.galroto.ctf.report.service.ReportCacheService;
import com.galroto.ctf.report.service.ReportService;
import com.galroto.ctf.taskboard.service.TaskboardService;
import com.galroto.ctf.team.service.TeamService;
import com.galroto.ctf.uservault.service.UserVaultService;

import javax.ejb.EJB;
import javax.enterprise.inject.Alternative;
import javax.enterprise.inject.Produces;

/**
 * Look up services from other modules.
 */
@Alternative
public class ServiceProvider {
  /**
   * Global JNDI name in the form module/bean!interface. A binding that does not exist under this
   * exact name cannot be injected.
   */
  @EJB(lookup = "java:global/teamforge/core/UserServiceProxy!com.galroto.ctf.common.services.user.UserService")
  private UserService userService;

  @EJB(lookup = "java:global/teamforge/tracker/TaskboardServiceImpl!com.galroto.ctf.taskboard.service.TaskboardService")
  private TaskboardService taskboardService;

  @EJB(lookup = "java:global/teamforge/simbel-support/SimbelServiceImpl!com.galroto.ctf.common.services.simbel.SimbelService")
  private SimbelService simbelService;
  
  @EJB(lookup="java:global/teamforge/team/TeamServiceImpl!com.galroto.ctf.team.service.TeamService")
  private TeamService teamService;
  
  @EJB(lookup="java:global/teamforge/reports/ReportServiceImpl!com.galroto.ctf.report.service.ReportService")
  private ReportService reportService;
  
  @EJB(lookup="java:global/teamforge/reports/ReportCacheServiceImpl!com.galroto.ctf.report.service.ReportCacheService")
  private ReportCacheService reportCacheService;
  
  @EJB(lookup="java:global/teamforge/team/TeamArtifactsViewPreferenceServiceImpl!com.galroto.ctf.artifactsview.service.TeamArtifactsViewPreferenceService")
  private TeamArtifactsViewPreferenceService teamArtifactsViewPreferenceService;
  
  @EJB(lookup="java:global/teamforge/team/ChartServiceImpl!com.galroto.ctf.chart.service.ChartService")
  private ChartService chartService;
  
  @EJB(lookup="java:global/teamforge/core/UserVaultServiceImpl!com.galroto.ctf.uservault.service.UserVaultService")
  private UserVaultService userVaultService;
  
  @EJB(lookup="java:global/teamforge/oauth-idp/OAuthConfigServiceImpl!com.galroto.ctf.oauth.service.OAuthConfigService")
  private OAuthConfigService oAuthConfigService;
  
  @Produces 
  @Alternative
  public UserService getUserService() {
    return userService;
  }

  @Produces 
  public TaskboardService getTaskboardService() {
    return taskboardService;
  }
  
  @Produces 
  public SimbelService getSimbelService() {
    return simbelService;
  }
  
  @Produces
  @Alternative
  public TeamService getTeamService() {
    return teamService;
  }
  
  @Produces 
  public ReportService getReportService() {
    return reportService;
  }
  
  @Produces 
  public ReportCacheService getReportCacheService() {
    return reportCacheService;
  }
  
  @Produces 
  public TeamArtifactsViewPreferenceService getTeamArtifactsViewPreferenceService() {
    return teamArtifactsViewPreferenceService;
  }
  
  @Produces 
  public ChartService getChartService() {
    return chartService;
  }
  
  @Produces
  @Alternative
  public UserVaultService getUserVaultService() {
    return userVaultService;
  }
  
  @Produces 
  public OAuthConfigService getOAuthConfigService() {
    return oAuthConfigService;
  }
}
