package unnamed;

import androidx.annotation.NonNull;

import ru.com.fendania.zulumobile.utils.xml.ParseFinishedException;

/**
 * Receives what {@link HtmlTokenizer} finds at the outer level: text runs, container elements
 * (start, then the whole element range) and other tags. Throwing ParseFinishedException ends the
 * parse.
 */
public interface TokenHandler {

    /** Whether the element is a container, handed over whole when it ends. */
    boolean isContainer(@NonNull Tag tag);

    /** While true, text is not reported. */
    boolean isSkipping();

    boolean shouldSkipElement(@NonNull Tag tag);

    void onText(@NonNull CharBuffer source, int start, int length) throws ParseFinishedException;

    /** A container starts at position ('<'); attributeValues is indexed by HtmlAttribute. */
    void onElementStart(@NonNull Tag tag, int position, @NonNull String[] attributeValues) throws ParseFinishedException;

    /** A non-container start tag at position. */
    void onEmptyElement(@NonNull Tag tag, int position, @NonNull String[] attributeValues) throws ParseFinishedException;

    /** A container ended: its whole range and its content range (content -1 when it had none). */
    void onElementEnd(@NonNull Tag tag, @NonNull CharBuffer source, int elementStart, int elementLength, int contentStart, int contentLength) throws ParseFinishedException;

    /** A non-container tag was closed. */
    void onTagEnd(@NonNull Tag tag) throws ParseFinishedException;
}
