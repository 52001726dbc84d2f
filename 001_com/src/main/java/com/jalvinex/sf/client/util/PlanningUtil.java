package com.jalvinex.sf.client.util;

import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.jalvinex.sf.server.services.field.FieldDO;
import com.jalvinex.sf.server.types.UserSessionKey;

public class PlanningUtil {

    /**
     * An empty status comes back unchanged. Otherwise the status is returned only if it exactly
     * equals one of the Status field's values, and null if none matches. Without a Status field
     * NoSuchObjectException is thrown.
     */
    public static String validateStatusValue(UserSessionKey ussk, FieldDO[] fields, String status) throws NoSuchObjectException {

        if ("".equals(status)) {
            return "";
        }

        String validatedStatus = null;
        FieldDO statusField = getStatusField(fields);
        if (statusField == null) {
            throw new NoSuchObjectException("No Status field");
        }

        for (int i = 0; i < statusField.getFieldValues().length; i++) {
            if (statusField.getFieldValues()[i].getValue().equals(status)) {
                validatedStatus = status;
                break;
            }
        }

        return validatedStatus;
    }

    /**
     * Matches the name "Status" exactly. If several fields match, the last wins. Returns null when
     * none match.
     */
    public static FieldDO getStatusField(FieldDO[] planningFolderFields) {
        FieldDO statusField = null;
        for (FieldDO field : planningFolderFields) {
            if ("Status".equals(field.getName())) {
                statusField = field;
            }
        }
        return statusField;
    }

}
