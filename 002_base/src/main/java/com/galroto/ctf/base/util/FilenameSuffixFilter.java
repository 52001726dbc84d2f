/*
 * Accepts a file name when it ends with any of the configured suffixes; the directory argument is
 * ignored.
 */
package com.galroto.ctf.base.util;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.FilenameFilter;

@SuppressFBWarnings("EI_EXPOSE_REP2")
public class FilenameSuffixFilter implements FilenameFilter {
    private String[] mSuffixes;

    public FilenameSuffixFilter(final String[] suffixes) {
        mSuffixes = suffixes;
    }

    public boolean accept(final File dir, final String name) {
        for (int i = 0; i < mSuffixes.length; i++) {
            final String suffix = mSuffixes[i];
            // Matching is case-sensitive, so the suffix ".xml" rejects "A.XML"; an empty suffix
            // array rejects every name.
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

}
