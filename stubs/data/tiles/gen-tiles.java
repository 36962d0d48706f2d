// Writes the tiles TileStubServer serves (run once from stubs/data/tiles: java gen-tiles.java).
// Zooms 0-2 whole, as PNG; a few JPEG tiles at zooms 3 and 4 around Moscow (the column 4-6 at
// zoom 4 lets the EPSG:3395 row correction find both neighbours). Every other tile stays missing.
// Each tile is a solid colour taken from z/x/y, with a dark border and a dark top-left quarter
// mark, so a tile, its neighbours and a tile scaled from its parent can be told apart.
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

public class GenTiles {
    public static void main(String[] args) throws Exception {
        for (int z = 0; z <= 2; z++)
            for (int x = 0; x < (1 << z); x++)
                for (int y = 0; y < (1 << z); y++)
                    write(z, x, y, "png");
        int[][] jpeg = {{3, 4, 2}, {3, 5, 2}, {3, 4, 3}, {3, 5, 3}, {4, 9, 4}, {4, 9, 5}, {4, 9, 6}};
        for (int[] t : jpeg)
            write(t[0], t[1], t[2], "jpg");
    }

    static void write(int z, int x, int y, String ext) throws Exception {
        BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        int fill = 0x404040 + (int) (((z * 97 + x * 53 + y * 29) * 2654435761L) & 0x7f7f7f);
        int dark = (fill >> 1) & 0x7f7f7f;
        for (int py = 0; py < 256; py++)
            for (int px = 0; px < 256; px++) {
                boolean edge = px < 2 || py < 2 || px > 253 || py > 253;
                boolean mark = px >= 16 && px < 64 && py >= 16 && py < 64;
                img.setRGB(px, py, edge || mark ? dark : fill);
            }
        File f = new File(z + "/" + x + "/" + y + "." + ext);
        f.getParentFile().mkdirs();
        ImageIO.write(img, ext.equals("jpg") ? "jpeg" : "png", f);
    }
}
