/*
 * Static helpers for files: extension filtering, recursive delete and size of File and
 * DocumentFile trees, copies by streams or channels, moving files with a copy fallback, path and
 * extension parsing, Uri display names, and size and date text. The recursive helpers call
 * themselves once for each entry from listFiles. copyStream reuses one shared direct buffer, so it
 * is synchronized on the class. No other method touches shared state.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public final class FileUtils {
    /**
     * A filter equal to this string makes matchesFilter accept every file.
     */
    public static final String ANY_FILTER_PATTERN = "*.*";
    public static final Logger2 LOGGER = LoggerFactory.getInstance().getLogger("FileOps");
    /**
     * A 256 KB buffer used only by copyStream, which holds the class lock while using it.
     */
    public static final ByteBuffer COPY_BUFFER = ByteBuffer.allocateDirect(256 * 1024);

    /**
     * Directories always pass the filter. Otherwise the name's suffix from its last dot, dot
     * included, is lower-cased and compared exactly, so the filter must be lower case with its
     * dot: "photo.JPG" matches ".jpg" but not "jpg" or ".JPG".
     */
    @SuppressLint("DefaultLocale")
    public static boolean matchesFilter(File file, String filter) {
        if (filter.compareTo(ANY_FILTER_PATTERN) == 0) {
            return true;
        }

        if (file.isDirectory()) {
            return true;
        }

        final int dotIndex = file.getName().lastIndexOf('.');

        if (dotIndex == -1) {
            return false;
        }

        return file.getName().substring(dotIndex).toLowerCase().compareTo(filter) == 0;
    }

    /**
     * Deletes everything inside directory and keeps the directory itself; if directory is not a
     * directory, nothing happens.
     */
    public static void clearDocumentTree(DocumentFile directory) {
        if (directory.isDirectory()) {
            for (DocumentFile child : directory.listFiles()) {
                deleteDocumentTree(child);
            }
        }
    }

    /**
     * The java.io.File counterpart of clearDocumentTree: it empties the directory but does not
     * remove it.
     */
    public static void clearDirectory(File directory) {
        if (directory.isDirectory()) {
            for (File child : directory.listFiles()) {
                deleteRecursively(child);
            }
        }
    }

    /**
     * If source does not exist, the method returns without creating target. Otherwise target is
     * created or overwritten with the source bytes.
     */
    public static void copyFile(File source, File target) throws IOException {
        if (!source.exists()) {
            return;
        }

        // The buffer size is the file length, bounded by clampInt with 1024 and 512 * 1024, so
        // small files still get at least the lower bound.
        byte[] buffer = new byte[GeometryUtils.clampInt((int) source.length(), 1024, 512 * 1024)];

        InputStream input = null;
        OutputStream output = null;

        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(target);
            int read;

            while ((read = input.read(buffer)) > -1) {
                output.write(buffer, 0, read);
            }
        } finally {
            // Each stream is closed on its own, and close errors are swallowed so they do not
            // replace an exception thrown by the copy.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }

            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Synchronized on the class because every call shares COPY_BUFFER. Closing the channels from
     * Channels.newChannel also closes the given streams, so the caller must not use them
     * afterwards.
     */
    public static synchronized void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        ReadableByteChannel channelFrom = null;
        WritableByteChannel channelTo = null;

        try {
            channelFrom = Channels.newChannel(inputStream);
            channelTo = Channels.newChannel(outputStream);
            final ByteBuffer buffer = COPY_BUFFER;

            buffer.rewind();

            // Stops when a read returns 0 or -1.
            while (channelFrom.read(buffer) > 0) {
                buffer.flip();
                channelTo.write(buffer);
                buffer.flip();
            }
        } finally {
            if (channelTo != null) {
                try {
                    channelTo.close();
                } catch (IOException ignored) {
                }
            }

            if (channelFrom != null) {
                try {
                    channelFrom.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The listener receives the running byte count after each read and before that block is
     * written. For example, 10000 bytes read in full 4096-byte blocks report 4096, 8192 and 10000.
     * The streams are not closed here. Thread.interrupted clears the interrupt flag before the
     * InterruptedException is thrown.
     */
    public static void copyWithProgress(InputStream inputStream, OutputStream outputStream, int blockSize, ProgressListener progressListener) throws IOException, InterruptedException {
        byte[] buffer = new byte[blockSize];
        int bytesRead;
        long totalRead = 0L;

        // A read of 0 also ends the loop, so a blockSize of 0 copies nothing.
        while ((bytesRead = inputStream.read(buffer)) > 0) {
            totalRead += bytesRead;

            if (progressListener != null) {
                progressListener.onProgress(totalRead);
            }

            outputStream.write(buffer, 0, bytesRead);

            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
        }
    }

    /**
     * Deletes children first, depth first. Their results are ignored; only document's own delete
     * result is returned.
     */
    public static boolean deleteDocumentTree(DocumentFile document) {
        if (document.isDirectory()) {
            for (DocumentFile child : document.listFiles()) {
                deleteDocumentTree(child);
            }
        }

        return document.delete();
    }

    /**
     * Works like deleteDocumentTree but for java.io.File: children are deleted first, and only the
     * top file's delete result is returned.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }

        return file.delete();
    }

    /**
     * Returns null for a null file. If canonical resolution throws, the absolute path is returned
     * instead.
     */
    public static final String canonicalPathOf(File file) {
        try {
            return file != null ? file.getCanonicalPath() : null;
        } catch (IOException ioe) {
            return file.getAbsolutePath();
        }
    }

    /**
     * Same fallback as the File overload; path must be non-null because new File(null) throws
     * NullPointerException.
     */
    public static final String canonicalPathOf(String path) {
        final File file = new File(path);

        try {
            return file.getCanonicalPath();
        } catch (IOException ioe) {
            return file.getAbsolutePath();
        }
    }

    /**
     * The result keeps the dot: "a.tar.gz" gives ".gz". A null file or a name with no dot gives
     * "".
     */
    public static final String extensionOf(File file) {
        if (file == null) {
            return "";
        }

        final String name = file.getName();
        final int startIndex = name.lastIndexOf(".");

        if (startIndex == -1) {
            return "";
        }

        return name.substring(startIndex);
    }

    public static String extractExtension(String path) {
        if (path == null) {
            return "";
        }

        int startIndex;
        final int start = path.indexOf("?");

        /* Look for the extension before a URL query part, if any */
        if (start == -1) {
            startIndex = path.lastIndexOf(".");
        } else {
            startIndex = path.lastIndexOf(".", start);
        }

        if (startIndex == -1) {
            return "";
        }

        // Moves past the dot so it is not part of the result.
        startIndex++;

        return start == -1 ? path.substring(startIndex) : path.substring(startIndex, start);
    }

    @SuppressLint("SimpleDateFormat")
    public static final String formatDate(long time) {
        // A new formatter is built on each call and uses the default locale and time zone.
        return new SimpleDateFormat("dd MMM yyyy").format(Long.valueOf(time));
    }

    /**
     * For content Uris, the DISPLAY_NAME column of the first query row is used. If that gives no
     * name, or for any other scheme, the text after the last '/' of the Uri path is used.
     */
    public static String displayNameOf(Uri uri, ContentResolver resolver) {
        String displayName = null;

        if (uri.getScheme().equals("content")) {
            final Cursor cursor = resolver.query(uri, null, null, null, null);

            try {
                if (cursor != null && cursor.moveToFirst()) {
                    displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (displayName == null) {
            displayName = uri.getPath();
            final int nameStartIndex = displayName.lastIndexOf('/');

            if (nameStartIndex != -1) {
                displayName = displayName.substring(nameStartIndex + 1);
            }
        }

        return displayName;
    }

    /**
     * The thresholds are strict, so exactly 1024 prints "1024 B" and 1536 prints "1.50 KB".
     * String.format uses the default locale, so the decimal separator can be a comma.
     */
    public static final String formatSize(long size) {
        if (size > 1024 * 1024 * 1024) {
            return String.format("%.2f", ((double) size) / (1024 * 1024 * 1024)) + " GB";
        }

        if (size > 1024 * 1024) {
            return String.format("%.2f", ((double) size) / (1024 * 1024)) + " MB";
        }

        if (size > 1024) {
            return String.format("%.2f", ((double) size) / 1024) + " KB";
        }

        return size + " B";
    }

    /**
     * Files keep their names in toDir. The return value counts files whose move did not hit an
     * IOException; a failed copy is logged, its source is kept, and it is not counted.
     */
    public static int moveFiles(File fromDir, File toDir, String[] fileList) {
        OutputStream output = null;
        InputStream input = null;
        byte[] buffer = new byte[128 * 1024];
        boolean moveResult = true;
        int bytesRead;
        int movedCount = 0;

        for (String fileName : fileList) {
            final File source = new File(fromDir, fileName);
            final File destination = new File(toDir, fileName);

            // Once a rename has failed, the remaining files are copied and the sources deleted
            if (!(moveResult = (moveResult && source.renameTo(destination)))) {
                try {
                    input = new FileInputStream(source);
                    output = new FileOutputStream(destination);

                    while ((bytesRead = input.read(buffer)) > -1) {
                        output.write(buffer, 0, bytesRead);
                    }
                } catch (IOException ioe) {
                    LOGGER.error("Move failed: " + ErrorFormatter.describe(ioe));
                    continue;
                } finally {
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException ioe) {
                        }
                    }

                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException ioe) {
                        }
                    }
                }

                // The source is deleted only after its copy finished without an IOException. The
                // result of delete is not checked, and the file still counts as moved.
                source.delete();
            }

            movedCount++;
        }

        return movedCount;
    }

    /**
     * Splits a path into its parent (empty when there is none), its base name, and the first
     * allowed tag in iteration order that the name ends with after a dot. For example,
     * "cache/img.thumb" with tag "thumb" gives directory "cache", name "img", tag "thumb" and
     * extension ".thumb". With no match, the name stays whole and tag and extension keep their
     * CacheFile defaults.
     */
    public static final CacheFile parseFileName(String fileName, Collection<String> allowedTags) {
        final File file = new File(fileName);
        final CacheFile cacheFile = new CacheFile();

        cacheFile.directory = StringUtils.nullToEmpty(file.getParent());
        cacheFile.name = file.getName();

        for (String allowedTag : allowedTags) {
            final String tag = "." + allowedTag;

            if (cacheFile.name.endsWith(tag)) {
                cacheFile.tag = allowedTag;
                cacheFile.extension = tag;

                cacheFile.name = cacheFile.name.substring(0, cacheFile.name.length() - allowedTag.length() - 1);

                break;
            }
        }

        return cacheFile;
    }

    /**
     * Sums file lengths through all subdirectories; directories add nothing of their own, and a
     * path that is neither a file nor a directory counts as 0.
     */
    public static long totalSize(File dirOrFile) {
        if (dirOrFile.isDirectory()) {
            long totalSize = 0L;

            for (File child : dirOrFile.listFiles()) {
                totalSize += totalSize(child);
            }

            return totalSize;
        } else if (dirOrFile.isFile()) {
            return dirOrFile.length();
        }

        return 0L;
    }

    /**
     * Orders files by NumberParser.comparator over their canonical paths. Files with the same
     * canonical path collapse to one entry, and the later file wins. Fewer than two files are
     * returned as given.
     */
    public static Collection<File> sortByCanonicalPath(Collection<File> files) {
        final int size = StringUtils.sizeOf(files);

        if (size < 2) {
            return files;
        }

        final Map<String, File> sortedFiles = new TreeMap<>(NumberParser.comparator);

        for (File file : files) {
            sortedFiles.put(FileUtils.canonicalPathOf(file), file);
        }

        return sortedFiles.values();
    }

    public static File[] sortFilesByCanonicalPath(File[] files) {
        if (StringUtils.lengthOf(files) < 2) {
            return files;
        }

        final Map<String, File> sortedFiles = new TreeMap<>(NumberParser.comparator);

        for (int i = 0; i < files.length; i++) {
            sortedFiles.put(canonicalPathOf(files[i]), files[i]);
        }

        // toArray writes into the input array when it fits. If duplicates were collapsed, the slot
        // after the last entry is set to null, so three files with two equal canonical paths come
        // back as [a, b, null].
        return sortedFiles.values().toArray(files);
    }

    /**
     * Only file: Uris give a File, built from the canonical form of the Uri path; null or any
     * other scheme gives null.
     */
    public static File uriToFile(Uri uri) {
        if (uri == null || !"file".equals(uri.getScheme())) {
            return null;
        }

        return new File(FileUtils.canonicalPathOf(uri.getPath()));
    }
}
