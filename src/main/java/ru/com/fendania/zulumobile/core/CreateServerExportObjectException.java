/*
 * Checked exception for failures while creating a server export object; its four constructors only
 * pass the message and cause through to Exception.
 */
package ru.com.fendania.zulumobile.core;

public class CreateServerExportObjectException extends Exception {

    /**
     * Fixed so that serialized instances stay compatible across builds of this class.
     */
    public static final long serialVersionUID = -1983376399383259793L;

    public CreateServerExportObjectException() {
        super();
    }

    public CreateServerExportObjectException(String detailMessage) {
        super(detailMessage);
    }

    public CreateServerExportObjectException(Throwable throwable) {
        super(throwable);
    }

    public CreateServerExportObjectException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
