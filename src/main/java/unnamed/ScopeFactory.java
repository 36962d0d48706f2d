/*
 * Factory interface for scope objects: default and argument-taking StableApi instances, a launched
 * block with LaunchOptions, and a DispatcherHandle.
 */
package unnamed;

@SinceVersion(version = "1.3")
@ScopeMarker
@ApiLevel
public interface ScopeFactory {
    @NotNull
    @ScopeMarker
    public abstract StableApi createDefault();

    @NotNull
    @ScopeMarker
    public abstract StableApi createWithArg(@Nullable2 Object object);

    @NotNull
    @ScopeMarker
    public abstract <R> ApiMarker launchBlock(@NotNull FunctionInterface<? extends R> block, @NotNull LaunchOptions options);

    @NotNull
    @ScopeMarker
    public abstract DispatcherHandle createDispatcher();
}
