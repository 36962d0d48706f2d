/*
 * Single-method helper that writes a quoted, percent-escaped form of a key into a caller's
 * StringBuilder.
 */
package unnamed;

/**
 * <p>
 * Добавляет строку в кавычках, экранируя переводы строк и кавычки процентным кодом.
 * </p>
 */
public final class QuotedStringAppender
{
	public final void appendQuoted(@NotNull2 StringBuilder builder, @NotNull2 String key)
	{
		ParamChecks.checkNotNull(builder, "$this$appendQuotedString");
		ParamChecks.checkNotNull(key, "key");
		builder.append('"');
		int length = key.length();

		// Each character is handled on its own; for example the text a"b followed by a line feed
		// is appended as "a%22b%0A", including the outer quotes.
		for (int i = 0; i < length; ++i)
		{
			char ch = key.charAt(i);
			if (ch == '\n')
			{
				builder.append("%0A");
			}
			else if (ch == '\r')
			{
				builder.append("%0D");
			}
			else if (ch == '"')
			{
				builder.append("%22");
			}
			else
			{
				builder.append(ch);
			}
		}

		builder.append('"');
	}

	public QuotedStringAppender()
	{
	}

	public QuotedStringAppender(ConstructorMarker marker)
	{
		this();
	}
}
