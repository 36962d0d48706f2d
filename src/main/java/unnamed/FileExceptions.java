/*
 * Wraps text in a FileSystemException, where the text is passed as the file argument.
 */
package unnamed;

import java.nio.file.FileSystemException;

public final class FileExceptions {

    public static FileSystemException create(String message) {
        return new FileSystemException(message);
    }
}
