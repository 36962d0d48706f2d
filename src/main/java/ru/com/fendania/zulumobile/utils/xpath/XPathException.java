package ru.com.fendania.zulumobile.utils.xpath;

/**
 * XPath library exceptions.
 */
public class XPathException extends Exception {

	public static final long serialVersionUID = -4746013594489311139L;

    /**
     * Constructor for XPathException
     * @param innerException Inner exception.
     */
    public XPathException(Throwable innerException)
    {
        // Keeps the underlying failure as the cause, so callers can read it through getCause().
        super(innerException);
    }

}
