// Stand-in for the map library: the junction layer, loaded from lat.csv in the first folder of its
// root dir. Each line: originating_link_id,dp_node_id,node_lat,node_lon then dest_link_id,lat,lon
// for each destination link.
package com.velvorix.rdf_psf_lite.layer_tile_loader;

import com.velvorix.rdf_psf_lite.map_object.MapObjectGJVLat;
import com.velvorix.rdf_psf_lite.map_object.MapObjectGJVLat_DestLink;

import java.nio.file.Files;
import java.nio.file.Path;

public class LayerTileLoaderGJV extends LayerTileLoaderMapDisplay {
	private final String fileRootDir;

	public LayerTileLoaderGJV(String fileRootDir) throws Exception {
		this.fileRootDir = fileRootDir;
		Path latFile = Path.of(fileRootDir.split(";")[0], "lat.csv");
		compiled = Files.exists(latFile);
		if(compiled) {
			for(String line : Files.readAllLines(latFile)) {
				if(line.isBlank()) continue;
				String[] f = line.split(",");
				MapObjectGJVLat lat = new MapObjectGJVLat();
				lat.originating_link_id = Long.parseLong(f[0].trim());
				lat.dp_node_id = Long.parseLong(f[1].trim());
				lat.latLonZ = new double[] { Double.parseDouble(f[2]), Double.parseDouble(f[3]), 0 };
				for(int i = 4; i + 2 < f.length; i += 3) {
					MapObjectGJVLat_DestLink dl = new MapObjectGJVLat_DestLink();
					dl.dest_link_id = Long.parseLong(f[i].trim());
					dl.latitude = Double.parseDouble(f[i + 1]);
					dl.longitude = Double.parseDouble(f[i + 2]);
					lat.destinationLinks.add(dl);
				}
				objects.add(lat);
			}
		}
		empty = objects.isEmpty();
	}

	public String getFileRootDir() {
		return fileRootDir;
	}
}
