/*
 * Read-only accessors for an item's type, display name, mode image, number and scale.
 */
package unnamed;

public interface ItemInfo {
    String getGraphType();

    String getTypeId();

    String getModeImage();

    String getDisplayName();

    boolean isLineType();

    int getModeNum();

    double getImageScale();
}
