/*
 * Holds one shared instance whose text form is kotlin.Unit.
 */
package unnamed;

public final class UnitValue {
    @NotNull
    public static final UnitValue INSTANCE = new UnitValue();

    @Override
    @NotNull
    public String toString() {
        return "kotlin.Unit";
    }
}
