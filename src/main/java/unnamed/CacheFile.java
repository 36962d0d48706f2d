/*
 * Holds the parts of a cache file location; toFile builds the path from directory, tag and the
 * formatted extension.
 */
package unnamed;

import java.io.File;

public final class CacheFile {
    public String directory;
    public String tag;
    public String name;
    public String extension;

    public File toFile() {
        return new File(directory, tag + StringUtils.formatExtension(extension));
    }
}
