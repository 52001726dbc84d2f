package com.jalvinex.sf.server.services.reporting;

import com.jalvinex.sf.common.filter.DateFilterable;
import com.jalvinex.sf.common.filter.StringFilterable;
import com.jalvinex.sf.server.types.ArtifactType;
import com.jalvinex.sf.server.types.ObjectType;
import com.jalvinex.sf.server.types.ReleaseType;

/**
 * Constants used in tracker report generation.
 */
public class TrackerReportConstants {
    /**
     * Report name.
     */
    public static final String REPORT_NAME = "tracker_report";

    /**
     * Parameter indicating which trackers to report on.
     */
    public static final String PARAMETER_TRACKERS = "trackers";

    /**
     * Parameter indicating which priorities to report on.
     */
    public static final String PARAMETER_PRIORITY = "priority";

    /**
     * Prefix to indicate a parameter is an artifact meta status.  
     */
    public static final String PREFIX_META_STATUS = "meta!!";

    /**
     * Parameter indicating which statuses to report on.
     */
    public static final String PARAMETER_STATUS = "status";

    /**
     * Parameter indicating which categories to report on.
     */
    public static final String PARAMETER_CATEGORY = "category";

    /**
     * Parameter indicating which releases to report on.
     */
    public static final String PARAMETER_REPORTED_IN_RELEASES = "reportedInReleases";

    /**
     * Parameter indicating which releases to report on.
     */
    public static final String PARAMETER_FIXED_IN_RELEASES = "fixedInReleases";

    /**
     * Parameter indicating which planning folder(s) to report on.
     */
    public static final String PARAMETER_PLANNING_FOLDER = "planningFolder";

    /**
     * Parameter indicating which user(s) to report on.
     */
    public static final String PARAMETER_ASSIGNED_TO = "assignedTo";

    /**
     * Parameter indicating who created the artifact.
     */
    public static final String PARAMETER_CREATED_BY = "createdBy";

    /**
     * Each date kind (created, edited, closed) takes its lower and upper bound as two separate
     * parameters.
     */
    public static final String PARAMETER_MIN_CREATED_DATE = "minCreatedDate";

    public static final String PARAMETER_MAX_CREATED_DATE = "maxCreatedDate";

    public static final String PARAMETER_MIN_EDITED_DATE = "minEditedDate";

    public static final String PARAMETER_MAX_EDITED_DATE = "maxEditedDate";

    public static final String PARAMETER_MIN_CLOSED_DATE = "minClosedDate";

    public static final String PARAMETER_MAX_CLOSED_DATE = "maxClosedDate";

    public static final String PARAMETER_ID = "id";

    public static final String PARAMETER_TITLE = "title";

    /**
     * The value spells "Fullname" as one word, unlike the constant name. Keep the value as it is
     * when renaming the constant.
     */
    public static final String PARAMETER_ASSIGNED_TO_FULL_NAME = "assignedToFullname";

    public static final String PARAMETER_SUBMITTED_BY_FULL_NAME = "submittedByFullname";

    public static final String PARAMETER_FOLDER_TITLE = "folderTitle";

    /**
     * The parent key is singular, while the children key below it is plural.
     */
    public static final String PARAMETER_DEPENDENCY_PARENT = "dependencyParent";

    public static final String PARAMETER_DEPENDENCY_CHILDREN = "dependencyChildren";

    // Bundle keys

    /**
     * Bundle key.
     */
    public static final String TRACKER_PRIORITY_VALUE = "artifact.priority.value.";

    // Resources

    /**
     * Tracker view identifier key.
     */
    public static final String TRACKER = "tracker";

    /**
     * User None.
     */
    public static final String USER_NONE = "No user";

    /**
     * URL for listing artifacts.
     */
    public static final String URL_LIST_ARTIFACTS = "tracker/do/listArtifacts";

