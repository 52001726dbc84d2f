package com.jalvinex.sf.server.services.etl;

import com.jalvinex.sf.server.types.ArtifactHistoryKey;
import com.jalvinex.sf.server.types.FolderKey;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.PlanningFolderKey;
import com.jalvinex.sf.server.types.ProjectKey;
import com.jalvinex.sf.server.types.ReleaseKey;
import com.jalvinex.sf.server.types.TeamKey;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Date;

/**
 * Builder implementation to create Artifact History Instances.
 */
public final class ArtifactHistoryDOBuilder {

    /** title - title of the object (name of object). */
    private String mTitle;

    /** createdBy - user ID of the creator of the object. */
    private String mCreatedBy;

    /** lastModifiedBy - User ID of the modifier of this object. */
    private String mLastModifiedBy;

    /** createdDate - date and time this object was created. */
    private Date mCreatedDate;

    /** lastModifiedDate - date and time this object was last modified. */
    private Date mLastModifiedDate;

    /** Operation Type (Modified/Deleted). */
    private String mOperation;

    /** assignedTo - Comma separated user IDs this artifact is assigned to. */
    private String mAssignedTo;

    /** priority - priority of the artifact. */
    private int mPriority;

    /** groupId - group ID (generally this applies to bug tracking project) */
    private String mGroupId;

    /** categoryId - category of the artifact. */
    private String mCategoryId;

    /** statusId - status ID of the artifact. */
    private String mStatusId;

    /** customerId - customer's name of the artifact. */
    private String mCustomerId;

    /** estimatedEffort - estimated effort for this artifact. */
    private int mEstimatedEffort;

    /** actualEffort - actual effort this artifact. */
    private int mActualEffort;

    /** remainingEffort - remaining effort this artifact. */
    private int mRemainingEffort;

    /** Should the effort of the selected artifact be summed up to the parent. */
    private boolean mAutosumming;

    /**
     * Points - automatically calculated value, or entered manually by a project leader, for
     * the relative scale of a single artifact or summary story.
     */
    private int mPoints;

    /** whether a parent story point is calculated automatically or not.*/
    private boolean mAutoSummingPoints;

    /** associated release id - identifier of associated release. */
    private ReleaseKey mReleaseId;

    /** resolvedReleaseId - relative ID for associated release. */
    private ReleaseKey mResolvedReleaseId;

    /** Identifier of associated Planning Folder. */
    private PlanningFolderKey mPlanningFolderId;

    /** folderId - ID of the folder this artifact belongs to. */
    private FolderKey mFolderId;

    /** ID of the project. */
    private ProjectKey mProjectId;

    /** ID of the artifact. */
    private ObjectKey mArtifactId;

    /** ID of the team **/
    private TeamKey mTeamId;

    /** flexFields - flex field values of the artifact. */
    private String mFlexFields;

    /**
     * Constructor for builder method.
     */
    public ArtifactHistoryDOBuilder() {}

    /**
     * Constructor for initializing the builder.
     * @param artifactHistoryDO ArtifactHistoryDo.
     */
    public ArtifactHistoryDOBuilder(ArtifactHistoryDO artifactHistoryDO) {
        // This copies a history record into the builder so that selected fields can be changed and
        // a new record built. Each call writes only its own field, so the order of these calls has
        // no effect.
        title(artifactHistoryDO.getTitle());
        createdBy(artifactHistoryDO.getCreatedBy());
        lastModifiedBy(artifactHistoryDO.getLastModifiedBy());
        lastModifiedDate(artifactHistoryDO.getLastModifiedDate());
        createdDate(artifactHistoryDO.getCreatedDate());
        operation(artifactHistoryDO.getOperation());
        assignedTo(artifactHistoryDO.getAssignedTo());
        priority(artifactHistoryDO.getPriority());
        groupId(artifactHistoryDO.getGroupId());
        categoryId(artifactHistoryDO.getCategoryId());
        statusId(artifactHistoryDO.getStatusId());
        customerId(artifactHistoryDO.getCustomerId());
        estimatedEffort(artifactHistoryDO.getEstimatedEffort());
        actualEffort(artifactHistoryDO.getActualEffort());
        remainingEffort(artifactHistoryDO.getRemainingEffort());
        autosumming(artifactHistoryDO.getAutosumming());
        autoSummingPoints(artifactHistoryDO.getAutoSummingPoints());
        points(artifactHistoryDO.getPoints());
        releaseId(artifactHistoryDO.getReleaseId());
        resolvedReleaseId(artifactHistoryDO.getResolvedReleaseId());
        planningFolderId(artifactHistoryDO.getPlanningFolderId());
        folderId(artifactHistoryDO.getFolderId());
        projectId(artifactHistoryDO.getProjectId());
        artifactId(artifactHistoryDO.getArtifactId());
        teamId(artifactHistoryDO.getTeamId());
        flexFields(artifactHistoryDO.getFlexFields());
    }

