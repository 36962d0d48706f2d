/*
 * Holds a product read from a barcode as final string fields plus an attribute map, tagged with
 * the PRODUCT result type through TypedItemBase. equals and hashCode are built from the same
 * fields with the null-tolerant helpers areEqual and hashOf, so equal items always share a hash
 * code. The text shown for an item is its code.
 */
package unnamed;

import java.util.Map;

/**
 * Информация о товаре в штрихкоде.
 */
public final class ProductItem extends TypedItemBase {
    public static final String UNIT_KILOGRAM = "KG";
    public static final String UNIT_POUND = "LB";
    public final String code;
    public final String name;
    public final String brand;
    public final String description;
    public final String barcode;
    public final String imageUrl;
    public final String size;
    public final String color;
    public final String weight;
    public final String height;
    public final String depth;
    public final String price;
    public final String currency;
    public final String stock;
    /**
     * Stored as given, not copied, so later changes to the caller's map show through getAttributes
     * and also change equals and hashCode.
     */
    public final Map<String, String> attributes;

    public ProductItem(
            final String code,
            final String name,
            final String brand,
            final String description,
            final String barcode,
            final String imageUrl,
            final String size,
            final String color,
            final String weight,
            final String height,
            final String depth,
            final String price,
            final String currency,
            final String stock,
            final Map<String, String> attributes
    ) {
        // Fixes the result type to PRODUCT for every instance.
        super(BarcodeResultType.PRODUCT);

        this.code = code;
        this.name = name;
        this.brand = brand;
        this.description = description;
        this.barcode = barcode;
        this.imageUrl = imageUrl;
        this.size = size;
        this.color = color;
        this.weight = weight;
        this.height = height;
        this.depth = depth;
        this.price = price;
        this.currency = currency;
        this.stock = stock;
        this.attributes = attributes;
    }

    /**
     * Two nulls count as equal and a null never equals a non-null; otherwise a.equals(b) decides.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Null hashes to 0, which matches areEqual treating two nulls as equal.
     */
    public static int hashOf(Object obj) {
        return (obj == null) ? 0 : obj.hashCode();
    }

    @Override
    public String getDisplayText() {
        // String.valueOf turns a null code into the text "null" instead of throwing.
        return String.valueOf(this.code);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, and because the class is final no subclass can make this
        // comparison asymmetric.
        if (!(obj instanceof ProductItem)) {
            return false;
        }
        ProductItem rhs = (ProductItem) obj;
        // Compares the same thirteen fields that hashCode mixes, in the same order; code and
        // imageUrl take part in neither.
        return
                areEqual(this.name, rhs.name) &&
                        areEqual(this.brand, rhs.brand) &&
                        areEqual(this.description, rhs.description) &&
                        areEqual(this.barcode, rhs.barcode) &&
                        areEqual(this.size, rhs.size) &&
                        areEqual(this.color, rhs.color) &&
                        areEqual(this.weight, rhs.weight) &&
                        areEqual(this.height, rhs.height) &&
                        areEqual(this.depth, rhs.depth) &&
                        areEqual(this.price, rhs.price) &&
                        areEqual(this.currency, rhs.currency) &&
                        areEqual(this.stock, rhs.stock) &&
                        areEqual(this.attributes, rhs.attributes);
    }

    public String getSize() {
        return this.size;
    }

    public String getColor() {
        return this.color;
    }

    public String getDescription() {
        return this.description;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getPrice() {
        return this.price;
    }

    public String getStock() {
        return this.stock;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getName() {
        return name;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getCode() {
        return code;
    }

    public String getBrand() {
        return brand;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public String getWeight() {
        return weight;
    }

    public String getDepth() {
        return depth;
    }

    public String getHeight() {
        return height;
    }

    @Override
    public int hashCode() {
        // Field hashes are joined with XOR, so field order does not affect the result and equal
        // items always match. For example, two items that differ only in code get the same hash.
        return hashOf(this.name) ^
                hashOf(this.brand) ^
                hashOf(this.description) ^
                hashOf(this.barcode) ^
                hashOf(this.size) ^
                hashOf(this.color) ^
                hashOf(this.weight) ^
                hashOf(this.height) ^
                hashOf(this.depth) ^
                hashOf(this.price) ^
                hashOf(this.currency) ^
                hashOf(this.stock) ^
                hashOf(this.attributes);
    }
}
