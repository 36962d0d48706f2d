/*
 * Puts file-system work behind one interface. It can open a file as a readable source, or as a
 * byte sink that either writes fresh or appends. It can also check whether a file exists, read its
 * size, rename, delete and create directories. SYSTEM holds a shared default implementation for
 * callers to use directly.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface FileOperations {

    /**
     * Companion holder; only its construction with a null argument appears here.
     */
    DefaultFileSystemHolder Companion = new DefaultFileSystemHolder(null);

    // Default implementation.
    @NotNull
    @JvmField
    FileOperations SYSTEM = new DefaultFileOperations();

    @NotNull
    Source openSource(@NotNull File file) throws FileNotFoundException;

    @NotNull
    ByteSink openSink(@NotNull File file) throws FileNotFoundException;

    @NotNull
    ByteSink openAppendSink(@NotNull File file) throws FileNotFoundException;

    boolean exists(@NotNull File file);

    long fileSize(@NotNull File file);

    void renameFile(@NotNull File from, @NotNull File to) throws IOException;

    void deleteFile(@NotNull File file) throws IOException;

    void ensureDirectory(@NotNull File dir) throws IOException;
}