    /**
     * @param title title of the object.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder title(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * @param createdBy user ID of the creator of the object.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder createdBy(String createdBy) {
        this.mCreatedBy = createdBy;
        return this;

    }

    /**
     * @param lastModifiedBy User ID of the modifier of this object.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder lastModifiedBy(String lastModifiedBy) {
        this.mLastModifiedBy = lastModifiedBy;
        return this;

    }

    /**
     * @param createdDate date and time this object was created.
     * @return this builder.
     */
    @SuppressFBWarnings ("EI_EXPOSE_REP2")
    public ArtifactHistoryDOBuilder createdDate(Date createdDate) {
        // The caller's Date object is kept itself, not a copy. Changing that Date before build()
        // changes the date the built record receives.
        this.mCreatedDate = createdDate;
        return this;

    }

    /**
     * @param lastModifiedDate date and time this object was last modified.
     * @return this builder.
     */
    @SuppressFBWarnings ("EI_EXPOSE_REP2")
    public ArtifactHistoryDOBuilder lastModifiedDate(Date lastModifiedDate) {
        // This is stored by reference like createdDate, so mutating the Date afterwards affects
        // later build() calls.
        this.mLastModifiedDate = lastModifiedDate;
        return this;

    }

    /**
     * @param operation Operation.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder operation(String operation) {
        this.mOperation = operation;
        return this;

    }

    /**
     * @param assignedTo Comma separated user IDs this artifact is assigned to.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder assignedTo(String assignedTo) {
        // This stores the comma separated list as given. The builder does no splitting, trimming
        // or duplicate checks.
        this.mAssignedTo = assignedTo;
        return this;

    }

    /**
     * @param priority priority of the artifact.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder priority(int priority) {
        this.mPriority = priority;
        return this;

    }

    /**
     * @param groupId group ID (generally this applies to bug tracking project).
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder groupId(String groupId) {
        this.mGroupId = groupId;
        return this;

    }

    /**
     * @param categoryId category of the artifact.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder categoryId(String categoryId) {
        this.mCategoryId = categoryId;
        return this;

    }

    /**
     * @param statusId status ID of the artifact.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder statusId(String statusId) {
        this.mStatusId = statusId;
        return this;

    }

    /**
     * @param customerId customer's name of the artifact.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder customerId(String customerId) {
        this.mCustomerId = customerId;
        return this;

    }

    /**
     * @param estimatedEffort estimated effort for this artifact.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder estimatedEffort(int estimatedEffort) {
        // Effort values are stored unchecked, and the builder does not relate estimated, actual
        // and remaining effort to one another.
        this.mEstimatedEffort = estimatedEffort;
        return this;

    }

    /**
     * @param actualEffort actual effort this artifact.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder actualEffort(int actualEffort) {
        this.mActualEffort = actualEffort;
        return this;

    }

    /**
     * @param remainingEffort remaining effort this artifact.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder remainingEffort(int remainingEffort) {
        this.mRemainingEffort = remainingEffort;
        return this;

    }

    /**
     * @param autosumming Should the effort of the selected artifact be summed up to the parent.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder autosumming(boolean autosumming) {
        // This flag is stored independently of the effort values, and no summing happens here.
        this.mAutosumming = autosumming;
        return this;

    }

    /**
     * @param points Automatically calculated value, or entered manually by a project leader, for
     * the relative scale of a single artifact or summary story.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder points(int points) {
        // Points are stored as given, even when autoSummingPoints is true. Any automatic summing
        // happens outside this builder.
        this.mPoints = points;
        return this;
    }

    /**
     * @param autoSummingPoints whether a parent story point is calculated automatically or not.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder autoSummingPoints(boolean autoSummingPoints) {
        this.mAutoSummingPoints = autoSummingPoints;
        return this;
    }

    /**
     * @param releaseId identifier of associated release.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder releaseId(ReleaseKey releaseId) {
        this.mReleaseId = releaseId;
        return this;

    }

    /**
     * @param resolvedReleaseId relative ID for associated release.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder resolvedReleaseId(ReleaseKey resolvedReleaseId) {
        this.mResolvedReleaseId = resolvedReleaseId;
        return this;

    }

    /**
     * @param planningFolderId Identifier of associated Planning Folder.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder planningFolderId(PlanningFolderKey planningFolderId) {
        this.mPlanningFolderId = planningFolderId;
        return this;

    }

    /**
     * @param folderId ID of the folder this artifact belongs to.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder folderId(FolderKey folderId) {
        this.mFolderId = folderId;
        return this;

    }

    /**
     * @param projectId ID of the project.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder projectId(ProjectKey projectId) {
        this.mProjectId = projectId;
        return this;

    }

    /**
     * @param artifactId ID of the artifact.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder artifactId(ObjectKey artifactId) {
        this.mArtifactId = artifactId;
        return this;

    }

    /**
     * @param teamId ID of the team.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder teamId(TeamKey teamId) {
        this.mTeamId = teamId;
        return this;

    }

    /**
     * @param flexFields flex field values of the artifact.
     * @return this builder.
     */
    public ArtifactHistoryDOBuilder flexFields(String flexFields) {
        // The flex field values are stored as one opaque string, with no parsing or validation in
        // the builder.
        this.mFlexFields = flexFields;
        return this;

    }

