// Stand-in for the map library: the map of a data folder, its road links (links.csv: link_id,lat,lon)
// and its junction layer (lat.csv, see LayerTileLoaderGJV).
package com.velvorix.rdf_psf_lite;

import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderGJV;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderMapDisplay;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObject;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectRoadLink;
import com.velvorix.rdf_psf_lite.map_object.MapObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Map {
	public static final String LINK_LAYER = "RDFPL_LINK_DISPLAY";

	/** The layers by table name. */
	public static class Layers extends LinkedHashMap<String, LayerTileLoaderMapDisplay> {
		private static final long serialVersionUID = 1L;

		public LayerTileLoaderMapDisplay getLayerByTableName(String tableName) {
			return get(tableName);
		}
	}

	public final Layers layers = new Layers();

	public Map(String dataDir) throws Exception {
		LayerTileLoaderMapDisplay links = new LayerTileLoaderMapDisplay();
		for(String line : Files.readAllLines(Path.of(dataDir, "links.csv"))) {
			if(line.isBlank()) continue;
			String[] f = line.split(",");
			MapDisplayObjectRoadLink link = new MapDisplayObjectRoadLink();
			link.linkId = Long.parseLong(f[0].trim());
			link.latLonZ = new double[] { Double.parseDouble(f[1]), Double.parseDouble(f[2]), 0 };
			links.objects.add(link);
		}
		layers.put(LINK_LAYER, links);
		layers.put("RDFPL_GJV_LAT_DISPLAY", new LayerTileLoaderGJV(dataDir));
	}

	/** The layer's objects inside the box, all under tile key 0. */
	public java.util.Map<Long, List<MapObject>> getMapObjects(LayerTileLoaderMapDisplay layer, double lonMin, double lonMax, double latMin, double latMax, boolean loadIfMissing) {
		List<MapObject> inBox = new ArrayList<>();
		for(MapObject mo : layer.objects) {
			double[] p = ((MapDisplayObject) mo).latLonZ;
			if(p[0] >= latMin && p[0] <= latMax && p[1] >= lonMin && p[1] <= lonMax) inBox.add(mo);
		}
		return java.util.Map.of(0L, inBox);
	}
}
