package unnamed;

import android.content.Context;

/**
 * A bean whose only injected member is the context it was created in; ContextBuilder, its
 * companion, keeps builtContext equal to its own context.
 */
@ConfigAnnotation
public class BuilderBase {
    @InjectedField
    public Context builtContext;
}
