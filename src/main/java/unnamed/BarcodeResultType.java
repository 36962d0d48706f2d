package unnamed;

/**
 * Kinds of content a decoded barcode result is classified as.
 */
public enum BarcodeResultType {
    ADDRESSBOOK,   // address book entry
    EMAIL_ADDRESS, // e-mail address
    PRODUCT,       // product code
    URI,           // URI
    TEXT,          // plain text
    GEO,           // GEO
    TEL,           // phone number
    SMS,           // SMS
    CALENDAR,      // calendar
    WIFI,          // WiFi
    ISBN,          // ISBN Barcode
    VIN            // Vehicle Identification Number
}
