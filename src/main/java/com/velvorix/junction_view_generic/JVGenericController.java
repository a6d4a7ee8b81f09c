/*
 * Plugin that wires the junction-view feature into the viewer: init1 stores the name and logger,
 * then init2 looks up the map-display and router plugins, builds the model, map overlay and config
 * panel, and registers itself as the layer's click listener. Clicks, guidance callbacks and panel
 * controls all set model state and call createSvgDocument, which renders the selected entry into
 * the panel's image area, updates the location marker and repaints the map. As a route listener it
 * also attaches guidance points to route segments when a route is calculated.
 */
package com.velvorix.junction_view_generic;

import com.velvorix.RDF_Viewer.Plugin;
import com.velvorix.RDF_Viewer.RDFViewerComponent;
import com.velvorix.rdf_psf_lite.MapObjectClickListener;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObject;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectRoadLink;
import com.velvorix.rdf_psf_lite.map_object.MapObject;
import com.velvorix.rdf_psf_lite.map_object.MapObjectGJVLat;
import com.velvorix.rdf_psf_lite.map_object.MapObjectGJVLat_DestLink;
import com.velvorix.rdf_psf_lite.router.GuidanceInfo;
import com.velvorix.rdf_psf_lite.router.RouteListener;
import com.velvorix.rdf_psf_lite.router.RouteSegment;
import com.velvorix.rdf_psf_lite.svg_renderer.GenericSvgSignRenderer;
import com.velvorix.rdf_psf_lite_mapdisplay.Controller;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPanel;

