/*
 * Iterable of matches over an input. It stores the input, start index, limit and next-match
 * function, and iterator() hands them to a new MatchIterator; the static accessors expose these
 * fields.
 */
package unnamed;

import java.util.Iterator;

public final class RegexMatchSequence implements TypedIterable<MatchResult2>
{
	@NotNull2
	public final CharSequence input;

	public final int startIndex;

	public final int limit;

	/**
	 * Called with the input and a position, it yields a pair of integers.
	 */
	@NotNull2
	public final BinaryFunction<CharSequence, Integer, PairValue<Integer, Integer>> nextMatch;

	public RegexMatchSequence(@NotNull2 CharSequence input, int startIndex, int limit, @NotNull2 BinaryFunction<? super CharSequence, ? super Integer, PairValue<Integer, Integer>> nextMatch)
	{
		ParamChecks.checkNotNull(input, "input");
		ParamChecks.checkNotNull(nextMatch, "getNextMatch");
		this.input = input;
		this.startIndex = startIndex;
		this.limit = limit;
		// The cast narrows the wildcard types so the field can be called with CharSequence and
		// Integer arguments, which any accepted function also takes.
		this.nextMatch = (BinaryFunction<CharSequence, Integer, PairValue<Integer, Integer>>) nextMatch;
	}

	public static final BinaryFunction nextMatchOf(RegexMatchSequence sequence)
	{
		return sequence.nextMatch;
	}

	public static final CharSequence inputOf(RegexMatchSequence sequence)
	{
		return sequence.input;
	}

	public static final int limitOf(RegexMatchSequence sequence)
	{
		return sequence.limit;
	}

	public static final int startIndexOf(RegexMatchSequence sequence)
	{
		return sequence.startIndex;
	}

	@Override
	@NotNull2
	public Iterator<MatchResult2> iterator()
	{
		// Each call builds a new iterator, so the sequence can be iterated more than once.
		return new MatchIterator(this);
	}
}
