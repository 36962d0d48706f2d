package unnamed;

/* A list of all possible sources for retrieving map tiles.
 */
public enum MapTileSource implements Named2 {
    XYZ("XYZ"),
    BING("Bing Maps Tile System"), OSM("OpenStreetMap"), WIKI("Wikimapia");

	private MapTileSource(String label){
		this.label = label;
	}

	/**
	 * Builds a new array on each call, so callers may modify it.
	 */
	public static MapTileSource[] getAllSources(){
		return new MapTileSource[]{XYZ, BING, OSM, WIKI};
	}

	@Override
	public String getName(){
		return label;
	}

	public String label;
}