import org.apache.batik.swing.JSVGCanvas;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class JVGenericController implements Plugin, RouteListener, MapObjectClickListener {
	RDFViewerComponent mainComponent;
	JVGenericModel model;
	protected JVGenericConfigPanel configPanel;
	Controller mapDisplayPlugin;
	private String name;
	com.velvorix.router_gui.Controller routingPlugin;
	Logger log;
	/**
	 * Replaced on each render that has a selected entry; routeCalculated treats null as nothing
	 * rendered yet.
	 */
	private GenericSvgSignRenderer renderer;
	
	@Override
	public void init1(String name, Element c, Properties userSessionState) throws Exception {
		this.name = name;
		this.log = Logger.getLogger(getClass());
	}

	@Override
	public void init2(RDFViewerComponent mainComponent) throws Exception {
		this.mainComponent = mainComponent;
		// Lookups are by plugin name and a missing plugin aborts initialization; the router
		// message below uses the name set in init1.
		mapDisplayPlugin = (Controller)mainComponent.getPluginByName("RDF Display");
		if(mapDisplayPlugin == null) throw new Exception("Generic junction view plugin requires 'RDF Display' plugin");
		// Built before the panel because the panel's constructor reads the layer state to choose
		// which controls to show.
		model = new JVGenericModel(this, mainComponent.map);
		
		routingPlugin = (com.velvorix.router_gui.Controller) mainComponent.getPluginByName("Router");
		if(routingPlugin == null) throw new Exception("Plugin " + this.name + " requires 'Router' plugin");
		
		// The overlay registers itself with the map component in its constructor, so no reference
		// is kept here.
		new MapRenderer(mainComponent, model);
		
		configPanel = new JVGenericConfigPanel(this, model);
		configPanel.setName(this.name);
		mainComponent.pluginWindowRegister(configPanel, "Visuals");		
		model.layer.layerWideClickListener = this;
	}
	
	void createSvgDocument() throws Exception {
		// The old view is cleared first, so with no selection the image area is left empty.
		configPanel.imagePanel.removeAll();
		configPanel.validate();
		configPanel.imagePanel.repaint();
		
		if(model.selectedLatFileEntry != null) {
			log.info("\n------------------------------------------\n");
			log.info("Originating link " + model.selectedLatFileEntry.originating_link_id + ", decision node " + model.selectedLatFileEntry.dp_node_id);
			
			renderer = new GenericSvgSignRenderer(model.map, model.fileRootDirs);
			
			// Out-parameter: the renderer writes the sign's width and height here, which size the
			// canvas and later the saved image.
			float[] widthHeight = new float[2];
			model.currentSignDoc = renderer.createGmsGjvSvg(model.selectedLatFileEntry, model.routeSegments, model.highlightWhenOnRoute, model.showDay, model.includeSaRIntoJunction, model.aspectRatio, widthHeight, model.fontSizeScaleFactor, model.signScaleFactor);
			
			model.svgCanvas = new JSVGCanvas();
			model.svgCanvas.setBackground(new Color(200,200,200));
			model.svgCanvas.setSize(new Dimension((int)widthHeight[0],(int)widthHeight[1]));
			model.svgCanvas.setDocument(model.currentSignDoc);
			// ALWAYS_DYNAMIC makes Batik treat the document as dynamic, so later DOM changes can
			// be displayed.
			model.svgCanvas.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
			
			JPanel gJVPanel = new JPanel();
			gJVPanel.setLayout(new BorderLayout());
			gJVPanel.add(model.svgCanvas, BorderLayout.CENTER);
			
			configPanel.imagePanel.add(gJVPanel);
			configPanel.svgCanvasToSave = model.svgCanvas;
			configPanel.validate();
			log.info("GJV + GMS generated.");
			
		}
		// Runs with or without a selection: the marker turns on with one and off without, and this
		// call also enables the panel checkbox.
		markJunctionLocation(model.selectedLatFileEntry != null);
		redraw();
	}
	
	private void redraw() {
		mainComponent.getMapComponent().repaint();
	}

	public void shutdown() {
	}

	public void markJunctionLocation(boolean on) throws Exception {
		model.markJunctionLocation = on;
		// The checkbox is null while the panel shows a hint instead of its controls.
		if(configPanel.markJunctionLocationChkBox != null) {
			configPanel.markJunctionLocationChkBox.setSelected(on);
			configPanel.markJunctionLocationChkBox.setEnabled(true);
		}
		// Called on every render, so each render also shows the plugin window.
		mainComponent.pluginWindowShow(name);
		redraw();
	}
	
	public void saveSign(String filePath, boolean vector) {
		try {
			// Width and height come from the canvas sized in createSvgDocument, i.e. the
			// renderer's reported size truncated to int.
			renderer.saveSign(model.currentSignDoc, filePath, vector, model.svgCanvas.getSize().width, model.svgCanvas.getSize().height);
		} catch(Exception e) {
			log.error("Error saving into SVG file: " + e.getMessage(), e);
			mainComponent.showErrorMessageBox("Error saving into SVG file", e);			
		}
	}

	@Override
	public void routeCalculated(RouteSegment[] routeSegments) throws Exception {
		model.routeSegments = routeSegments;
		
		// Re-renders only when Use Route is on and something has been rendered; failures are
		// reported here so the guidance tagging below still runs.
		if(this.model.highlightWhenOnRoute && renderer !=null) {
			try {
				log.info("Recomputing GMS+GJV for new route");
				createSvgDocument();
			} catch (Exception e) {
				log.error("Error viewing junction: " + e.getMessage(), e);
				mainComponent.showErrorMessageBox("Error viewing junction", e);
			}
		}
		
		for(int r=0;r<routeSegments.length;r++) {
			RouteSegment rs = routeSegments[r];
			// The first link object's position centres a search box of plus or minus 0.001
			// degrees, e.g. centre (52.5, 13.4) searches latitudes 52.499 to 52.501 and longitudes
			// 13.399 to 13.401.
			double latCenter = ((MapDisplayObjectRoadLink)(rs.linkMapObjects.get(0))).latLonZ[0];
			double lonCenter = ((MapDisplayObjectRoadLink)(rs.linkMapObjects.get(0))).latLonZ[1];
			Iterator<Map.Entry<Long,List<MapObject>>> tilesInRect = model.map.getMapObjects(model.layer, lonCenter-0.001, lonCenter+0.001, latCenter-0.001, latCenter+0.001, true).entrySet().iterator();
			while(tilesInRect.hasNext()) {
				Map.Entry<Long,List<MapObject>> tile = tilesInRect.next();
				
				List<MapObject> latFileEntries = tile.getValue();
				for(MapObject mo : latFileEntries) {
					MapObjectGJVLat latFileEntry = (MapObjectGJVLat) mo;
					boolean onRoute = false;
					for(MapObjectGJVLat_DestLink dl : latFileEntry.destinationLinks) {
						// The entry counts as on-route if any of its destination links equals this
						// segment's link id.
						onRoute |= rs.linkId == dl.dest_link_id;
					}
					if(!onRoute) continue;
					// attach guidance to the originating link within the previous 10 route segments
					for(int k=r;k>r-10 && k>=0;k--) {
						if(routeSegments[k].linkId == latFileEntry.originating_link_id) {
							routeSegments[k].guidances.add(new GuidanceInfo(this, latFileEntry, 5, 100, 15000L));
						}
					}
				}
			}
		}
	}

	@Override
	public void showGuidance(RouteSegment[] routeSegments, int guidanceRouteSegmentIndex, GuidanceInfo guidanceInfo) throws Exception {
		// The object info is the entry attached in routeCalculated, which is why the cast holds.
		model.selectedLatFileEntry = (MapObjectGJVLat)guidanceInfo.objectInfo;
		log.info("Showing GJV+GMS guidance point at link " + model.selectedLatFileEntry.originating_link_id + " on route");
		mainComponent.pluginWindowShowUndocked(name);
		createSvgDocument();
	}

	@Override
	public void hideGuidance(GuidanceInfo guidanceInfo) throws Exception {
		// Clearing the selection makes createSvgDocument empty the image area and turn the marker
		// off.
		model.selectedLatFileEntry = null;
		createSvgDocument();
	}

	@Override
	public void mouseClicked(MapDisplayObject obj, double lon, double lat, MouseEvent e) {
		try {
			// Registered only as this layer's click listener, so obj is expected to be one of the
			// layer's entries.
			model.selectedLatFileEntry = (MapObjectGJVLat)obj;
			createSvgDocument();
		} catch (Exception ex) {
			log.error("Error viewing junction: " + ex.getMessage(), ex);
			mainComponent.showErrorMessageBox("Error viewing junction", ex);			
		}
	}

	void setAspectRatio(String aspectRatio) {
		try {
			model.aspectRatio = aspectRatio;
			createSvgDocument();
		} catch (Exception ex) {
			log.error("Error viewing junction with new aspect ratio: " + ex.getMessage(), ex);
			mainComponent.showErrorMessageBox("Error viewing junction", ex);
		}
	}

}
