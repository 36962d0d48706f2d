/*
 * A TEXT-type barcode result holding the text, which getValue and getText both return, together
 * with a separate label.
 */
package unnamed;

public final class TextValue extends TypedItemBase {
  public final String text;
  public final String label;

  public TextValue(String text, String label) {
    super(BarcodeResultType.TEXT);
    this.text = text;
    this.label = label;
  }

  @Override
  public String getValue() {
    return text;
  }

  public String getLabel() {
    return label;
  }

  public String getText() {
    return text;
  }

}
