/*
 * Builds column descriptors for artifact tables: each constant names one column and can write its
 * entry into a map that the caller supplies. The four-argument getValue takes the tracker's field
 * keys, a tracker flag, the target map and a locale. If the constant's check passes, it puts a new
 * two-entry map under its column key. That inner map holds "displayName", the localized label, and
 * "type", the string form of the display type. The caller owns columnMap and can pass the same map
 * to several constants, so it collects one entry per column that passes. A constant is added
 * either always, only when isTracker is false, or when isTracker is false or trackerFields holds
 * its field key.
 */
package com.galroto.ctf.common.tracker;

import com.jalvinex.sf.common.util.MessageUtil;
import com.jalvinex.sf.server.services.field.FieldDisplayType;
import com.jalvinex.sf.server.types.TrackerApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The no-argument getValue returns the message key, while the abstract four-argument overload
 * fills the column map. The two share a name but do different things, so check which one a call
 * site means.
 */
public enum ColumnConfigurationTrackerFields {

    /**
     * Added only when isTracker is false and never read trackerFields, so with isTracker true the
     * map is left unchanged whatever the set holds.
     */
    FOLDER_TITLE("folderTitle", "Artifact.folderTitle", FieldDisplayType.TEXT) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            if (!isTracker) {
                // The double-brace initializer creates an anonymous HashMap subclass. Inside it,
                // getName() and getValue() resolve to this enum constant because HashMap declares
                // neither method; giving the inner class such methods would silently change the
                // result.
                columnMap.put(getName(), new HashMap<String, String>() {
                    {
                        // The label is rendered for the caller's locale from the tracker
                        // application name and this constant's message key, here
                        // "Artifact.folderTitle".
                        put("displayName", MessageUtil.renderString(locale,
                                TRACKER_APP_NAME, getValue()));
                        // Stores the display type's string form rather than the enum itself, so
                        // the inner map stays String to String.
                        put("type", getFieldDisplayType().getValue());
                    }
                });
            }
        }
    },
    /**
     * Added unconditionally, for trackers and non-trackers alike. Because put replaces by key,
     * calling this twice on one map leaves a single "id" entry holding the latest map.
     */
    ID("id", "Artifact.id", FieldDisplayType.TEXT) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            columnMap.put(getName(), new HashMap<String, String>() {
                {
                    put("displayName", MessageUtil.renderString(locale,
                            TRACKER_APP_NAME, getValue()));
                    put("type", getFieldDisplayType().getValue());
                }
            });
        }
    },
    TITLE("title", "Artifact.title", FieldDisplayType.TEXT) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            columnMap.put(getName(), new HashMap<String, String>() {
                {
                    put("displayName", MessageUtil.renderString(locale,
                            TRACKER_APP_NAME, getValue()));
                    put("type", getFieldDisplayType().getValue());
                }
            });
        }
    },
    /**
     * Unconditional like ID; the column key, message key and TEXT type follow the same pattern as
     * the other always-present text columns.
     */
    DESCRIPTION("description", "Artifact.description", FieldDisplayType.TEXT) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            columnMap.put(getName(), new HashMap<String, String>() {
                {
                    put("displayName", MessageUtil.renderString(locale,
                            TRACKER_APP_NAME, getValue()));
                    put("type", getFieldDisplayType().getValue());
                }
            });
        }
    },
    /**
     * The column key names the submitter's full name, but it is typed DROPDOWN, so the "type"
     * entry carries DROPDOWN's value rather than TEXT's.
     */
    SUBMITTED_BY_FULLNAME("submittedByFullname", "Artifact.submittedByFullname", FieldDisplayType.DROPDOWN) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            columnMap.put(getName(), new HashMap<String, String>() {
                {
                    put("displayName", MessageUtil.renderString(locale,
                            TRACKER_APP_NAME, getValue()));
                    put("type", getFieldDisplayType().getValue());
                }
            });
        }
    },
    /**
     * One of the unconditional DATE columns, with SUBMITTED_DATE, LAST_MODIFIED_DATE,
     * LAST_STATUS_CHANGED_DATE and CLOSE_DATE below; each writes DATE's value as its type.
     */
    SUBMITTED_DATE("submittedDate", "Artifact.submittedDate", FieldDisplayType.DATE) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            columnMap.put(getName(), new HashMap<String, String>() {
                {
                    put("displayName", MessageUtil.renderString(locale,
                            TRACKER_APP_NAME, getValue()));
                    put("type", getFieldDisplayType().getValue());
                }
            });
        }
    },
    LAST_MODIFIED_DATE("lastModifiedDate", "Artifact.lastModifiedDate", FieldDisplayType.DATE) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            columnMap.put(getName(), new HashMap<String, String>() {
                {
                    put("displayName", MessageUtil.renderString(locale,
                            TRACKER_APP_NAME, getValue()));
                    put("type", getFieldDisplayType().getValue());
                }
            });
        }
    },
    LAST_STATUS_CHANGED_DATE("lastStatusChangedDate", "Artifact.lastStatusChangedDate", FieldDisplayType.DATE) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            columnMap.put(getName(), new HashMap<String, String>() {
                {
                    put("displayName", MessageUtil.renderString(locale,
                            TRACKER_APP_NAME, getValue()));
                    put("type", getFieldDisplayType().getValue());
                }
            });
        }
    },
    CLOSE_DATE("closeDate", "Artifact.closeDate", FieldDisplayType.DATE) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            columnMap.put(getName(), new HashMap<String, String>() {
                {
                    put("displayName", MessageUtil.renderString(locale,
                            TRACKER_APP_NAME, getValue()));
                    put("type", getFieldDisplayType().getValue());
                }
            });
        }
    },
    /**
     * Tags are typed TEXT and added without checking trackerFields.
     */
    TAGS("tags", "Artifact.tags", FieldDisplayType.TEXT) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            columnMap.put(getName(), new HashMap<String, String>() {
                {
                    put("displayName", MessageUtil.renderString(locale,
                            TRACKER_APP_NAME, getValue()));
                    put("type", getFieldDisplayType().getValue());
                }
            });
        }
    },
    /**
     * The field key checked is "group", not the column key "artifactGroup", and the message key is
     * "Artifact.group". For example, isTracker true with trackerFields {"group"} adds
     * "artifactGroup", while isTracker true with {"artifactGroup"} adds nothing.
     */
    ARTIFACT_GROUP("artifactGroup", "Artifact.group", FieldDisplayType.DROPDOWN) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            // contains runs before !isTracker is tested, so trackerFields must be non-null even
            // when isTracker is false; a null set throws here instead of falling through to the
            // flag.
            if (trackerFields.contains("group") || !isTracker) {
                columnMap.put(getName(), new HashMap<String, String>() {
                    {
                        put("displayName", MessageUtil.renderString(locale,
                                TRACKER_APP_NAME, getValue()));
                        put("type", getFieldDisplayType().getValue());
                    }
                });
            }
        }
    },
    /**
     * Unconditional DROPDOWN column, as are CATEGORY and PRIORITY below.
     */
    STATUS("status", "Artifact.status", FieldDisplayType.DROPDOWN) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            columnMap.put(getName(), new HashMap<String, String>() {
                {
                    put("displayName", MessageUtil.renderString(locale,
                            TRACKER_APP_NAME, getValue()));
                    put("type", getFieldDisplayType().getValue());
                }
            });
        }
    },
    CATEGORY("category", "Artifact.category", FieldDisplayType.DROPDOWN) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            columnMap.put(getName(), new HashMap<String, String>() {
                {
                    put("displayName", MessageUtil.renderString(locale,
                            TRACKER_APP_NAME, getValue()));
                    put("type", getFieldDisplayType().getValue());
                }
            });
        }
    },
    /**
     * Conditional on the field key "customer", which here matches the column key exactly.
     */
    CUSTOMER("customer", "Artifact.customer", FieldDisplayType.DROPDOWN) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            if (trackerFields.contains("customer") || !isTracker) {
                columnMap.put(getName(), new HashMap<String, String>() {
                    {
                        put("displayName", MessageUtil.renderString(locale,
                                TRACKER_APP_NAME, getValue()));
                        put("type", getFieldDisplayType().getValue());
                    }
                });
            }
        }
    },
    /**
     * Always added.
     */
    PRIORITY("priority", "Artifact.priority", FieldDisplayType.DROPDOWN) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            columnMap.put(getName(), new HashMap<String, String>() {
                {
                    put("displayName", MessageUtil.renderString(locale,
                            TRACKER_APP_NAME, getValue()));
                    put("type", getFieldDisplayType().getValue());
                }
            });
        }
    },
    /**
     * The message key "Artifact.assignedTo" drops the "Fullname" suffix that the column key
     * carries, so renaming one does not rename the other.
     */
    ASSIGNED_TO_FULLNAME("assignedToFullname", "Artifact.assignedTo", FieldDisplayType.DROPDOWN) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            columnMap.put(getName(), new HashMap<String, String>() {
                {
                    put("displayName", MessageUtil.renderString(locale,
                            TRACKER_APP_NAME, getValue()));
                    put("type", getFieldDisplayType().getValue());
                }
            });
        }
    },
    /**
     * The check uses "reportedInRelease" while the column key is "reportedInReleaseTitle" and the
     * message key is "Artifact.release". The type is MULTISELECT, unlike the single-value DROPDOWN
     * columns.
     */
    REPORTED_IN_RELEASE_TITLE("reportedInReleaseTitle", "Artifact.release",FieldDisplayType.MULTISELECT) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            if (trackerFields.contains("reportedInRelease") || !isTracker) {
                columnMap.put(getName(), new HashMap<String, String>() {
                    {
                        put("displayName", MessageUtil.renderString(locale,
                                TRACKER_APP_NAME, getValue()));
                        put("type", getFieldDisplayType().getValue());
                    }
                });
            }
        }
    },
    /**
     * Mirrors REPORTED_IN_RELEASE_TITLE, but checks "resolvedInRelease" and uses the message key
     * "Artifact.resolvedInRelease".
     */
    RESOLVED_IN_RELEASE_TITLE( "resolvedInReleaseTitle", "Artifact.resolvedInRelease",FieldDisplayType.MULTISELECT) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            if (trackerFields.contains("resolvedInRelease") || !isTracker) {
                columnMap.put(getName(), new HashMap<String, String>() {
                    {
                        put("displayName", MessageUtil.renderString(locale,
                                TRACKER_APP_NAME, getValue()));
                        put("type", getFieldDisplayType().getValue());
                    }
                });
            }
        }
    },
    /**
     * For this and the other effort columns, the checked field key equals the column key. For
     * example, isTracker true with trackerFields {"actualEffort"} adds ACTUAL_EFFORT but not
     * ESTIMATED_EFFORT.
     */
    ESTIMATED_EFFORT("estimatedEffort", "Artifact.estimatedEffort", FieldDisplayType.TEXT) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            if (trackerFields.contains("estimatedEffort") || !isTracker) {
                columnMap.put(getName(), new HashMap<String, String>() {
                    {
                        put("displayName", MessageUtil.renderString(locale,
                                TRACKER_APP_NAME, getValue()));
                        put("type", getFieldDisplayType().getValue());
                    }
                });
            }
        }
    },
    /**
     * Same rule as ESTIMATED_EFFORT, keyed on "actualEffort".
     */
    ACTUAL_EFFORT("actualEffort", "Artifact.actualEffort", FieldDisplayType.TEXT) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            if (trackerFields.contains("actualEffort") || !isTracker) {
                columnMap.put(getName(), new HashMap<String, String>() {
                    {
                        put("displayName", MessageUtil.renderString(locale,
                                TRACKER_APP_NAME, getValue()));
                        put("type", getFieldDisplayType().getValue());
                    }
                });
            }
        }
    },
    /**
     * Same rule, keyed on "remainingEffort".
     */
    REMAINING_EFFORT("remainingEffort", "Artifact.remainingEffort", FieldDisplayType.TEXT) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            if (trackerFields.contains("remainingEffort") || !isTracker) {
                columnMap.put(getName(), new HashMap<String, String>() {
                    {
                        put("displayName", MessageUtil.renderString(locale,
                                TRACKER_APP_NAME, getValue()));
                        put("type", getFieldDisplayType().getValue());
                    }
                });
            }
        }
    },
    /**
     * Points are typed TEXT and checked against "points".
     */
    POINTS("points", "Artifact.points", FieldDisplayType.TEXT) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            if (trackerFields.contains("points") || !isTracker) {
                columnMap.put(getName(), new HashMap<String, String>() {
                    {
                        put("displayName", MessageUtil.renderString(locale,
                                TRACKER_APP_NAME, getValue()));
                        put("type", getFieldDisplayType().getValue());
                    }
                });
            }
        }
    },
    /**
     * Checks "autoSummingPoints", which is a separate key from the "autosumming" that the next
     * constant checks. A tracker set holding only one of them adds only the matching column.
     */
    AUTO_SUMMING_POINTS("autoSummingPoints", "Artifact.autoSummingPoints", FieldDisplayType.DROPDOWN) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            if (trackerFields.contains("autoSummingPoints") || !isTracker) {
                columnMap.put(getName(), new HashMap<String, String>() {
                    {
                        put("displayName", MessageUtil.renderString(locale,
                                TRACKER_APP_NAME, getValue()));
                        put("type", getFieldDisplayType().getValue());
                    }
                });
            }
        }
    },
    /**
     * Differs from AUTO_SUMMING_POINTS only in the lowercase key "autosumming", which serves as
     * both the field and column key.
     */
    AUTOSUMMING("autosumming", "Artifact.autosumming", FieldDisplayType.DROPDOWN) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            if (trackerFields.contains("autosumming") || !isTracker) {
                columnMap.put(getName(), new HashMap<String, String>() {
                    {
                        put("displayName", MessageUtil.renderString(locale,
                                TRACKER_APP_NAME, getValue()));
                        put("type", getFieldDisplayType().getValue());
                    }
                });
            }
        }
    },
    /**
     * Typed FOLDER and added unconditionally, whereas FOLDER_TITLE is TEXT and appears only when
     * isTracker is false.
     */
    PLANNING_FOLDER_TITLE("planningFolderTitle", "Artifact.plannedFor", FieldDisplayType.FOLDER) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            columnMap.put(getName(), new HashMap<String, String>() {
                {
                    put("displayName", MessageUtil.renderString(locale,
                            TRACKER_APP_NAME, getValue()));
                    put("type", getFieldDisplayType().getValue());
                }
            });
        }
    },
    /**
     * Also FOLDER-typed and unconditional; the message key "Artifact.team" differs from the column
     * key "teamTitle".
     */
    TEAM_TITLE("teamTitle", "Artifact.team", FieldDisplayType.FOLDER) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            columnMap.put(getName(), new HashMap<String, String>() {
                {
                    put("displayName", MessageUtil.renderString(locale,
                            TRACKER_APP_NAME, getValue()));
                    put("type", getFieldDisplayType().getValue());
                }
            });
        }
    },
    /**
     * USER-typed and unconditional; the message key "Artifact.monitoringStatus" does not follow
     * the column key "monitoringUserId".
     */
    MONITORING_USER_ID("monitoringUserId", "Artifact.monitoringStatus", FieldDisplayType.USER) {
        public void getValue(Set<String> trackerFields, boolean isTracker, final Map<String, Map<String, String>> columnMap,
                final Locale locale) {
            columnMap.put(getName(), new HashMap<String, String>() {
                {
                    put("displayName", MessageUtil.renderString(locale,
                            TRACKER_APP_NAME, getValue()));
                    put("type", getFieldDisplayType().getValue());
                }
            });
        }
    };
    
    /**
     * Serves as the outer key in columnMap and, for conditional constants, is not always the
     * string tested against trackerFields.
     */
    private final String name;
    /**
     * The message key passed to MessageUtil.renderString to build the display name.
     */
    private final String value;
    /**
     * Its string form becomes the "type" entry of each column descriptor.
     */
    private final FieldDisplayType fieldDisplayType;
    /**
     * The enum constants are built before this static field is assigned, so a constructor reading
     * it would see null. The getValue overrides run only after class initialization, so they
     * always see the assigned name.
     */
    private static final String TRACKER_APP_NAME = TrackerApplication.getName();

    /**
     * Stores the three per-constant values unchanged; the constants share every other piece of
     * state only through the static application name.
     */
    ColumnConfigurationTrackerFields(String name, String value, FieldDisplayType fieldType) {
        this.name = name;
        this.value = value;
        this.fieldDisplayType = fieldType;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the message key such as "Artifact.id", not a field value and not a display name.
     */
    public String getValue() {
        return value;
    }

    /**
     * Each call to the four-argument getValue reads this to produce the descriptor's "type" entry.
     */
    public FieldDisplayType getFieldDisplayType() {
        return fieldDisplayType;
    }

    /**
     * Each constant must override this, so a new constant without a body will not compile. The
     * result is only the side effect on columnMap: the method returns nothing and adds nothing
     * when a constant's check fails.
     */
    public abstract void getValue(Set<String> trackerFields, boolean isTracker,
            Map<String, Map<String, String>> columnMap, Locale locale);
}
