/*
 * Describes a fixed set of 30 symbol versions and finds one by width and height. Each entry stores
 * its size, alignment sizes and a ChunkGroup, from which the constructor derives totalCodewords.
 * VERSIONS is built once when the class initializes, and forDimensions scans it for an exact size
 * match.
 */
package unnamed;

import com.google.zxing.FormatException;

public final class Version {
   /**
    * Entries 1 to 24 have equal width and height and entries 25 to 30 do not; no two entries share
    * a size, so forDimensions finds at most one match.
    */
   public static final Version[] VERSIONS = buildVersions();
   public final int alignmentHeight;
   public final int alignmentWidth;
   public final ChunkGroup ecBlocks;
   public final int symbolHeight;
   public final int symbolWidth;
   public final int totalCodewords;
   public final int versionNumber;

   public Version(int versionNumber, int symbolWidth, int symbolHeight, int alignmentWidth, int alignmentHeight, ChunkGroup ecBlocks) {
      this.versionNumber = versionNumber;
      this.symbolWidth = symbolWidth;
      this.symbolHeight = symbolHeight;
      this.alignmentWidth = alignmentWidth;
      this.alignmentHeight = alignmentHeight;
      this.ecBlocks = ecBlocks;
      // totalCodewords sums X * (Y + count) over the group's items; e.g. version 1, with count 5
      // and item (1, 3), gives 1 * (3 + 5) = 8, and version 24 gives 8 * (156 + 62) + 2 * (155 +
      // 62) = 2178.
      int count = ecBlocks.getCount();
      IntPoint[] items = ecBlocks.getItems();
      int total = 0;

      for(int i = 0; i < items.length; ++i) {
         IntPoint item = items[i];
         total += item.getX() * (item.getY() + count);
      }

      totalCodewords = total;
   }

   /**
    * Returns a new array on each call; the shared table is the copy stored once in VERSIONS.
    */
   public static Version[] buildVersions() {
      return new Version[]{new Version(1, 10, 10, 8, 8, new ChunkGroup(5, new IntPoint(1, 3, null))), new Version(2, 12, 12, 10, 10, new ChunkGroup(7, new IntPoint(1, 5, null))), new Version(3, 14, 14, 12, 12, new ChunkGroup(10, new IntPoint(1, 8, null))), new Version(4, 16, 16, 14, 14, new ChunkGroup(12, new IntPoint(1, 12, null))), new Version(5, 18, 18, 16, 16, new ChunkGroup(14, new IntPoint(1, 18, null))), new Version(6, 20, 20, 18, 18, new ChunkGroup(18, new IntPoint(1, 22, null))), new Version(7, 22, 22, 20, 20, new ChunkGroup(20, new IntPoint(1, 30, null))), new Version(8, 24, 24, 22, 22, new ChunkGroup(24, new IntPoint(1, 36, null))), new Version(9, 26, 26, 24, 24, new ChunkGroup(28, new IntPoint(1, 44, null))), new Version(10, 32, 32, 14, 14, new ChunkGroup(36, new IntPoint(1, 62, null))), new Version(11, 36, 36, 16, 16, new ChunkGroup(42, new IntPoint(1, 86, null))), new Version(12, 40, 40, 18, 18, new ChunkGroup(48, new IntPoint(1, 114, null))), new Version(13, 44, 44, 20, 20, new ChunkGroup(56, new IntPoint(1, 144, null))), new Version(14, 48, 48, 22, 22, new ChunkGroup(68, new IntPoint(1, 174, null))), new Version(15, 52, 52, 24, 24, new ChunkGroup(42, new IntPoint(2, 102, null))), new Version(16, 64, 64, 14, 14, new ChunkGroup(56, new IntPoint(2, 140, null))), new Version(17, 72, 72, 16, 16, new ChunkGroup(36, new IntPoint(4, 92, null))), new Version(18, 80, 80, 18, 18, new ChunkGroup(48, new IntPoint(4, 114, null))), new Version(19, 88, 88, 20, 20, new ChunkGroup(56, new IntPoint(4, 144, null))), new Version(20, 96, 96, 22, 22, new ChunkGroup(68, new IntPoint(4, 174, null))), new Version(21, 104, 104, 24, 24, new ChunkGroup(56, new IntPoint(6, 136, null))), new Version(22, 120, 120, 18, 18, new ChunkGroup(68, new IntPoint(6, 175, null))), new Version(23, 132, 132, 20, 20, new ChunkGroup(62, new IntPoint(8, 163, null))), new Version(24, 144, 144, 22, 22, new ChunkGroup(62, new IntPoint(8, 156, null), new IntPoint(2, 155, null))), new Version(25, 8, 18, 6, 16, new ChunkGroup(7, new IntPoint(1, 5, null))), new Version(26, 8, 32, 6, 14, new ChunkGroup(11, new IntPoint(1, 10, null))), new Version(27, 12, 26, 10, 24, new ChunkGroup(14, new IntPoint(1, 16, null))), new Version(28, 12, 36, 10, 16, new ChunkGroup(18, new IntPoint(1, 22, null))), new Version(29, 16, 36, 14, 16, new ChunkGroup(24, new IntPoint(1, 32, null))), new Version(30, 16, 48, 14, 22, new ChunkGroup(28, new IntPoint(1, 49, null)))};
   }

   public static Version forDimensions(int width, int height) throws FormatException {
      // Odd sizes are rejected before searching, since every listed width and height is even; e.g.
      // 11 x 11 throws here, while 30 x 30 passes this check, matches no entry and throws below.
      if ((width & 1) != 0 || (height & 1) != 0) {
         throw FormatException.getFormatInstance();
      } else {
         Version[] versions = VERSIONS;
         int i = 0;

         for(int n = versions.length; i < n; ++i) {
            Version version = versions[i];
            // Width and height must both match: 12 x 26 returns version 27, while 26 x 12 matches
            // nothing.
            if (version.symbolWidth == width) {
               if (version.symbolHeight == height) {
                  return version;
               }
            }
         }

         throw FormatException.getFormatInstance();
      }
   }

   public int getAlignmentHeight() {
      return this.alignmentHeight;
   }

   public int getAlignmentWidth() {
      return this.alignmentWidth;
   }

   public ChunkGroup getEcBlocks() {
      return this.ecBlocks;
   }

   public int getSymbolHeight() {
      return this.symbolHeight;
   }

   public int getSymbolWidth() {
      return this.symbolWidth;
   }

   public int getTotalCodewords() {
      return this.totalCodewords;
   }

   public int getVersionNumber() {
      return this.versionNumber;
   }

   @Override
   public String toString() {
      // Only the version number is printed, e.g. "27" for the 12 x 26 entry.
      return String.valueOf(this.versionNumber);
   }
}
