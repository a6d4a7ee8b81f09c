/*
 * Map overlay that draws the selected junction while marking is on: one line from the decision
 * node to each destination link's point, then the node itself. It registers with the map component
 * on construction and reads the shared model on every render, so changing the model flags only
 * needs a map repaint to take effect.
 */
package com.velvorix.junction_view_generic;

import com.velvorix.RDF_Viewer.MapComponent;
import com.velvorix.RDF_Viewer.RDFViewerComponent;
import com.velvorix.rdf_psf_lite.map_object.MapObjectGJVLat_DestLink;
import com.velvorix.rdf_psf_lite.renderer.MDContext;
import com.velvorix.rdf_psf_lite.renderer.MDWorkflowElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

public class MapRenderer implements MDWorkflowElement {
	private static final Stroke DECISION_NODE_STROKE = new BasicStroke(10);
	/**
	 * Alpha 150 of 255 keeps the marks translucent so the map underneath stays visible.
	 */
	private static final Color DECISION_NODE_COLOR = new Color(255,100,255,150);
	private static final Stroke DESTINATION_LINK_STROKE = new BasicStroke(7);
	private static final Color DESTINATION_LINK_COLOR = new Color(102,51,153,150);
	
	private MapComponent mapComponent;
	private JVGenericModel model;

	public MapRenderer(RDFViewerComponent mainComponent, JVGenericModel model) {
		this.mapComponent = mainComponent.getMapComponent();
		this.model = model;
		mapComponent.addWorkflowElement(this, 300);
	}
	
	public void render(MDContext context) throws Exception {
		if(model.markJunctionLocation && model.selectedLatFileEntry != null){
			for(MapObjectGJVLat_DestLink dl:model.selectedLatFileEntry.destinationLinks) {
				// Each destination link is drawn from the decision node to its point.
				context.renderPolyLine(new double[]{model.selectedLatFileEntry.latLonZ[0], model.selectedLatFileEntry.latLonZ[1], 0, dl.latitude, dl.longitude, 0}, DESTINATION_LINK_COLOR, null, DESTINATION_LINK_STROKE, null, 0, false, 1.0);
			}
			// Drawn after the lines so the node sits on top of them.
			context.renderPoint(model.selectedLatFileEntry.latLonZ[0], model.selectedLatFileEntry.latLonZ[1], DECISION_NODE_COLOR, null, DECISION_NODE_STROKE, null, 0, null);
		}
	}

}
