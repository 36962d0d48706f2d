/*
 * Builds EnumEntries for an enum type, either from a function that supplies the values or from an
 * array wrapped in an EnumValuesProvider.
 */
package unnamed;

public final class EnumEntriesFactory {

    @NotNull
    @ExperimentalStdlibApi
    @InternalApi
    @SinceKotlin(version = "1.8")
    public static final <E extends Enum<E>> EnumEntries<E> createFromProvider(@NotNull Function0<E[]> entriesProvider) {
        // Null arguments fail at once through Intrinsics, before any entries object is created.
        Intrinsics.checkNotNullParameter(entriesProvider, "entriesProvider");
        return new EnumEntriesImpl<>(entriesProvider);
    }

    @NotNull
    @ExperimentalStdlibApi
    @InternalApi
    @SinceKotlin(version = "1.8")
    public static final <E extends Enum<E>> EnumEntries<E> createFromArray(@NotNull E[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        EnumEntriesImpl<E> vSize = new EnumEntriesImpl<>(new EnumValuesProvider(entries));
        vSize.size();
        return vSize;
    }
}
