package com.jalvinex.sf.common.filestorage;

import com.galroto.ctf.base.GuidGenerator;
import com.jalvinex.sf.server.types.GuidKey;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * The file storage on disk: each stored file is a file named after its key under the root folder,
 * and an upload in progress is a temporary file beside it.
 */
public class RawFileStorage {
    private final File mRoot;

    /**
     * @param root The folder that holds the stored files; it is made if missing
     */
    public RawFileStorage(File root) {
        mRoot = root;
    }

    /**
     * Stores the stream's bytes as a new file.
     *
     * @return The key of the stored file
     */
    public GuidKey storeInputStream(InputStream in) throws IOException {
        GuidKey key = new GuidKey(GuidGenerator.newGuid("file"));
        Files.createDirectories(mRoot.toPath());
        Files.copy(in, getFile(key).toPath());
        return key;
    }

    /**
     * Appends an upload chunk to the temporary file of the key.
     */
    public void appendToTempFile(GuidKey key, byte[] data) throws IOException {
        Files.createDirectories(mRoot.toPath());
        Files.write(new File(mRoot, key.getGuid() + ".tmp").toPath(), data, StandardOpenOption.CREATE,
                StandardOpenOption.APPEND);
    }

    /**
     * @return The size of the stored file in bytes
     */
    public long getFileSize(GuidKey key) throws IOException {
        return Files.size(getFile(key).toPath());
    }

    /**
     * @return Up to size bytes of the stored file from the position on; fewer at its end
     */
    public byte[] read(GuidKey key, long position, int size) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(getFile(key), "r")) {
            int length = (int) Math.max(0, Math.min(size, file.length() - position));
            byte[] data = new byte[length];
            file.seek(position);
            file.readFully(data);
            return data;
        }
    }

    private File getFile(GuidKey key) {
        return new File(mRoot, key.getGuid());
    }
}
