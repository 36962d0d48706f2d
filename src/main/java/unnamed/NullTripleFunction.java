/*
 * Three-argument function, with one shared instance, that ignores its arguments and always returns
 * null.
 */
package unnamed;

public final class NullTripleFunction extends ArityFunction implements TriFunction
{
	public static final NullTripleFunction INSTANCE = new NullTripleFunction();

	public NullTripleFunction()
	{
		super(3);
	}

	@Nullable2
	@Override
	public final Void apply(@NotNull2 Object key, @Nullable2 Object oldValue, @Nullable2 Object newValue)
	{
		return null;
	}
}
