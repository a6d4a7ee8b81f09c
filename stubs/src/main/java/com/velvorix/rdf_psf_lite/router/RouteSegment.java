// Stand-in for the map library: one link of a calculated route.
package com.velvorix.rdf_psf_lite.router;

import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectRoadLink;
import com.velvorix.rdf_psf_lite.map_object.MapObject;

import java.util.ArrayList;
import java.util.List;

public class RouteSegment {
	public final long linkId;
	public final List<MapObject> linkMapObjects;
	public final List<GuidanceInfo> guidances = new ArrayList<>();

	public RouteSegment(MapDisplayObjectRoadLink link) {
		this.linkId = link.linkId;
		this.linkMapObjects = List.of(link);
	}
}
