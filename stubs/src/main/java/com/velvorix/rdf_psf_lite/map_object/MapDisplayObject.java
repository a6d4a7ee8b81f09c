// Stand-in for the map library: an object drawn at a lat/lon/z position.
package com.velvorix.rdf_psf_lite.map_object;

public class MapDisplayObject extends MapObject {
	public double[] latLonZ;
}
