/*
 * Rejects an upload when its file extension appears in the configured comma-separated list of
 * prohibited types, comparing both sides in lower case.
 */
package com.jalvinex.sf.common.util;

import com.galroto.ctf.base.text.StringUtil;
import com.jalvinex.sf.common.InvalidFileUploadException;
import com.jalvinex.sf.common.configuration.AppConfiguration;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class FilenameUtil {

    /**
     * Checks if valid file to be uploaded.
     * 
     * @param originalFilename
     *            original fileName of file
     * @throws InvalidFileUploadException
     *             in case of invalid filename type
     */
    public static void checkValidFiletoUpload(String originalFilename) throws InvalidFileUploadException {
        String restrictedFileTypes = (String) AppConfiguration.PROHIBITED_FILE_TYPES.getValue();
        String fileExtension = FilenameUtils.getExtension(originalFilename);

        // An unset or empty setting means no types are prohibited.
        if (!StringUtil.isEmpty(restrictedFileTypes)) {
            // The setting is split on commas without trimming. For example, "exe,bat" with
            // "Setup.EXE" gives "exe", which is in the list, so the upload is rejected.
            List<String> fileTypesList = Arrays.asList(restrictedFileTypes.toLowerCase().split(","));
            if (fileTypesList.contains(fileExtension.toLowerCase())) {
                throw new InvalidFileUploadException(originalFilename, originalFilename);
            }
        }

    }

}
