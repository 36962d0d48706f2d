package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Обработчик событий парсера SAX, отслеживающий путь к текущему элементу и передающий
 * начало и конец элемента, а также его текст в переопределяемые методы.
 */
public class XmlPathHandler extends DefaultHandler implements LexicalHandler
{
	/** Стек пути */
	public String[] pathStack = new String[1024];

	/** Буфер текста текущего элемента */
	public StringBuilder textBuffer;

	/** Уровень вложенности текущего пути */
	public int depth;

	/**
	 * A depth of -1 means no element is open. The path methods index pathStack[depth], so calling
	 * them at that point throws.
	 */
	public XmlPathHandler()
	{
		depth = -1;
	}

	/**
	 * Метод вызывается после события {@link #startElement(String, String, String, Attributes)}.
	 *
	 * @param uri        XML namespace.
	 * @param localName  Local name.
	 * @param name       Qualified name.
	 * @param attributes Attributes.
	 */
	public void onStartElement(String uri, String localName, String name, Attributes attributes)
	{
	}

	/**
	 * Метод вызывается после события {@link #endElement(String, String, String)}. Соответствующие коллбэки из
	 * {@link #onStartElement(String, String, String, Attributes)} и {@link #onText(String)} будут вызваны
	 * перед ним.
	 *
	 * @param uri       XML namespace.
	 * @param localName Local name.
	 * @param name      Qualified name.
	 */
	public void onEndElement(String uri, String localName, String name)
	{
	}

	/**
	 * Event is fired when an element's body is presented. {@code body} will never be null.
	 * This event is fired before {@link #onEndElement(String, String, String)}.
	 *
	 * @param text Текст в теге.
	 */
	public void onText(String text)
	{
	}

	public void onDocumentStart()
	{
	}

	/**
	 * Compares only the current element's name, not the whole path.
	 */
	public boolean isAtPath(String path)
	{
		return StringUtils.normalize(path).equals(pathStack[depth]);
	}

	/**
	 * For example, inside <a><b>, matchesPath2("b", "a") is true. At depth 0 there is no parent,
	 * so it returns false.
	 */
	public boolean matchesPath2(String lastElement, String rootElement)
	{
		if (depth == 0)
			return false;

		return StringUtils.normalize(lastElement).equals(pathStack[depth])
			&& StringUtils.normalize(rootElement).equals(pathStack[depth - 1]);
	}

	/**
	 * Needs at least three open levels, that is, depth 2 or more.
	 */
	public boolean matchesPath3(String lastElement, String root, String rootRoot)
	{
		if (depth <= 1)
			return false;

		return StringUtils.normalize(lastElement).equals(pathStack[depth])
			&& StringUtils.normalize(root).equals(pathStack[depth - 1])
			&& StringUtils.normalize(rootRoot).equals(pathStack[depth - 2]);
	}

	/**
	 * Only elements above the current one are checked, and the name is compared without normalize.
	 */
	public boolean hasAncestor(String anchestorElementName)
	{
		for (int i = 0; i < depth; i++)
		{
			if (anchestorElementName.equals(pathStack[i]))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public final void comment(char[] ch, int start, int length) throws SAXException
	{
	}

	@Override
	public final void startCDATA() throws SAXException
	{
	}

	@Override
	public final void endCDATA() throws SAXException
	{
	}

	@Override
	public final void startDTD(String name, String publicId, String systemId) throws SAXException
	{
	}

	@Override
	public final void endDTD() throws SAXException
	{
	}

	@Override
	public final void startEntity(String name) throws SAXException
	{
	}

	@Override
	public final void endEntity(String name) throws SAXException
	{
	}

	@Override
	public final void characters(char[] ch, int start, int length) throws SAXException
	{
		// textBuffer is created in startDocument, so this requires that startDocument has already
		// been called.
		textBuffer.append(ch, start, length);
	}

	@Override
	public final void startDocument() throws SAXException
	{
		super.startDocument();
		textBuffer = new StringBuilder();
		depth = -1;
		onDocumentStart();
	}

	@Override
	public final void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException
	{
		// Nesting deeper than 1024 levels overflows pathStack and throws
		// ArrayIndexOutOfBoundsException.
		pathStack[++depth] = name;

		// Text is cleared at every start tag, so only text after a parent's last child reaches it.
		// For <a>x<b>y</b>z</a>, onText gets "y" for b and "z" for a, and "x" is dropped.
		textBuffer.setLength(0);
		onStartElement(uri, localName, name, attributes);
	}

	@Override
	public final void endElement(String uri, String localName, String name) throws SAXException
	{
		// onText is not called for an element without text.
		if (textBuffer.length() > 0)
		{
			onText(textBuffer.toString());
			textBuffer.setLength(0);
		}
		onEndElement(uri, localName, name);
		// The entry is cleared only after onEndElement, so that callback still sees the closing
		// element at the current depth.
		pathStack[depth--] = null;
	}
}
