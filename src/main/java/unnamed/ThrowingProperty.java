/*
 * Property reference whose delegate lookup, get and set all call throwUnsupported; the
 * KotlinNothingValueException after each call is thrown only if that call returns.
 */
package unnamed;

import kotlin.KotlinNothingValueException;

@SinceKotlin(version = "1.1")
public class ThrowingProperty extends PropertyReferenceBase {

    @NotNull
    @Override
    public DeclarationContainer getDelegate() {
        LocalPropertyRefKt.throwUnsupported();
        throw new KotlinNothingValueException();
    }

    @Override
    @Nullable
    public Object get() {
        LocalPropertyRefKt.throwUnsupported();
        throw new KotlinNothingValueException();
    }

    @Override
    public void set(@Nullable Object value) {
        LocalPropertyRefKt.throwUnsupported();
        throw new KotlinNothingValueException();
    }
}
