// Stand-in for the map library: a destination link of a junction and a point on it.
package com.velvorix.rdf_psf_lite.map_object;

public class MapObjectGJVLat_DestLink {
	public long dest_link_id;
	public double latitude;
	public double longitude;
}
