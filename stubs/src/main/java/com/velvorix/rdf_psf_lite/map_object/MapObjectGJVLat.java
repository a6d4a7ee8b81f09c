// Stand-in for the map library: a junction of lat.csv at its decision node.
package com.velvorix.rdf_psf_lite.map_object;

import java.util.ArrayList;
import java.util.List;

public class MapObjectGJVLat extends MapDisplayObject {
	public long originating_link_id;
	public long dp_node_id;
	public List<MapObjectGJVLat_DestLink> destinationLinks = new ArrayList<>();
}
