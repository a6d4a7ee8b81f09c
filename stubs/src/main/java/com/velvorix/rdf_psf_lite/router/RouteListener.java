// Stand-in for the map library: what the "Router" plug-in tells its listeners.
package com.velvorix.rdf_psf_lite.router;

public interface RouteListener {
	void routeCalculated(RouteSegment[] routeSegments) throws Exception;

	void showGuidance(RouteSegment[] routeSegments, int guidanceRouteSegmentIndex, GuidanceInfo guidanceInfo) throws Exception;

	void hideGuidance(GuidanceInfo guidanceInfo) throws Exception;
}
