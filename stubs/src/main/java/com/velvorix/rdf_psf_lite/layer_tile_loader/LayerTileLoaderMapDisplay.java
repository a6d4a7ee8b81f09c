// Stand-in for the map library: a layer of map objects, drawn by the "RDF Display" plug-in while visible.
package com.velvorix.rdf_psf_lite.layer_tile_loader;

import com.velvorix.rdf_psf_lite.MapObjectClickListener;
import com.velvorix.rdf_psf_lite.map_object.MapObject;

import java.util.ArrayList;
import java.util.List;

public class LayerTileLoaderMapDisplay {
	public final List<MapObject> objects = new ArrayList<>();
	public boolean compiled = true;
	public boolean empty;
	public boolean visible;
	public MapObjectClickListener layerWideClickListener;
}
