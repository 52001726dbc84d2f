package com.jalvinex.sf.client.util;

import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.core.DataListIterator;
import com.jalvinex.sf.server.services.docman.DocumentList;
import com.jalvinex.sf.server.services.docman.DocumentRow;
import com.jalvinex.sf.server.services.field.FieldDO;
import com.jalvinex.sf.server.services.field.FieldDisplayType;
import com.jalvinex.sf.server.services.field.FieldValueDO;
import com.jalvinex.sf.server.types.DocumentKey;
import com.jalvinex.sf.server.types.UserSessionKey;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <p><code>DocumentsUtil</code> provides utility functions for the
 * docman services.</p>
 */
public class DocumentsUtil {

    /**
     * Get a Map of maps
     * The primary map key is the fieldId
     * The secondary map includes fieldvalueId as keys and the field value as the value.
     * Only multiselect and dropdown fields are included.
     */
    public static Map<String, Map<String, Object>> getFieldValueMap(FieldDO[] fields) {
        // Outer keys are field GUIDs. Fields of other display types are left out entirely, so
        // lookups for them return null.
        Map<String, Map<String, Object>> result = new HashMap<String, Map<String, Object>>();
        for (FieldDO field : fields) {
            if (field.getFieldDisplayType().getValue().equals(FieldDisplayType.MULTISELECT.getValue())
                    || field.getFieldDisplayType().getValue().equals(FieldDisplayType.DROPDOWN.getValue())) {

                Map<String, Object> fieldValueMap = new HashMap<String, Object>();
                for (FieldValueDO fieldValueDO : field.getFieldValues()) {
                    // If two values share an id, the later one overwrites the earlier.
                    fieldValueMap.put(fieldValueDO.getId().getGuid(), fieldValueDO.getValue());
                }
                result.put(field.getId().getGuid(), fieldValueMap);
            }
        }
        return result;
    }

    /**
     * Indexes fields by GUID. A duplicate GUID keeps the last field.
     */
    public static Map<String, FieldDO> getFieldDOMap(FieldDO[] fields) {
        Map<String, FieldDO> result = new HashMap<String, FieldDO>();
        for (FieldDO field : fields) {
            result.put(field.getId().getGuid(), field);
        }
        return result;
    }

    /**
     * Filters resultsList in place and keeps documents that carry any of the given tags. With no
     * tag ids, nothing is filtered. With no results, the tag service is not called.
     */
    public static void applyTagFilterToResults(Collection<String> tagIds, DocumentList resultsList, UserSessionKey ussk) {
        if (!tagIds.isEmpty()) {
            if (!resultsList.isEmpty()) {
                // retrieve the list of document ids as a set
                Set<String> documentIds = new HashSet<String>();
                DataListIterator iterator = resultsList.getListIterator();
                while (iterator.next()) {
                    DocumentKey docKey = (DocumentKey)iterator.getKey("id");
                    documentIds.add(docKey.getGuid());
                }

                // if there are any documents in the list to filter on
                // ask the tag service which subset of the list have any
                // of the TagIDs.
                Collection<String> filteredDocIds = ServiceUtil.getTagService().
                        filterDocumentIdsByTagIdsAny(documentIds, tagIds, new UserSessionKey[]{ ussk });

                // A null or empty answer means no listed document has any tag, so every row goes.
                if(filteredDocIds == null || filteredDocIds.isEmpty() )
                {
                    resultsList.clear();
                }   else
                {
                    // Copied into a HashSet so each row's membership check is constant time.
                    HashSet<String> docIdSet = new HashSet<String>( filteredDocIds );

                    // filter the final list, discarding any data
                    // not present in the user selected set.
                    Iterator<DocumentRow> iter = resultsList.iterator();
                    while (iter.hasNext()) {
                        DocumentRow row = iter.next();
                        if(!docIdSet.contains(row.getId().getGuid()))
                        {
                            // Removing through the iterator keeps the traversal valid while rows
                            // are deleted.
                            iter.remove(); // filtered
                        }
                    }
                }
            }
        }
    }
}
