/*
 * Declares describe and four flag constants; FLAG_ALL has every bit set.
 */
package unnamed;

@Marker
public interface Describable {
   long FLAG_ALL = -1L;
   int FLAG_FOUR = 4;
   int FLAG_ONE = 1;
   int FLAG_TWO = 2;

   String describe();
}
