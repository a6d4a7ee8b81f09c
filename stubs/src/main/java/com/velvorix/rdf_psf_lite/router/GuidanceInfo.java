// Stand-in for the map library: a guidance point of a route segment and the listener that shows it.
package com.velvorix.rdf_psf_lite.router;

public class GuidanceInfo {
	public final RouteListener listener;
	public final Object objectInfo;

	public GuidanceInfo(RouteListener listener, Object objectInfo, int a, int b, long c) {
		this.listener = listener;
		this.objectInfo = objectInfo;
	}
}
