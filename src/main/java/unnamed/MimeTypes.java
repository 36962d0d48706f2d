/*
 * Plain string constants for MIME media types in type/subtype form. ANY and XML_SUFFIX carry
 * wildcards: ANY stands for any type and subtype, and XML_SUFFIX for any application subtype with
 * the +xml suffix, so these two describe ranges rather than one concrete type.
 */
package unnamed;

public final class MimeTypes {
	public static final String ANY = "*/*";
	public static final String ATOM_XML = "application/atom+xml";
	public static final String RSS_XML = "application/rss+xml";
	public static final String FORM_URLENCODED = "application/x-www-form-urlencoded";
	public static final String JSON = "application/json";
	public static final String OCTET_STREAM = "application/octet-stream";
	public static final String XHTML_XML = "application/xhtml+xml";
	public static final String GIF = "image/gif";
	public static final String JPEG = "image/jpeg";
	public static final String PNG = "image/png";
	public static final String XML = "application/xml";
	public static final String XML_SUFFIX = "application/*+xml";
	public static final String MULTIPART_FORM_DATA = "multipart/form-data";
	public static final String HTML = "text/html";
	public static final String PLAIN_TEXT = "text/plain";
	public static final String TEXT_XML = "text/xml";
}
