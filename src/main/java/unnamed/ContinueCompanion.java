/*
 * Shared one-argument function that narrows an Element2 to a TypedElement, returning null for an
 * element of any other type.
 */
package unnamed;

public final class ContinueCompanion extends Lambda<TypedElement> implements Function1<Element2, TypedElement> {
	public static final ContinueCompanion INSTANCE = new ContinueCompanion();

	public ContinueCompanion() {
		super(1);
	}

	@Override
	@Nullable
	public final TypedElement invoke(@NonNull final Element2 it) {
		return it instanceof TypedElement ? (TypedElement)it : null;
	}
}
