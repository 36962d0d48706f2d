/*
 * Steps through one directory of a tree walk. The first call checks the tree's enter filter and
 * lists the directory. Each call then returns one child, then the directory itself, then runs the
 * leave callback and returns null. childFiles, childIndex, listFailed and rootVisited keep the
 * position between calls, so next must be called repeatedly on the same instance.
 */
package unnamed;

import java.io.File;

import kotlin.io.AccessDeniedException;

public final class FileWalkIterator extends DirectoryState {

    public final TreeIterator walk;
    public boolean listFailed;

    @Nullable2
    public File[] childFiles;
    public int childIndex;
    public boolean rootVisited;

    public FileWalkIterator(TreeIterator walker, File rootDir) {
        super(rootDir);
        NullChecks.checkNotNullParameter(rootDir, "rootDir");
        walk = walker;
    }

    @Override
    @Nullable2
    public File next() {
        Transformer2<File, Boolean> enterTransform;
        if (!listFailed && childFiles == null) {
            //noinspection unchecked
            enterTransform = FileTree.getEnterFilter(walk.tree);
            // If the filter rejects the root, null comes back at once; childFiles stays null and
            // listFailed false, so the filter is asked again on the next call.
            if (enterTransform == null || enterTransform.invoke(getRoot())) {
                childFiles = getRoot().listFiles();
                // listFiles gives null when the directory cannot be read; the failure handler gets
                // an AccessDeniedException, and listFailed stops further listing while the root is
                // still returned afterward.
                if (childFiles == null) {
                    BinaryFunction onFailureTransform = FileTree.getFailureHandler(walk.tree);
                    if (onFailureTransform != null)
                        onFailureTransform.apply(getRoot(), new AccessDeniedException(getRoot(), null, "Cannot list files in a directory", 2, null));
                    listFailed = true;
                }
            } else {
                return null;
            }
        }
        if (childFiles != null && childIndex < childFiles.length) {
            return childFiles[childIndex++];
        }
        if (!rootVisited) {
            rootVisited = true;
            return getRoot();
        }
        // Reached on every call once the root has been returned, so each further call runs the
        // leave callback again.
        Transformer2<File,Boolean> leavePredicate = FileTree.getLeaveCallback(walk.tree);
        if (leavePredicate != null)
            leavePredicate.invoke(getRoot());
        return null;
    }
}
