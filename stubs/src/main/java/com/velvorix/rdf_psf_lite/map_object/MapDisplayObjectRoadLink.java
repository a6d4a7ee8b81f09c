// Stand-in for the map library: a road link at its first point.
package com.velvorix.rdf_psf_lite.map_object;

public class MapDisplayObjectRoadLink extends MapDisplayObject {
	public long linkId;
}
