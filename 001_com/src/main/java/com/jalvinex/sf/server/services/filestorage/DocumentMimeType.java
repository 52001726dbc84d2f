package com.jalvinex.sf.server.services.filestorage;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum-checker style checking of mime-types from file extensions.
 * We currently only support TEXT mime types.
 */
public class DocumentMimeType {

    private String mName;
    private String[] mExtension;
    private String mMimeType;

    /**
     * Both maps must be declared above TEXT. Static fields initialize in source order, and the
     * constructor registers into these maps, so they would still be null if declared below.
     */
    private static Map smMapByName = new HashMap();
    private static Map smMapByMimeType = new HashMap();

    /**
     * Every instance registers itself on creation. A later instance with the same name or mime
     * type replaces the earlier map entry.
     */
    private DocumentMimeType(String aName, String aMimeType, String[] aExtension) {
        mName = aName;
        mExtension = aExtension;
        mMimeType = aMimeType;

        smMapByName.put(mName, this);
        smMapByMimeType.put(mMimeType, this);
    }

    /**
     * Static factory method to return a MimeType object for a particular name.
     * @param aName - the name of the mime type
     * @return the mime-type associated with the name.
     */
    public static DocumentMimeType findByName(String aName) {
        // Returns null for a name that was never registered.
        return (DocumentMimeType) smMapByName.get(aName);
    }

    /**
     * Static factory method to return a MimeType object for a particular mime-type.
     * @param aMimeType - the mime type
     * @return the mime-type associated with the name.
     */
    public static DocumentMimeType findByMimeType(String aMimeType) {
        return (DocumentMimeType) smMapByMimeType.get(aMimeType);
    }
    
    /**
     * @return the name of the mime type
     */
    public String getName() {
        return mName;
    }

    /** @return the file extensions associated with the mime type */
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public String[] getExtension() {
        // Returns the shared internal array, so changes made by a caller show up for every user of
        // this instance.
        return mExtension;
    }
    
    /** @return the mime type */
    public String getMimeType() {
        return mMimeType;
    }

    /** The recognized mimetype for text files */
    public static final DocumentMimeType TEXT =
                        new DocumentMimeType("text", "text/plain", new String[]{".txt"});
}
