// Stand-in for the map library: receives clicks on the objects of a layer.
package com.velvorix.rdf_psf_lite;

import com.velvorix.rdf_psf_lite.map_object.MapDisplayObject;

import java.awt.event.MouseEvent;

public interface MapObjectClickListener {
	void mouseClicked(MapDisplayObject obj, double lon, double lat, MouseEvent e);
}