    /**
     * URL for viewing an artifact.
     */
    public static final String URL_VIEW_ARTIFACT = "tracker/do/viewArtifact";

    /**
     * Report filter id.
     */
    public static final String ALIAS_REPORTED_IN_RELEASE_ID = "reportedInReleaseId";

    /**
     * Report filter id.
     */
    public static final String ALIAS_FIXED_IN_RELEASE_ID = "resolvedInReleaseId";

    /**
     * Report filter id.
     */
    public static final String ALIAS_CLOSED_DATE = "closeDate";

    /**
     * Constant - Filter.
     */
    public static final ReportedInReleaseFilter FILTER_REPORTED_IN_RELEASE = new ReportedInReleaseFilter();

    /**
     * Constant - Filter.
     */
    public static final FixedInReleaseFilter FILTER_FIXED_IN_RELEASE = new FixedInReleaseFilter();

    // Common Criteria

    /**
     * Constant - Filter.
     */
    public static final String COMMON_FILTER = "common";

    /**
     * Field value none identifier key.
     */
    public static final String NONE_VALUE = "None";

    // Flex Field Types

    /**
     * Single select field identifier key.
     */
    public static final String SINGLE_SELECT_FLEX_FIELD = "fv";

    /**
     * Multi select field identifier key.
     */
    public static final String MULTI_SELECT_FLEX_FIELD = "multiselect";

    /**
     * User field identifier key.
     */
    public static final String USER_FLEX_FIELD = "user";
    
    /**
     * Constant - Sum of effort.
     */
    public static final String SUM_OF_EFFORT = "Sum Of Effort";
    
    /**
     * Constant - Sum of points.
     */
    public static final String SUM_OF_POINTS = "Sum Of Points";

    /**
     * Constant - Filter.
     */
    public static final ClosedDateFilter FILTER_CLOSED_DATE = new ClosedDateFilter();
    
    /**
     * Private immutable class.
     */
    private static class ReportedInReleaseFilter implements StringFilterable {

        /**
         * Serial Version UID
         */
        private static final long serialVersionUID = -8513054323323760944L;

        public String getFieldName() {
            return ALIAS_REPORTED_IN_RELEASE_ID;
        }

        public int[] getStringFilterOperations() {
            // A new array is built on each call, so a caller that changes the returned codes
            // cannot affect later callers. FixedInReleaseFilter returns the same two codes, so
            // both release filters offer the same operations.
            return new int[] { 4, 6 };
        }

        public ObjectType getObjectType() {
            // Filter values are checked against release objects. The closed-date filter uses the
            // artifact type instead.
            return ReleaseType.getType();
        }
    }

    /**
     * Private immutable class.
     */
    private static class FixedInReleaseFilter implements StringFilterable {

        /**
         * Serial Version UID
         */
        private static final long serialVersionUID = 6623955700663385154L;

        public String getFieldName() {
            // The filter field is resolvedInReleaseId, not the fixedInReleases parameter name. The
            // alias and the parameter are separate keys and must not be swapped.
            return ALIAS_FIXED_IN_RELEASE_ID;
        }

        public int[] getStringFilterOperations() {
            return new int[] { 4, 6 };
        }

        public ObjectType getObjectType() {
            return ReleaseType.getType();
        }
    }
    
    /**
     * Private immutable class.
     */
    private static class ClosedDateFilter implements DateFilterable {

        /**
         * Serial Version UID
         */
        private static final long serialVersionUID = -629384198497447850L;

        public String getFieldName() {
            // The closed-date filter works on closeDate, a single field. The two closed-date
            // parameters are separate bounds on it.
            return ALIAS_CLOSED_DATE;
        }

        public int[] getDateFilterOperations() {
            // A new array is built on each call, so a caller that changes the returned codes
            // cannot affect later callers. The three codes are returned in this order.
            return new int[] { 202, 203, 201 };
        }

        public ObjectType getObjectType() {
            return ArtifactType.getType();
        }
    }
}
