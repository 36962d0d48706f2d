/*
 * Splits an HTML character buffer into events for a TokenHandler: text runs, start, end and empty
 * tags with their attribute values, and whole container elements reported as one span. tokenize
 * walks the buffer once with a single cursor and hands comments, DOCTYPE declarations and CDATA
 * sections to their own helpers. TagFactory names each tag, and handler.isContainer decides how it
 * is treated. A depth counter keeps events to the top level: everything inside an open container
 * is passed over until the counter returns to zero. Character references in text are decoded in
 * place in the shared buffer, and entities declared in a DOCTYPE internal subset go into a
 * per-instance table consulted before the built-in one. Look-ahead helpers save and restore the
 * cursor through markStack, so pushes and pops must stay balanced.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Arrays;

import ru.com.fendania.zulumobile.utils.xml.ParseFinishedException;

public class HtmlTokenizer {

    /**
     * Filler written over the chars that follow the first char of each decoded entity, so handlers
     * reading text spans find these chars where the rest of the entity name was.
     */
    public static final char ZERO_WIDTH_SPACE = '\u200b';
    /**
     * Keys carry the trailing ';', so a lookup must pass the name together with its semicolon,
     * e.g. "nbsp;" for "&nbsp;". This table is shared by all instances; per-document declarations
     * go to extraEntities.
     */
    public static final @NonNull CharTrie<Character> ENTITIES = new CharTrie<>();
    static {
        // Each value is a single char escape, so any lookup yields exactly one char.
        ENTITIES.put("nbsp;", '\u00a0');
        ENTITIES.put("iexcl;", '\u00a1');
        ENTITIES.put("cent;", '\u00a2');
        ENTITIES.put("pound;", '\u00a3');
        ENTITIES.put("curren;", '\u00a4');
        ENTITIES.put("yen;", '\u00a5');
        ENTITIES.put("brvbar;", '\u00a6');
        ENTITIES.put("sect;", '\u00a7');
        ENTITIES.put("uml;", '\u00a8');
        ENTITIES.put("copy;", '\u00a9');
        ENTITIES.put("ordf;", '\u00aa');
        ENTITIES.put("laquo;", '\u00ab');
        ENTITIES.put("not;", '\u00ac');
        ENTITIES.put("shy;", '\u00ad');
        ENTITIES.put("reg;", '\u00ae');
        ENTITIES.put("macr;", '\u00af');
        ENTITIES.put("deg;", '\u00b0');
        ENTITIES.put("plusmn;", '\u00b1');
        ENTITIES.put("sup2;", '\u00b2');
        ENTITIES.put("sup3;", '\u00b3');
        ENTITIES.put("acute;", '\u00b4');
        ENTITIES.put("micro;", '\u00b5');
        ENTITIES.put("para;", '\u00b6');
        ENTITIES.put("middot;", '\u00b7');
        ENTITIES.put("cedil;", '\u00b8');
        ENTITIES.put("sup1;", '\u00b9');
        ENTITIES.put("ordm;", '\u00ba');
        ENTITIES.put("raquo;", '\u00bb');
        ENTITIES.put("frac14;", '\u00bc');
        ENTITIES.put("frac12;", '\u00bd');
        ENTITIES.put("frac34;", '\u00be');
        ENTITIES.put("iquest;", '\u00bf');
        ENTITIES.put("times;", '\u00d7');
        ENTITIES.put("divide;", '\u00f7');
        ENTITIES.put("ndash;", '\u2013');
        ENTITIES.put("mdash;", '\u2014');
        ENTITIES.put("Agrave;", '\u00c0');
        ENTITIES.put("Aacute;", '\u00c1');
        ENTITIES.put("Acirc;", '\u00c2');
        ENTITIES.put("Atilde;", '\u00c3');
        ENTITIES.put("Auml;", '\u00c4');
        ENTITIES.put("Aring;", '\u00c5');
        ENTITIES.put("AElig;", '\u00c6');
        ENTITIES.put("Ccedil;", '\u00c7');
        ENTITIES.put("Egrave;", '\u00c8');
        ENTITIES.put("Eacute;", '\u00c9');
        ENTITIES.put("Ecirc;", '\u00ca');
        ENTITIES.put("Euml;", '\u00cb');
        ENTITIES.put("Igrave;", '\u00cc');
        ENTITIES.put("Iacute;", '\u00cd');
        ENTITIES.put("Icirc;", '\u00ce');
        ENTITIES.put("Iuml;", '\u00cf');
        ENTITIES.put("ETH;", '\u00d0');
        ENTITIES.put("Ntilde;", '\u00d1');
        ENTITIES.put("Ograve;", '\u00d2');
        ENTITIES.put("Oacute;", '\u00d3');
        ENTITIES.put("Ocirc;", '\u00d4');
        ENTITIES.put("Otilde;", '\u00d5');
        ENTITIES.put("Ouml;", '\u00d6');
        ENTITIES.put("times;", '\u00d7');
        ENTITIES.put("Oslash;", '\u00d8');
        ENTITIES.put("Ugrave;", '\u00d9');
        ENTITIES.put("Uacute;", '\u00da');
        ENTITIES.put("Ucirc;", '\u00db');
        ENTITIES.put("Uuml;", '\u00dc');
        ENTITIES.put("Yacute;", '\u00dd');
        ENTITIES.put("THORN;", '\u00de');
        ENTITIES.put("szlig;", '\u00df');
        ENTITIES.put("agrave;", '\u00e0');
        ENTITIES.put("aacute;", '\u00e1');
        ENTITIES.put("acirc;", '\u00e2');
        ENTITIES.put("atilde;", '\u00e3');
        ENTITIES.put("auml;", '\u00e4');
        ENTITIES.put("aring;", '\u00e5');
        ENTITIES.put("aelig;", '\u00e6');
        ENTITIES.put("ccedil;", '\u00e7');
        ENTITIES.put("egrave;", '\u00e8');
        ENTITIES.put("eacute;", '\u00e9');
        ENTITIES.put("ecirc;", '\u00ea');
        ENTITIES.put("euml;", '\u00eb');
        ENTITIES.put("igrave;", '\u00ec');
        ENTITIES.put("iacute;", '\u00ed');
        ENTITIES.put("icirc;", '\u00ee');
        ENTITIES.put("iuml;", '\u00ef');
        ENTITIES.put("eth;", '\u00f0');
        ENTITIES.put("ntilde;", '\u00f1');
        ENTITIES.put("ograve;", '\u00f2');
        ENTITIES.put("oacute;", '\u00f3');
        ENTITIES.put("ocirc;", '\u00f4');
        ENTITIES.put("otilde;", '\u00f5');
        ENTITIES.put("ouml;", '\u00f6');
        ENTITIES.put("divide;", '\u00f7');
        ENTITIES.put("oslash;", '\u00f8');
        ENTITIES.put("ugrave;", '\u00f9');
        ENTITIES.put("uacute;", '\u00fa');
        ENTITIES.put("ucirc;", '\u00fb');
        ENTITIES.put("uuml;", '\u00fc');
        ENTITIES.put("yacute;", '\u00fd');
        ENTITIES.put("thorn;", '\u00fe');
        ENTITIES.put("yuml;", '\u00ff');
        ENTITIES.put("OElig;", '\u0152');
        ENTITIES.put("oelig;", '\u0153');
        ENTITIES.put("Scaron;", '\u0160');
        ENTITIES.put("scaron;", '\u0161');
        ENTITIES.put("Yuml;", '\u0178');
        ENTITIES.put("circ;", '\u02c6');
        ENTITIES.put("tilde;", '\u02dc');
        ENTITIES.put("ensp;", '\u2002');
        ENTITIES.put("emsp;", '\u2003');
        ENTITIES.put("thinsp;", '\u2009');
        ENTITIES.put("lsquo;", '\u2018');
        ENTITIES.put("rsquo;", '\u2019');
        ENTITIES.put("sbquo;", '\u201a');
        ENTITIES.put("ldquo;", '\u201c');
        ENTITIES.put("rdquo;", '\u201d');
        ENTITIES.put("bdquo;", '\u201e');
        ENTITIES.put("dagger;", '\u2020');
        ENTITIES.put("Dagger;", '\u2021');
        ENTITIES.put("permil;", '\u2030');
        ENTITIES.put("lsaquo;", '\u2039');
        ENTITIES.put("rsaquo;", '\u203a');
        ENTITIES.put("euro;", '\u20ac');
        ENTITIES.put("fnof;", '\u0192');
        ENTITIES.put("Alpha;", '\u0391');
        ENTITIES.put("Beta;", '\u0392');
        ENTITIES.put("Gamma;", '\u0393');
        ENTITIES.put("Delta;", '\u0394');
        ENTITIES.put("Epsilon;", '\u0395');
        ENTITIES.put("Zeta;", '\u0396');
        ENTITIES.put("Eta;", '\u0397');
        ENTITIES.put("Theta;", '\u0398');
        ENTITIES.put("Iota;", '\u0399');
        ENTITIES.put("Kappa;", '\u039a');
        ENTITIES.put("Lambda;", '\u039b');
        ENTITIES.put("Mu;", '\u039c');
        ENTITIES.put("Nu;", '\u039d');
        ENTITIES.put("Xi;", '\u039e');
        ENTITIES.put("Omicron;", '\u039f');
        ENTITIES.put("Pi;", '\u03a0');
        ENTITIES.put("Rho;", '\u03a1');
        ENTITIES.put("Sigma;", '\u03a3');
        ENTITIES.put("Tau;", '\u03a4');
        ENTITIES.put("Upsilon;", '\u03a5');
        ENTITIES.put("Phi;", '\u03a6');
        ENTITIES.put("Chi;", '\u03a7');
        ENTITIES.put("Psi;", '\u03a8');
        ENTITIES.put("Omega;", '\u03a9');
        ENTITIES.put("alpha;", '\u03b1');
        ENTITIES.put("beta;", '\u03b2');
        ENTITIES.put("gamma;", '\u03b3');
        ENTITIES.put("delta;", '\u03b4');
        ENTITIES.put("epsilon;", '\u03b5');
        ENTITIES.put("zeta;", '\u03b6');
        ENTITIES.put("eta;", '\u03b7');
        ENTITIES.put("theta;", '\u03b8');
        ENTITIES.put("iota;", '\u03b9');
        ENTITIES.put("kappa;", '\u03ba');
        ENTITIES.put("lambda;", '\u03bb');
        ENTITIES.put("mu;", '\u03bc');
        ENTITIES.put("nu;", '\u03bd');
        ENTITIES.put("xi;", '\u03be');
        ENTITIES.put("omicron;", '\u03bf');
        ENTITIES.put("pi;", '\u03c0');
        ENTITIES.put("rho;", '\u03c1');
        ENTITIES.put("sigmaf;", '\u03c2');
        ENTITIES.put("sigma;", '\u03c3');
        ENTITIES.put("tau;", '\u03c4');
        ENTITIES.put("upsilon;", '\u03c5');
        ENTITIES.put("phi;", '\u03c6');
        ENTITIES.put("chi;", '\u03c7');
        ENTITIES.put("psi;", '\u03c8');
        ENTITIES.put("omega;", '\u03c9');
        ENTITIES.put("thetasym;", '\u03d1');
        ENTITIES.put("upsih;", '\u03d2');
        ENTITIES.put("piv;", '\u03d6');
        ENTITIES.put("bull;", '\u2022');
        ENTITIES.put("hellip;", '\u2026');
        ENTITIES.put("prime;", '\u2032');
        ENTITIES.put("Prime;", '\u2033');
        ENTITIES.put("oline;", '\u203e');
        ENTITIES.put("frasl;", '\u2044');
        ENTITIES.put("weierp;", '\u2118');
        ENTITIES.put("image;", '\u2111');
        ENTITIES.put("real;", '\u211c');
        ENTITIES.put("trade;", '\u2122');
        ENTITIES.put("alefsym;", '\u2135');
        ENTITIES.put("larr;", '\u2190');
        ENTITIES.put("uarr;", '\u2191');
        ENTITIES.put("rarr;", '\u2192');
        ENTITIES.put("darr;", '\u2193');
        ENTITIES.put("harr;", '\u2194');
        ENTITIES.put("crarr;", '\u21b5');
        ENTITIES.put("lArr;", '\u21d0');
        ENTITIES.put("uArr;", '\u21d1');
        ENTITIES.put("rArr;", '\u21d2');
        ENTITIES.put("dArr;", '\u21d3');
        ENTITIES.put("hArr;", '\u21d4');
        ENTITIES.put("forall;", '\u2200');
        ENTITIES.put("part;", '\u2202');
        ENTITIES.put("exist;", '\u2203');
        ENTITIES.put("empty;", '\u2205');
        ENTITIES.put("nabla;", '\u2207');
        ENTITIES.put("isin;", '\u2208');
        ENTITIES.put("notin;", '\u2209');
        ENTITIES.put("ni;", '\u220b');
        ENTITIES.put("prod;", '\u220f');
        ENTITIES.put("sum;", '\u2211');
        ENTITIES.put("minus;", '\u2212');
        ENTITIES.put("lowast;", '\u2217');
        ENTITIES.put("radic;", '\u221a');
        ENTITIES.put("prop;", '\u221d');
        ENTITIES.put("infin;", '\u221e');
        ENTITIES.put("ang;", '\u2220');
        ENTITIES.put("and;", '\u2227');
        ENTITIES.put("or;", '\u2228');
        ENTITIES.put("cap;", '\u2229');
        ENTITIES.put("cup;", '\u222a');
        ENTITIES.put("int;", '\u222b');
        ENTITIES.put("there4;", '\u2234');
        ENTITIES.put("sim;", '\u223c');
        ENTITIES.put("cong;", '\u2245');
        ENTITIES.put("asymp;", '\u2248');
        ENTITIES.put("ne;", '\u2260');
        ENTITIES.put("equiv;", '\u2261');
        ENTITIES.put("le;", '\u2264');
        ENTITIES.put("ge;", '\u2265');
        ENTITIES.put("sub;", '\u2282');
        ENTITIES.put("sup;", '\u2283');
        ENTITIES.put("nsub;", '\u2284');
        ENTITIES.put("sube;", '\u2286');
        ENTITIES.put("supe;", '\u2287');
        ENTITIES.put("oplus;", '\u2295');
        ENTITIES.put("otimes;", '\u2297');
        ENTITIES.put("perp;", '\u22a5');
        ENTITIES.put("sdot;", '\u22c5');
        ENTITIES.put("lceil;", '\u2308');
        ENTITIES.put("rceil;", '\u2309');
        ENTITIES.put("lfloor;", '\u230a');
        ENTITIES.put("rfloor;", '\u230b');
        ENTITIES.put("lang;", '\u27e8');
        ENTITIES.put("rang;", '\u27e9');
        ENTITIES.put("loz;", '\u25ca');
        ENTITIES.put("spades;", '\u2660');
        ENTITIES.put("clubs;", '\u2663');
        ENTITIES.put("hearts;", '\u2665');
        ENTITIES.put("diams;", '\u2666');
    }

    /**
     * Turns a name span into a Tag; start and end tags both go through it, and the span never
     * includes '<', '/' or attributes.
     */
    public final @NonNull TagFactory tagFactory;
    /**
     * Receives all events; its isContainer answer decides whether a tag's body is reported as one
     * span or passed through as separate tokens, and isSkipping suppresses ordinary text events.
     */
    public final @NonNull TokenHandler handler;
    public final @NonNull CharBuffer source;

    /**
     * The same array object as source.buffer, so decoding entities here rewrites the caller's
     * buffer, and the offsets handed to handlers point into this decoded text.
     */
    public final @NonNull char[] chars;
    public final int length;
    /**
     * Saved cursor positions, with markTop as the count in use; the array holds at most 1024
     * unreleased entries, so every pushPosition is paired with popPosition, rewindTo or a bare
     * markTop decrement.
     */
    public final @NonNull int[] markStack = new int[1024];
    /**
     * Filled from <!ENTITY> declarations and checked before ENTITIES, so a declared name overrides
     * a built-in one for this instance only.
     */
    public final @NonNull CharTrie<Character> extraEntities = new CharTrie<>();
    /**
     * One slot per HtmlAttribute constant, addressed by its index field; parseAttributes refills
     * it for each reported tag, and the same array goes to the handler, so a handler that keeps
     * values must copy them before the next tag is reported.
     */
    public final @NonNull String[] attributeValues = new String[HtmlAttribute.values().length];
    /**
     * Scratch space for unescape, cleared on each call; the String it returns is built by toString
     * and does not share the builder.
     */
    public final @NonNull StringBuilder textBuilder = new StringBuilder();
    public int markTop;
    public int position;
    /**
     * Container start tags minus container end tags, counted without comparing names, so any
     * container end tag closes one level.
     */
    public int depth;
    /**
     * Index of the '<' that opened the outermost container.
     */
    public int elementStart;
    /**
     * Index just after the '>' of the outermost container's start tag; it is set only when that
     * start tag is not self-closing.
     */
    public int contentStart;

    public HtmlTokenizer(
            final @NonNull CharBuffer source,
            final @NonNull TagFactory tagFactory,
            final @NonNull TokenHandler handler) {

        this.tagFactory = tagFactory;
        this.handler = handler;
        this.source = source;
        // Array assignment, not a copy.
        this.chars = source.buffer;
        // Scanning loops stop at size rather than at the array's capacity.
        this.length = source.size;
    }

    public static void parseDocument(
            final @NonNull CharBuffer source,
            final @NonNull TagFactory tagFactory,
            final @NonNull TokenHandler handler) throws Exception {

        // tokenize starts from the current cursor and does not reset it, so an instance serves a
        // single pass.
        final HtmlTokenizer parser = new HtmlTokenizer(source, tagFactory, handler);
        parser.tokenize();
    }

    /**
     * Checks whether seq appears at the cursor without consuming it: the cursor is restored on
     * both outcomes, so callers skip the matched length themselves, as parseDoctype does by adding
     * 8 for "!DOCTYPE".
     */
    public final boolean matchSequence(final char... seq) {
        pushPosition();
        for (int i = 0; i < seq.length; i++) {
            if (position < length) {
                if (chars[position] == seq[i]) {
                    position++;
                } else {
                    popPosition();
                    return false;
                }
            } else {
                break;
            }
        }
        popPosition();
        return true;
    }

    /**
     * Reads the attributes of the tag whose name the cursor has just passed and leaves the cursor
     * where it was. For `href="a.html" id=x`, the first pass splits at '=' to get href and the
     * quoted value a.html, and the rest becomes `id=x`. The next pass gives id the unquoted value
     * x and ends because x reaches the end of the string. The loop also stops when no '=' remains
     * or a quoted value lacks its closing quote.
     */
    public final void parseAttributes(final @NonNull Tag tag) {
        // Cleared before the hasAttributes check, so a tag without attributes still reports every
        // slot as null.
        Arrays.fill(attributeValues, null);

        if (!tag.hasAttributes) {
            return;
        }
        // The tag's text is copied up to its end and the cursor is put back; tokenize steps over
        // the attributes later with skipToTagEnd.
        pushPosition();
        final int start = position;
        skipToTagEnd();
        final int end = position;
        popPosition();
        String pattern = new String(chars, start, end - start).trim();
        while (true) {
            final int i = pattern.indexOf("=");
            if (i > 0) {
                final String id = pattern.substring(0, i).trim();
                // Only the part after the last ':' names the attribute, so xlink:href is stored as
                // href.
                final String[] parts = id.split(":");
                final HtmlAttribute attr = HtmlAttribute.fromName(parts[parts.length - 1]);
                String prev = pattern.substring(i + 1).trim();
                final char q = prev.charAt(0);
                // A quoted value runs to the next occurrence of the same quote char, and parsing
                // resumes after it.
                if (q == '"' || q == '\'') {
                    final int next = prev.indexOf(q, 1);
                    if (next > 0) {
                        attributeValues[attr.index] = unescape(prev.substring(1, next));
                        pattern = prev.substring(next + 1).trim();
                    } else {
                        break;
                    }
                } else {
                    // An unquoted value runs to the next space or to the end of the remaining
                    // text.
                    int next = prev.indexOf(' ', 1);
                    if (next == -1) {
                        next = prev.length();
                    }
                    attributeValues[attr.index] = unescape(prev.substring(0, next));
                    if (next == prev.length()) {
                        break;
                    }
                    pattern = prev.substring(next + 1).trim();
                }
            } else {
                break;
            }
        }
    }

    /**
     * Resolves a name span that includes its trailing ';'. Character.MAX_VALUE is the not-found
     * result that tokenize and unescape test for.
     */
    public final char lookupEntity(
            final @NonNull char[] buffer,
            final int offset,
            final int length) {

        final Character ch = extraEntities.getChars(buffer, offset, length);
        if (ch != null) {
            return ch;
        }
        final Character ch1 = ENTITIES.getChars(buffer, offset, length);
        if (ch1 != null) {
            return ch1;
        }
        return Character.MAX_VALUE;
    }

    /**
     * start marks the first char of a pending text run, or -1 for none. A branch that consumes a
     * whole construct leaves the cursor past it and continues; other paths fall through to the
     * shared position++ at the bottom of the loop.
     */
    public final void tokenize() throws Exception {
        int start = -1;
        // A ParseFinishedException, which parseCdata declares and which comes from handler.onText,
        // ends the walk quietly; the trailing-text flush after the loop is then skipped.
        try {
            while (position < length) {
                final char c = chars[position];
                final int w = position;
                if (c == '<') {
                    // The cursor now sits past '<', which is why the flushed text length subtracts
                    // one.
                    position++;
                    if (start != -1) {
                        // The text run is flushed when a '<' ends it or when the input ends.
                        if (depth == 0 && !handler.isSkipping()) {
                            handler.onText(source, start, position - 1 - start);
                        }
                        start = -1;
                    }
                    // On a match the cursor is left on '!', which is where each helper expects to
                    // start.
                    if (matchSequence('!', '-', '-')) {
                        parseComment();
                        continue;
                    }
                    if (matchSequence('!', 'D', 'O', 'C', 'T', 'Y', 'P', 'E')) {
                        parseDoctype();
                        continue;
                    }
                    if (matchSequence('!', '[', 'C', 'D', 'A', 'T', 'A', '[')) {
                        parseCdata();
                        continue;
                    }
                    // End tag: the name runs from after '/' to whitespace, "/>" or '>', then the
                    // cursor skips to '>' and past it, so the continue bypasses the bottom
                    // increment.
                    if (chars[position] == '/') {
                        final int nameStart = ++position;
                        skipTagName();
                        final Tag tag1 = tagFactory.createTag(chars, nameStart, position - nameStart);
                        final boolean container = handler.isContainer(tag1);
                        seekChar('>');
                        position++;
                        if (container) {
                            if (depth > 0) {
                                depth--;
                                if (depth == 0) {
                                    // The element span runs from its '<' through the closing '>',
                                    // and the content runs from contentStart to the end tag's '<',
                                    // two chars before nameStart. For "<div>ab</div>" at index 0,
                                    // contentStart is 5 and nameStart is 9, so the content length
                                    // is 9-5-2 = 2 ("ab") and the element length is 13.
                                    handler.onElementEnd(
                                            tag1, source, elementStart, position - elementStart,
                                            contentStart, nameStart - contentStart - 2);
                                }
                            }
                        } else if (depth == 0) {
                            // A non-container end tag is reported only at top level; inside a
                            // container it is passed over.
                            handler.onTagEnd(tag1);
                        }
                        continue;
                    }
                    final int nameStart = position;
                    skipTagName();
                    final Tag tag = tagFactory.createTag(chars, nameStart, position - nameStart);
                    final boolean container = handler.isContainer(tag);
                    if (container) {
                        if (depth == 0) {
                            // The same index as w, the '<' of this tag.
                            elementStart = nameStart - 1;
                            parseAttributes(tag);
                            handler.onElementStart(tag, w, attributeValues);
                        }
                        // Nested containers raise depth too, even though only the outermost one is
                        // reported.
                        depth++;
                    } else {
                        if (depth == 0) {
                            parseAttributes(tag);
                            handler.onEmptyElement(tag, w, attributeValues);
                        }
                    }
                    // The cursor stops on '>' or on the '/' of "/>"; input that ends inside the
                    // tag leaves the loop with no end event and no pending text.
                    skipToTagEnd();
                    if (position >= length) {
                        break;
                    }
                    // Self-closing form: a container is reported as ending at once, with
                    // contentStart -1 and content length 0.
                    if (chars[position] == '/') {
                        if (chars[++position] == '>') {
                            position++;
                            if (container) {
                                depth--;
                                if (depth == 0) {
                                    handler.onElementEnd(tag, source, elementStart, position - elementStart, -1, 0);
                                }
                            } else if (depth == 0) {
                                handler.onTagEnd(tag);
                            }
                            continue;
                        }
                    } else if (container && depth == 1) {
                        // Only the outermost container, with depth just raised to 1, records where
                        // its content begins; the bottom increment then steps past '>'.
                        contentStart = position + 1;
                    }
                } else {
                    if (start == -1) {
                        start = w;
                    }
                    // A reference is decoded only if a ';' occurs somewhere later in the buffer;
                    // the search is not limited to the reference, and popPosition returns the
                    // cursor to '&' either way.
                    if (c == '&') {
                        pushPosition();
                        if (seekChar(';')) {
                            final int end = position;
                            popPosition();
                            // s is the index of '&', and the cursor moves to the char after it.
                            int s = position++;
                            char r;
                            if (chars[position] == '#') {
                                // "&#x41;" and "&#65;" both give 'A'. The digits run up to, but
                                // not including, ';'.
                                if (chars[position + 1] == 'x' || chars[position + 1] == 'X') {
                                    // The cursor lands on the first digit, and the loop then walks
                                    // over the blanked chars as ordinary text.
                                    position = s + 3;
                                    r = (char) NumberParser.parseRadix(chars, s + 3, end - s - 3, 16);
                                } else {
                                    position = s + 2;
                                    r = (char) NumberParser.parseRadix(chars, s + 2, end - s - 2, 10);
                                }
                            } else if (chars[s + 1] == 'q' && chars[s + 2] == 'u'
                                    && chars[s + 3] == 'o' && chars[s + 4] == 't'
                                    && chars[s + 5] == ';') {
                                r = '"';
                            } else if (chars[s + 1] == 'a' && chars[s + 2] == 'm'
                                    && chars[s + 3] == 'p' && chars[s + 4] == ';') {
                                r = '&';
                            } else if (chars[s + 1] == 'a' && chars[s + 2] == 'p'
                                    && chars[s + 3] == 'o' && chars[s + 4] == 's'
                                    && chars[s + 5] == ';') {
                                r = '\'';
                            } else if (chars[s + 1] == 'l' && chars[s + 2] == 't' && chars[s + 3] == ';') {
                                r = '<';
                            } else if (chars[s + 1] == 'g' && chars[s + 2] == 't' && chars[s + 3] == ';') {
                                r = '>';
                            } else {
                                // end - s counts from after '&' through ';'. For "&nbsp;" at s =
                                // 0, end = 5, the key "nbsp;" is 5 chars.
                                r = lookupEntity(chars, s + 1, end - s);
                            }
                            // The text keeps its length, so every offset already recorded stays
                            // valid. For "&amp;", index s gets '&' and the next four chars become
                            // ZERO_WIDTH_SPACE.
                            if (r != Character.MAX_VALUE) {
                                // The decoded character replaces '&', the rest of the entity is blanked out
                                chars[s] = r;
                                // s is incremented before each write, so indices s+1 through end,
                                // the ';' included, are overwritten.
                                while (s++ != end) {
                                    chars[s] = ZERO_WIDTH_SPACE;
                                }
                            } else {
                                // Unknown name: the chars stay as written, the '&' included.
                                position = s + 1;
                            }
                        } else {
                            // No ';' ahead: the '&' stays in the text as it is.
                            popPosition();
                        }
                    }
                }
                position++;
            }
            // Text after the last '<' is flushed here; a run left inside an unclosed container is
            // dropped.
            if (start != -1 && depth == 0 && !handler.isSkipping()) {
                handler.onText(source, start, length - start);
            }
        } catch (ParseFinishedException ignore) {}
    }

    public final void popPosition() {
        // Restores the most recent saved cursor and removes it from the stack.
        markTop--;
        position = markStack[markTop];
    }

    public final void rewindTo(final int position) {
        // Removes the most recent mark but sets the cursor to the argument instead of the saved
        // value; the parameter shadows the field, hence this.position.
        markTop--;
        this.position = position;
    }

    public final void parseCdata() throws ParseFinishedException {
        // Called with the cursor on '!', so adding 8 skips "![CDATA[". The content up to "]]>"
        // goes to onText without the depth and isSkipping checks applied to ordinary text, and an
        // unterminated section produces no event and leaves the cursor at the end.
        final int start = position + 8;
        position = start;
        while (position < length) {
            if (matchSequence(']', ']', '>')) {
                final int end = position;
                handler.onText(source, start, end - start);
                position += 3;
                return;
            }
            position++;
        }
    }

    public final void parseDoctype() {
        // Skips "!DOCTYPE" and everything up to '>'. A bracketed internal subset goes to
        // scanEntityDecls and is stepped over whole, so a '>' inside it does not end the
        // declaration.
        position += 8;
        while (position < length) {
            if (chars[position] == '>') {
                position++;
                return;
            }
            if (chars[position] == '[') {
                position++;
                final int start = position;
                if (seekChar(']')) {
                    final int end = position;
                    scanEntityDecls(start, end);
                    position = end + 1;
                }
                continue;
            }
            position++;
        }
    }

    public final void scanEntityDecls(final int start, final int end) {
        // Passes the inside of each <...> within [start, end) to parseEntityDecl without its angle
        // brackets; a '<' with no '>' before end is passed over.
        int i = start;
        while (i < end) {
            if (chars[i] == '<') {
                i++;
                final int begin = i;
                while (i < end) {
                    if (chars[i] == '>') {
                        parseEntityDecl(begin, i);
                        break;
                    }
                    i++;
                }
            }
            i++;
        }
    }

    public final void parseEntityDecl(final int start, final int end) {
        // Handles only the form <!ENTITY name "value">: the name runs to the first space, and the
        // double-quoted value is unescaped. Only the value's first char is stored, under name plus
        // ";", so <!ENTITY star "*"> makes "&star;" decode to '*'; an empty value stores nothing.
        // The cursor is restored at the end whatever matched.
        pushPosition();
        position = start;
        if (matchSequence('!', 'E', 'N', 'T', 'I', 'T', 'Y')) {
            position += 7;
            skipWhitespace();
            final int mark1 = position;
            if (seekChar(' ')) {
                final int mark2 = position;
                skipWhitespace();
                if (chars[position] == '"') {
                    position++;
                    final int mark3 = position;
                    if (seekChar('"')) {
                        final int mark4 = position;
                        final String value = unescape(new String(chars, mark3, mark4 - mark3));
                        if (value.length() > 0) {
                            final char ch = value.charAt(0);
                            final String name = new String(chars, mark1, mark2 - mark1);
                            extraEntities.put(name + ";", ch);
                        }
                    }
                }
            }
        }
        popPosition();
    }

    public final void pushPosition() {
        // Saves the cursor.
        markStack[markTop++] = position;
    }

    /**
     * String counterpart of tokenize's in-place decoding, used for attribute values and entity
     * declaration values. It recognizes the same forms and returns s itself when it contains no
     * '&'.
     */
    public final @NonNull String unescape(final @NonNull String s) {
        textBuilder.setLength(0);
        final int len = s.length();
        final int first = s.indexOf('&');
        if (first == -1) {
            return s;
        }
        int i = 0;
        while (i < len) {
            // An '&' with no later ';', or with a name that is not known, is copied as is, and
            // scanning goes on from the next char.
            if (s.charAt(i) == '&') {
                int j = i + 1;
                while (j < len) {
                    if (s.charAt(j) == ';') {
                        final char r;
                        if (s.charAt(i + 1) == '#') {
                            if (s.charAt(i + 2) == 'x' || s.charAt(i + 2) == 'X') {
                                final String hex = s.substring(i + 3, j);
                                // Integer.parseInt throws NumberFormatException for an empty or
                                // non-numeric code such as "&#;", and the exception propagates out
                                // of unescape.
                                r = (char) Integer.parseInt(hex, 16);
                            } else {
                                final String dec = s.substring(i + 2, j);
                                r = (char) Integer.parseInt(dec, 10);
                            }
                        } else if (s.charAt(i + 1) == 'q' && s.charAt(i + 2) == 'u' && s.charAt(i + 3) == 'o' && s.charAt(i + 4) == 't' && s.charAt(i + 5) == ';') {
                            r = '\"';
                        } else if (s.charAt(i + 1) == 'a' && s.charAt(i + 2) == 'm' && s.charAt(i + 3) == 'p' && s.charAt(i + 4) == ';') {
                            r = '&';
                        } else if (s.charAt(i + 1) == 'a' && s.charAt(i + 2) == 'p' && s.charAt(i + 3) == 'o' && s.charAt(i + 4) == 's' && s.charAt(i + 5) == ';') {
                            r = '\'';
                        } else if (s.charAt(i + 1) == 'l' && s.charAt(i + 2) == 't' && s.charAt(i + 3) == ';') {
                            r = '<';
                        } else if (s.charAt(i + 1) == 'g' && s.charAt(i + 2) == 't' && s.charAt(i + 3) == ';') {
                            r = '>';
                        } else {
                            // j - i covers the name and its ';', the key form used by the tables;
                            // for "&star;" at i = 0, j is 5, which gives the 5 chars of "star;".
                            r = lookupEntity(s.toCharArray(), i + 1, j - i);
                        }
                        if (r != Character.MAX_VALUE) {
                            textBuilder.append(r);
                            i = j + 1;
                            break;
                        }
                        textBuilder.append(s.charAt(i));
                        i++;
                        break;
                    } else {
                        j++;
                    }
                }
                if (j >= len) {
                    textBuilder.append(s.charAt(i));
                    i++;
                }
            } else {
                textBuilder.append(s.charAt(i));
                i++;
            }
        }
        return textBuilder.toString();
    }

    public final void parseComment() {
        // The cursor starts on the '!' after '<'. Each step saves the cursor and tries "-->"; on
        // failure it restores the cursor and advances one char. The cursor ends past '>' or, for
        // an unclosed comment, at the end of input.
        while (position < length) {
            pushPosition();
            if (chars[position] == '-' && chars[++position] == '-'
                    && chars[++position] == '>') {
                position++;
                // Drop the saved mark without restoring the position
                markTop--;
                return;
            }
            popPosition();
            position++;
        }
    }

    /**
     *
     * @return true if a non-space character was reached
     */
    public final boolean skipWhitespace() {
        // Only the space char is skipped; tabs and newlines stop the skip.
        while (position < length) {
            if (chars[position] != ' ') {
                return true;
            }
            position++;
        }
        if (position >= length) {
            return false;
        }
        return true;
    }

    public final void skipTagName() {
        // A name ends at whitespace (space, tab through carriage return, and the control chars
        // just below space), at "/>", or at '>', so "<br/>" gives "br".
        while (position < length) {
            if ((chars[position] >= '\u001c' && chars[position] <= ' ')
                    || (chars[position] >= '\t' && chars[position] <= '\r')
                    || (chars[position] == '/' && chars[position + 1] == '>')
                    || chars[position] == '>') {
                break;
            }
            position++;
        }
    }

    /**
     *
     * @return true if the character was found
     */
    public final boolean seekChar(final char c) {
        // Leaves the cursor on the match, or at length when there is none, so callers check the
        // result before reading chars[position].
        while (position < length) {
            if (chars[position] == c) {
                return true;
            }
            position++;
        }

        return false;
    }

    public final void skipToTagEnd() {
        // Stops on '>' or on the '/' of "/>" without consuming either; tokenize then checks which
        // one it reached.
        while (position < length) {
            if ((chars[position] == '/' && chars[position + 1] == '>')
                    || chars[position] == '>') {
                break;
            }
            position++;
        }
    }
}
