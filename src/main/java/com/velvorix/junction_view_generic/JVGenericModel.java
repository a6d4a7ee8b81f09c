/*
 * Holds the state shared by the controller, config panel and map overlay: display options, the
 * current selection, the route and the rendered document. The constructor finds the junction layer
 * by its table name and splits its root path on ';' into the directories the renderer reads.
 */
package com.velvorix.junction_view_generic;

import com.velvorix.rdf_psf_lite.Map;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderGJV;
import com.velvorix.rdf_psf_lite.map_object.MapObjectGJVLat;
import com.velvorix.rdf_psf_lite.router.RouteSegment;

import org.apache.batik.swing.JSVGCanvas;
import org.w3c.dom.Document;

public class JVGenericModel {
	Map map;
	JVGenericController controller;
	boolean markJunctionLocation = false;
	/**
	 * Stays null when the layer or its root directory is missing; e.g. "a;b" gives {"a", "b"}.
	 */
	String[] fileRootDirs;
	RouteSegment[] routeSegments;
	JSVGCanvas svgCanvas;
	boolean showDay = true;
	boolean includeSaRIntoJunction = true;
	boolean highlightWhenOnRoute = false;
	LayerTileLoaderGJV layer;
	MapObjectGJVLat selectedLatFileEntry;
	String aspectRatio = "16x9";
	Document currentSignDoc;
	float fontSizeScaleFactor = 1.0f;
	float signScaleFactor = 0.8f;
	
	public JVGenericModel(JVGenericController controller, Map map) throws Exception {
		this.controller = controller;
		this.map = map;
		layer = (LayerTileLoaderGJV)map.layers.getLayerByTableName("RDFPL_GJV_LAT_DISPLAY");
		if(layer != null && layer.getFileRootDir() != null) {
			this.fileRootDirs = layer.getFileRootDir().split(";");
		}
	}

}
