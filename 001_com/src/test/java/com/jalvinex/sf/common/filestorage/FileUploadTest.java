/*
 * Exercises file uploads and storage in a temporary folder that is set as the storage location
 * before each test. Chunks appended to a FileObject in upload status are checked in a "<key>.tmp"
 * file, and stored content is read back by offset and length. Calls made in the wrong status are
 * expected to throw IOException. The class also checks prohibited-extension validation and
 * mime-type lookups.
 */
package com.jalvinex.sf.common.filestorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.galroto.ctf.ServerServices;
import com.jalvinex.sf.common.InvalidFileUploadException;
import com.jalvinex.sf.common.util.FilenameUtil;
import com.jalvinex.sf.common.util.MimeTypesUtil;
import com.jalvinex.sf.server.services.filestorage.DocumentMimeType;
import com.jalvinex.sf.server.types.GuidKey;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUploadTest {

    /**
     * TemporaryFolder gives each test a fresh root and deletes it afterwards, so files from one
     * test never reach another.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Before
    public void configureStorage() throws Exception {
        // Must run before any FileObject is created, so that the chunk test finds its tmp file
        // under this folder.
        ServerServices.configure("sf.fileStorageLocation", mFolder.getRoot().getPath());
    }

    /**
     * Runs one operation chosen by name ("append", "end", or getSize for any other value). It
     * fails unless that call throws IOException, and the failure message carries the current
     * status.
     */
    private static void assertRefused(FileObject file, String call) {
        try {
            switch (call) {
                case "append":
                    file.appendData("sess", new byte[] {1});
                    break;
                case "end":
                    file.endUpload();
                    break;
                default:
                    file.getSize("sess");
            }
            fail(call + " in status " + file.getStatus());
        } catch (IOException expected) {
        }
    }

    @Test
    public void uploadChunksLandInTheKeysTemporaryFile() throws Exception {
        GuidKey key = new GuidKey("file1001");
        // Chunks {1,2} and then {3} are concatenated in order as 1,2,3. getSize is refused while
        // uploading. After endUpload the status is FILE_UPLOADED, and both a further append and a
        // second end are refused.
        FileObject upload = new FileObject(key, FileObject.FILE_IN_UPLOAD);
        upload.appendData("sess", new byte[] {1, 2});
        upload.appendData("sess", new byte[] {3});
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(mFolder.getRoot(), "file1001.tmp").toPath()));
        assertRefused(upload, "size");
        upload.endUpload();
        assertEquals(FileObject.FILE_UPLOADED, upload.getStatus());
        assertRefused(upload, "append");
        assertRefused(upload, "end");
    }

    @Test
    public void aStoredFileIsReadBack() throws Exception {
        GuidKey key = ClientSideFileStorageFactory.getFileStorage(null).storeInputStream(
                new ByteArrayInputStream(new byte[] {5, 6, 7, 8}));
        FileObject stored = new FileObject(key, FileObject.FILE_IN_STORAGE);
        assertEquals(4, stored.getSize("sess"));
        // On the bytes 5,6,7,8, offset 1 with length 2 yields 6,7. Offset 3 with length 10 yields
        // only 8, so the read is clipped to the 4-byte size instead of failing.
        assertArrayEquals(new byte[] {6, 7}, stored.readData("sess", 1, 2));
        assertArrayEquals(new byte[] {8}, stored.readData("sess", 3, 10));
        assertRefused(stored, "append");
    }

    @Test
    public void prohibitedExtensionsAreRefusedInAnyCase() throws Exception {
        FilenameUtil.checkValidFiletoUpload("readme.txt");
        try {
            // The mixed-case name "setup.Exe" is refused, so the extension check ignores case, and
            // the exception reports the name exactly as given.
            FilenameUtil.checkValidFiletoUpload("setup.Exe");
            fail();
        } catch (InvalidFileUploadException e) {
            assertEquals("setup.Exe", e.getFileName());
        }
        // Once the prohibited list is configured as empty, the same kind of name passes.
        ServerServices.configure("sf.prohibitedFileTypes", "");
        FilenameUtil.checkValidFiletoUpload("setup.exe");
    }

    @Test
    public void mimeTypesComeFromTheShippedSetting() {
        assertEquals("application/pdf", MimeTypesUtil.getMappedMimeType("report.pdf"));
        assertEquals("text/csv", MimeTypesUtil.getMappedMimeType("table.csv"));
        // An unmapped extension falls back to application/octet-stream, and findByMimeType returns
        // null for a type outside the enum instead of throwing.
        assertEquals("application/octet-stream", MimeTypesUtil.getMappedMimeType("data.unknown"));
        assertSame(DocumentMimeType.TEXT, DocumentMimeType.findByName("text"));
        assertSame(DocumentMimeType.TEXT, DocumentMimeType.findByMimeType("text/plain"));
        assertNull(DocumentMimeType.findByMimeType("image/png"));
    }
}
