/*
 * Value that holds a root File and the list of path segments below it, with data-class style copy,
 * component accessors, and equality and hashing over both fields. subPath rebuilds a File from a
 * slice of the segments joined by the platform separator. getRootPath and hasRootPath read the
 * root's path string.
 */
package unnamed;

import java.io.File;
import java.util.List;

public final class FilePathComponents {
    @NotNull
    public final File root;
    @NotNull
    public final List<File> segments;

    public FilePathComponents(@NotNull File root, @NotNull List<? extends File> segments) {
        Intrinsics.checkNotNullParameter(root, "root");
        Intrinsics.checkNotNullParameter(segments, "segments");
        this.root = root;
        // The list is kept by reference, so later changes to the caller's list show through
        // segments and change equals and hashCode.
        this.segments = (List<File>) segments;
    }

    // Bit 1 keeps the current root, bit 2 keeps the current segments.
    public static FilePathComponents copyDefault(FilePathComponents components, File root, List list, int i, Object obj) {
        if ((i & 1) != 0) {
            root = components.root;
        }
        if ((i & 2) != 0) {
            list = components.segments;
        }
        // Example: copyDefault(c, null, newList, 1, null) keeps c.root and uses newList; with 3,
        // both fields are kept and the copy equals c.
        return components.copy(root, list);
    }

    @NotNull
    public final File component1() {
        return this.root;
    }

    @NotNull
    public final List<File> component2() {
        return this.segments;
    }

    @NotNull
    public final FilePathComponents copy(@NotNull File root, @NotNull List<? extends File> segments) {
        Intrinsics.checkNotNullParameter(root, "root");
        Intrinsics.checkNotNullParameter(segments, "segments");
        return new FilePathComponents(root, segments);
    }

    @NotNull
    public final File getRootFile() {
        return this.root;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FilePathComponents)) {
            return false;
        }
        FilePathComponents components = (FilePathComponents) other;
        if (!Intrinsics.areEqual(this.root, components.root)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.segments, components.segments)) {
            return false;
        }
        return true;
    }

    @NotNull
    public final String getRootPath() {
        String path = this.root.getPath();
        Intrinsics.checkNotNullExpressionValue(path, "root.path");
        return path;
    }

    @NotNull
    public final List<File> getSegmentList() {
        return this.segments;
    }

    public final int getSegmentCount() {
        return this.segments.size();
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes as root * 31 + segments, matching equals, which compares
        // the same two fields.
        return (this.root.hashCode() * 31) + this.segments.hashCode();
    }

    public final boolean hasRootPath() {
        CharSequence path = this.root.getPath();
        Intrinsics.checkNotNullExpressionValue(path, "root.path");
        // False only when the root's path string is empty.
        return path.length() > 0;
    }

    @NotNull
    public final File subPath(int beginIndex, int endIndex) {
        // The slice is half-open, with beginIndex inclusive and endIndex exclusive, and begin
        // equal to end is allowed. Example: for segments [a, b, c], (1, 3) gives b/c on a '/'
        // system, while (2, 1) or (0, 4) throws.
        if (beginIndex < 0 || beginIndex > endIndex || endIndex > getSegmentCount()) {
            throw new IllegalArgumentException();
        }
        // The root is not part of the joined path, so the File is relative to it.
        Iterable<File> subSegments = this.segments.subList(beginIndex, endIndex);
        String separator = File.separator;
        Intrinsics.checkNotNullExpressionValue(separator, "separator");
        String path = CoroutineDispatcher.joinToString$default(subSegments, separator, null, null, 0, null, null, 62, null);
        return new File(path);
    }

    @Override
    @NotNull
    public String toString() {
        return "FilePathComponents(root=" + this.root + ", segments=" + this.segments + ")";
    }
}
