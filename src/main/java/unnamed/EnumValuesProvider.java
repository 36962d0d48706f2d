/*
 * Zero-argument function returning the enum array given at construction, the same array object on
 * every call.
 */
package unnamed;

public final class EnumValuesProvider extends Lambda implements Function0 {
    public final Enum[] $values;

    public EnumValuesProvider(Enum[] enumArr) {
        super(0);
        this.$values = enumArr;
    }

    @Override
    @NotNull
    public final Enum[] invoke() {
        return this.$values;
    }
}
