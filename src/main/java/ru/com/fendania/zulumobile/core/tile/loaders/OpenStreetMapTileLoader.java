package ru.com.fendania.zulumobile.core.tile.loaders;

import java.util.Random;

import unnamed.ServiceEndpoints;

public class OpenStreetMapTileLoader extends URLTileLoader {

    public static final String SERVER_NAME = "OpenStreetMap";
    public static final Random RANDOM = new Random();
    public static final String[] SUBDOMAINS = { "a", "b", "c" };

    public OpenStreetMapTileLoader() {
        super(SERVER_NAME);
    }

    @Override
    public String getTileUrl(int x, int y, int zoom) {
        // Returns no URL at zoom 20 and above, so downloadTile returns null without sending a
        // request.
        if (zoom >= 20) {
            return null;
        }

        // A random subdomain is picked for each tile to spread requests across hosts a, b and c.
        // The osm_tiles_url setting, when set, points every request at one other server.
        return ServiceEndpoints.get(ServiceEndpoints.KEY_OSM_TILES_URL,
                "https://" + SUBDOMAINS[RANDOM.nextInt(SUBDOMAINS.length)] + ".tile.openstreetmap.org") + "/" + zoom + "/"
                + x + "/" + y + ".png";
    }
}
