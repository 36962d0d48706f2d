package ru.com.fendania.zulumobile.utils.xml;

/**
 * Exception type to stop XML parse process.
 */
public class ParseFinishedException extends Exception {

	/**
	 * Fixed serial version keeps serialized instances compatible while the class is unchanged.
	 */
	public static final long serialVersionUID = 1292680835516988399L;

}
