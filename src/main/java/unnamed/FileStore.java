/*
 * Holds a non-null root directory fixed at construction and leaves subclasses to resolve a file,
 * which may be null.
 */
package unnamed;

import java.io.File;

public abstract class FileStore {
   @NotNull
   public final File root;

   public FileStore(@NotNull File root) {
      super();
      Intrinsics.checkNotNullParameter(root, "root");
      this.root = root;
   }

   @Nullable2
   public abstract File resolveFile();

   @NotNull
   public final File getRoot() {
      return this.root;
   }
}
