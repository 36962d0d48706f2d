/*
 * Predicate deciding whether one upload image entry is accepted.
 */
package unnamed;

public interface ItemFilter {
   boolean accept(UploadImageEntry entry);
}
