// Stand-in for the host program's map: paints its workflow elements in order over a view fitted to
// the map's objects, and hands a click on an object of a visible layer to the layer's click listener.
package com.velvorix.RDF_Viewer;

import com.velvorix.rdf_psf_lite.Map;
import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderMapDisplay;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObject;
import com.velvorix.rdf_psf_lite.map_object.MapObject;
import com.velvorix.rdf_psf_lite.renderer.MDContext;
import com.velvorix.rdf_psf_lite.renderer.MDWorkflowElement;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class MapComponent extends JComponent {
	private static final long serialVersionUID = 1L;
	private static final int MARGIN = 40, CLICK_RADIUS = 8;

	private final Map map;
	private final TreeMap<Integer, List<MDWorkflowElement>> workflow = new TreeMap<>();

	public MapComponent(Map map) {
		this.map = map;
		setPreferredSize(new Dimension(500, 600));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				click(e);
			}
		});
	}

	public void addWorkflowElement(MDWorkflowElement element, int order) {
		workflow.computeIfAbsent(order, k -> new ArrayList<>()).add(element);
	}

	/** The projection that fits all objects of all layers into the component, centred. */
	public MDContext createContext(Graphics2D g) {
		double latMin = 90, latMax = -90, lonMin = 180, lonMax = -180;
		for(LayerTileLoaderMapDisplay layer : map.layers.values()) {
			for(MapObject mo : layer.objects) {
				double[] p = ((MapDisplayObject) mo).latLonZ;
				latMin = Math.min(latMin, p[0]);
				latMax = Math.max(latMax, p[0]);
				lonMin = Math.min(lonMin, p[1]);
				lonMax = Math.max(lonMax, p[1]);
			}
		}
		double span = Math.max(Math.max(latMax - latMin, lonMax - lonMin), 1e-6);
		double pixelsPerDegree = (Math.min(getWidth(), getHeight()) - 2 * MARGIN) / span;
		return new MDContext(g, (latMin + latMax) / 2 + getHeight() / 2.0 / pixelsPerDegree, (lonMin + lonMax) / 2 - getWidth() / 2.0 / pixelsPerDegree, pixelsPerDegree);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		MDContext context = createContext(g2);
		for(List<MDWorkflowElement> elements : workflow.values()) {
			for(MDWorkflowElement element : elements) {
				try {
					element.render(context);
				} catch(Exception e) {
					Logger.getLogger(getClass()).error("Error rendering map", e);
				}
			}
		}
	}

	/** Hands the first object of a visible layer within CLICK_RADIUS pixels, if any, to its listener. */
	private void click(MouseEvent e) {
		MDContext context = createContext(null);
		double[] latLon = context.toLatLon(e.getX(), e.getY());
		double[] min = context.toLatLon(e.getX() - CLICK_RADIUS, e.getY() + CLICK_RADIUS);
		double[] max = context.toLatLon(e.getX() + CLICK_RADIUS, e.getY() - CLICK_RADIUS);
		for(LayerTileLoaderMapDisplay layer : map.layers.values()) {
			if(!layer.visible || layer.layerWideClickListener == null) continue;
			for(List<MapObject> tile : map.getMapObjects(layer, min[1], max[1], min[0], max[0], true).values()) {
				if(tile.isEmpty()) continue;
				layer.layerWideClickListener.mouseClicked((MapDisplayObject) tile.get(0), latLon[1], latLon[0], e);
				return;
			}
		}
	}
}
