/*
 * Element collection that can also look up a possibly null element by string key.
 */
package unnamed;

@SinceVersion(version = "1.1")
public interface LookupSource extends ElementCollection {
    @Nullable2
    CollectionElement get(@NotNull String str);
}