    /**
     * Implementation method to set all properties and return ArtifactHistoryDO object.
     * @return ArtifactHistoryDO.
     */
    public ArtifactHistoryDO build() {
        // Each call creates a new object from the builder's current fields, so one builder can
        // produce several records. Fields that were never set are passed as null, 0 or false.
        ArtifactHistoryDO artifactHistoryDO = new ArtifactHistoryDO();

        // A freshly constructed ArtifactHistoryDO is given this fixed key whenever it has no id.
        // Every object built this way therefore carries the same key unless the caller assigns
        // another one after build().
        if (artifactHistoryDO.getId() == null) {
            artifactHistoryDO.setId(new ArtifactHistoryKey("artfhis0000"));
        }

        artifactHistoryDO.setTitle(mTitle);
        artifactHistoryDO.setCreatedBy(mCreatedBy);
        artifactHistoryDO.setLastModifiedBy(mLastModifiedBy);
        artifactHistoryDO.setCreatedDate(mCreatedDate);
        artifactHistoryDO.setLastModifiedDate(mLastModifiedDate);
        artifactHistoryDO.setAssignedTo(mAssignedTo);
        artifactHistoryDO.setPriority(mPriority);
        artifactHistoryDO.setGroupId(mGroupId);
        artifactHistoryDO.setCategoryId(mCategoryId);
        artifactHistoryDO.setStatusId(mStatusId);
        artifactHistoryDO.setCustomerId(mCustomerId);
        artifactHistoryDO.setEstimatedEffort(mEstimatedEffort);
        artifactHistoryDO.setActualEffort(mActualEffort);
        artifactHistoryDO.setRemainingEffort(mRemainingEffort);
        artifactHistoryDO.setAutosumming(mAutosumming);
        artifactHistoryDO.setPoints(mPoints);
        artifactHistoryDO.setAutoSummingPoints(mAutoSummingPoints);
        artifactHistoryDO.setReleaseId(mReleaseId);
        artifactHistoryDO.setResolvedReleaseId(mResolvedReleaseId);
        artifactHistoryDO.setPlanningFolderId(mPlanningFolderId);
        artifactHistoryDO.setFolderId(mFolderId);
        // Operation is set after the keys and dates, but each setter touches only its own field,
        // so the order in build() is not significant.
        artifactHistoryDO.setOperation(mOperation);
        artifactHistoryDO.setProjectId(mProjectId);
        artifactHistoryDO.setArtifactId(mArtifactId);
        artifactHistoryDO.setTeamId(mTeamId);
        artifactHistoryDO.setFlexFields(mFlexFields);

        return artifactHistoryDO;
    }

}
