package unnamed;

import java.io.IOException;

public interface Loader {
    /**
     * Interface fields are implicitly static final, so DEFAULT is a shared constant.
     */
    DefaultLoader DEFAULT = DefaultLoader.INSTANCE;

    @NonNullable
    public abstract HttpResponse load(@NonNullable Chain chain) throws IOException;

}
