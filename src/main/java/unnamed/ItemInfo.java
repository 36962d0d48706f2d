package unnamed;

/**
 * Read-only item data; every value comes from the implementation.
 */
public interface ItemInfo {
    String getLabel();

    String getCategory();

    String getVendor();

    String getNote();

    boolean isAvailable();

    int getQuantity();

    double getRating();
}
