package ru.com.fendania.zulumobile.stubs.zws;

import com.sun.net.httpserver.HttpExchange;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

import ru.com.fendania.zulumobile.stubs.StubServer;

/**
 * Stand-in support for the ZWS stand-in: draws the tiles of a ZWS layer as the map server's own WMS
 * (/ws) does: GetMap with LAYERS=&lt;server layer&gt;, SRS/CRS EPSG:3857 and BBOX in metres
 * (minEasting,minNorthing,maxEasting,maxNorthing). Points are drawn as dots, lines as strokes and
 * areas as filled outlines, each in its type's colour; an element in mode 1 is drawn darker.
 */
public final class ZwsTiles {
    private ZwsTiles() {
    }

    static void handle(ZwsStubServer server, HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        Map<String, String> p = new java.util.HashMap<>();
        for (Map.Entry<String, String> e : q.entrySet()) {
            p.put(e.getKey().toUpperCase(java.util.Locale.ROOT), e.getValue());
        }
        if (!"GetMap".equalsIgnoreCase(p.get("REQUEST"))) {
            StubServer.sendText(ex, 400, "text/plain", "Only GetMap is served here");
            return;
        }
        ZwsModel.Layer layer = server.model.layers.get(p.get("LAYERS"));
        // Apart from REQUEST, only LAYERS, BBOX, WIDTH and HEIGHT are read. SRS/CRS, FORMAT,
        // STYLES and TRANSPARENT are ignored: BBOX is always taken as EPSG:3857 metres and the
        // answer is always a transparent PNG. A WMS server instead reads BBOX in the requested CRS
        // and encodes the image in the requested FORMAT.
        String[] bbox = p.getOrDefault("BBOX", "").split(",");
        if (layer == null || bbox.length != 4) {
            StubServer.sendText(ex, 400, "text/plain", "Unknown layer or bad BBOX");
            return;
        }
        int width = Integer.parseInt(p.getOrDefault("WIDTH", "256"));
        int height = Integer.parseInt(p.getOrDefault("HEIGHT", "256"));
        double minE = Double.parseDouble(bbox[0]), minN = Double.parseDouble(bbox[1]);
        double maxE = Double.parseDouble(bbox[2]), maxN = Double.parseDouble(bbox[3]);
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        synchronized (server.model) {
            for (String kind : new String[]{"Area", "Line", "Point"}) {
                for (ZwsModel.Element e : layer.elements.values()) {
                    ZwsModel.Type t = layer.type(e);
                    if (t == null || !kind.equals(t.graphType) || e.coords.isEmpty()) {
                        continue;
                    }
                    Color c = new Color(t.color, true);
                    if (e.modeNum == 1) {
                        c = c.darker();
                    }
                    Path2D.Double path = new Path2D.Double();
                    for (int i = 0; i < e.coords.size(); i++) {
                        double[] ll = e.coords.get(i);
                        double x = (ZwsModel.easting(ll[1]) - minE) / (maxE - minE) * width;
                        double y = (maxN - ZwsModel.northing(ll[0])) / (maxN - minN) * height;
                        if (i == 0) {
                            path.moveTo(x, y);
                        } else {
                            path.lineTo(x, y);
                        }
                    }
                    if ("Point".equals(kind)) {
                        double x = path.getCurrentPoint().getX(), y = path.getCurrentPoint().getY();
                        g.setColor(c);
                        g.fillOval((int) x - 5, (int) y - 5, 10, 10);
                    } else if ("Line".equals(kind)) {
                        g.setColor(c);
                        g.setStroke(new BasicStroke(3f));
                        g.draw(path);
                    } else {
                        path.closePath();
                        g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 80));
                        g.fill(path);
                        g.setColor(c);
                        g.setStroke(new BasicStroke(2f));
                        g.draw(path);
                    }
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        StubServer.send(ex, 200, "image/png", out.toByteArray());
    }
}
