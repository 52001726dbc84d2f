package com.jalvinex.sf.common.util;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.util.FileUtil;
import com.jalvinex.sf.common.configuration.SfConfiguration;
import com.jalvinex.sf.server.services.configuration.ConfigurationDO;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.activation.MimetypesFileTypeMap;

/**
 * Provides mapping between MIME types and the "usual" type for a given file extension.
 * <p>List of Mime types for various File extension can be found at "Mime type files" path specified in sourceforge configuration.
 */
@SuppressFBWarnings("DM_DEFAULT_ENCODING")
public class MimeTypesUtil {
    /**
     * MIME type for plain text.
     */
    public static final String TEXT_PLAIN = "text/plain";

    /**
     * MIME type for HTML.
     */
    public static final String TEXT_HTML = "text/html";

    /**
     * MIME type for HTML.
     */
    public static final String APPLICATION_HTML = "application/html";

    /**
     * MIME type for XHTML.
     */
    public static final String TEXT_XHTML = "text/x-html";

    /**
     * MIME type for XHTML.
     */
    public static final String APPLICATION_XHTML = "application/x-html";

    /**
     * MIME type for ZIP archives.
     */
    public static final String APPLICATION_ZIP = "application/zip";

    /**
     * MIME type for GIF images.
     */
    public static final String IMAGE_GIF = "image/gif";

    /**
     * MIME type for JPG images.
     */
    public static final String IMAGE_JPEG = "image/jpeg";

    /**
     * MIME type for PNG images.
     */
    public static final String IMAGE_PNG = "image/png";

    /**
     * Mapping storage for MIME types.
     */
    private static final MimetypesFileTypeMap smMimeTypesMap = new MimetypesFileTypeMap();

    /**
     * Initializes the MIME type map from the configured mime type files.
     */
    static {
        // This runs once when the class loads; any exception here fails class initialization, and
        // later uses of the class get NoClassDefFoundError instead of a mapping.
        ConfigurationDO configData = SfConfiguration.getConfiguration();
        String mimeTypeFiles = configData.getMimeTypeFiles();
        BufferedReader br = null;
        // A missing setting stops initialization rather than leaving an empty map.
        if (mimeTypeFiles == null) {
            throw new SfSystemException("Mime mappings file not configured.");
        }
        try {
            // The setting is a comma-separated list of file paths, read in order with the platform
            // default encoding.
            String[] mimeFiles = mimeTypeFiles.split(",");
            for (String mimeFile : mimeFiles) {
                br = new BufferedReader(new FileReader(mimeFile));
                String mimeEntry;
                // Only lines whose very first character is "#" are skipped; a "#" after leading
                // spaces is passed on as an entry.
                while ((mimeEntry = br.readLine()) != null) {
                    // Skip lines starting with comments
                    if (!mimeEntry.startsWith("#")) {
                        // Each valid line contains mime-type and one or many
                        // file extensions to this type.
                        smMimeTypesMap.addMimeTypes(mimeEntry);
                    }
                }
                // Closing here releases each file before the next one is opened; the finally block
                // covers a reader left open when reading throws.
                FileUtil.close(br);
            }
        } catch (IOException e) {
            throw new SfSystemException(e);
        } finally {
            FileUtil.close(br);
        }
    }

    /**
     * Returns the MIME type for a file, as defined by the standard MIME type mapping.
     * 
     * @param fileName name of the file whose mapped MIME type is being queried. 
     * @return mapped MIME type for <code>fileName</code>.
     */
    public static final String getMappedMimeType(String fileName) {
        // The lookup uses the file name's extension; a name with no mapped extension gets the
        // map's default type, application/octet-stream.
        return smMimeTypesMap.getContentType(fileName);
    }
}
