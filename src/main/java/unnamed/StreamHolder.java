package unnamed;

import java.io.IOException;

/**
 * getSource supplies a ByteSink; close throws no checked exception.
 */
public interface StreamHolder
{
    /**
     * @return the sink to write to
     */
    @NotNull
    ByteSink getSource() throws IOException;

    void close();
}
