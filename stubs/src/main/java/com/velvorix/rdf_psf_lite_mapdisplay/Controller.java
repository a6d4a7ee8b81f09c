// Stand-in for the "RDF Display" plug-in: draws the objects of each visible layer as blue dots.
package com.velvorix.rdf_psf_lite_mapdisplay;

import com.velvorix.RDF_Viewer.Plugin;
import com.velvorix.RDF_Viewer.RDFViewerComponent;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderMapDisplay;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObject;
import com.velvorix.rdf_psf_lite.map_object.MapObject;
import com.velvorix.rdf_psf_lite.renderer.MDContext;
import com.velvorix.rdf_psf_lite.renderer.MDWorkflowElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.Properties;

import org.w3c.dom.Element;

public class Controller implements Plugin, MDWorkflowElement {
	private RDFViewerComponent mainComponent;

	@Override
	public void init1(String name, Element c, Properties userSessionState) {
	}

	@Override
	public void init2(RDFViewerComponent mainComponent) {
		this.mainComponent = mainComponent;
		mainComponent.getMapComponent().addWorkflowElement(this, 100);
	}

	@Override
	public void shutdown() {
	}

	@Override
	public void render(MDContext context) {
		for(LayerTileLoaderMapDisplay layer : mainComponent.map.layers.values()) {
			if(!layer.visible) continue;
			for(MapObject mo : layer.objects) {
				double[] p = ((MapDisplayObject) mo).latLonZ;
				context.renderPoint(p[0], p[1], Color.BLUE, null, new BasicStroke(12), null, 0, null);
			}
		}
	}

	/** Shows the layers that are hidden and hides those that are shown. */
	public void undockWindowAndHighlightLayers(LayerTileLoaderMapDisplay[] layers) {
		for(LayerTileLoaderMapDisplay layer : layers) layer.visible = !layer.visible;
		mainComponent.getMapComponent().repaint();
	}
}
