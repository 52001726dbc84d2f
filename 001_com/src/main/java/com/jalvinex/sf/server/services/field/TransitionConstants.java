package com.jalvinex.sf.server.services.field;

import com.jalvinex.sf.server.types.FieldValueKey;
import com.jalvinex.sf.server.types.FieldValueType;

import java.io.Serializable;

/**
 * Static constants that define transition settings.
 */
public class TransitionConstants implements Serializable {
    /**
     * Serial version id.
     */
    private static final long serialVersionUID = 2377055970560634982L;

    //******************************************************************************
    // Wildcard role and field values
    //******************************************************************************

    /**
     * ID of wildcard role "None" for field value transitions.
     */
    public static final String WILDCARD_ROLE_NONE = "0";

    /**
     * ID of wildcard role "Any" for field value transitions.
     */
    public static final String WILDCARD_ROLE_ANY = "*";

    /**
     * Used as a special identifier in importer to mean "any user that has permission to edit the field value".
     */
    public static final String WILDCARD_EDIT_PERMISSION = "*1";

    /**
     * Used as a special field value ID to denote "any" field value.
     */
    public static final FieldValueKey WILDCARD_VALUE_ANY = new FieldValueKey("fldv-any");

    /**
     * Used as a special field value ID to denote a "new" field value.
     */
    public static final FieldValueKey WILDCARD_VALUE_NEW = new FieldValueKey("fldv-new");

    //******************************************************************************
    // Required fields
    //******************************************************************************

    /**
     * Required field ID for Comment.
     */
    public static final String REQUIRED_FIELD_ID_COMMENT = "comment";

    /**
     * Required field name for Comment.
     */
    public static final String REQUIRED_FIELD_NAME_COMMENT = "comment";

    /**
     * Required field ID for Attachment.
     */
    public static final String REQUIRED_FIELD_ID_ATTACHMENT = "attachment";

    /**
     * Required field name for Attachment.
     */
    public static final String REQUIRED_FIELD_NAME_ATTACHMENT = "attachment";

    /**
     * Required field ID for Assigned To.
     */
    public static final String REQUIRED_FIELD_ID_ASSIGNEDTO = "assignedTo";

    /**
     * Required field name for Assigned To.
     */
    public static final String REQUIRED_FIELD_NAME_ASSIGNEDTO = "assignedTo";

    /**
     * Hidden field IDs for comments.
     */
    public static final String HIDDEN_FIELD_ID_COMMENT = "comment";

    /**
     * Hidden field IDs for attachments.
     */
    public static final String HIDDEN_FIELD_ID_ATTACHMENT = "attachment";

    /**
     * Hidden field IDs for Assigned To.
     */
    public static final String HIDDEN_FIELD_ID_ASSIGNEDTO = "assignedTo";

    //******************************************************************************
    // Required fields - review
    //******************************************************************************

    /**
     * Required field ID for Review.
     */
    public static final String REQUIRED_FIELD_ID_REVIEW = "review";

    /**
     * Required field Name for Review.
     */
    public static final String REQUIRED_FIELD_NAME_REVIEW = "review";

    //******************************************************************************
    // Lists of required and hidden IDs
    //******************************************************************************

    /**
     * List of required fields IDs.
     */
    public static final String[] REQUIRED_FIELD_IDS = new String[] {
        REQUIRED_FIELD_ID_COMMENT, REQUIRED_FIELD_ID_ATTACHMENT, REQUIRED_FIELD_ID_ASSIGNEDTO,
        REQUIRED_FIELD_ID_REVIEW };

    /**
     * List of hidden field IDs.
     */
    public static final String[] HIDDEN_FIELD_IDS = new String[] {
        HIDDEN_FIELD_ID_COMMENT, HIDDEN_FIELD_ID_ATTACHMENT, HIDDEN_FIELD_ID_ASSIGNEDTO };


    //******************************************************************************
    // Utility methods
    //******************************************************************************

    /**
     * Indicates if a given field value ID falls into the reserved wildcard field value range.
     *
     * @param aFieldValueId value ID
     * @return true if wildcard, false otherwise
     */
    public static boolean isWildcard(String aFieldValueId) {
        // A null ID is never a wildcard.
        if (aFieldValueId == null) {
            return false;
        }
        //Extract the number portion of the ID and check if it is a valid integer
        try {
            // The prefix length of the field value type is cut off without checking that the ID
            // starts with that prefix. Only the remainder decides: if it is a parseable int the ID
            // is a regular value, otherwise it is a wildcard.
            Integer.parseInt(aFieldValueId.substring(FieldValueType.getType().getPrefix().length()));
            return false;
        }
        catch (NumberFormatException ex) {
            // An empty remainder or a number outside the int range also ends up here and counts as
            // a wildcard. An ID shorter than the prefix makes substring throw
            // StringIndexOutOfBoundsException, which is not caught.
            return true;
        }
    }
}
