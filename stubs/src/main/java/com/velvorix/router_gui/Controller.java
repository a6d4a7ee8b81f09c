// Stand-in for the "Router" plug-in: a route is the list of link ids typed into its window; its
// listeners are told of each calculated route and shown its guidance points one after the other.
package com.velvorix.router_gui;

import com.velvorix.RDF_Viewer.Plugin;
import com.velvorix.RDF_Viewer.RDFViewerComponent;
import com.velvorix.rdf_psf_lite.Map;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectRoadLink;
import com.velvorix.rdf_psf_lite.map_object.MapObject;
import com.velvorix.rdf_psf_lite.router.GuidanceInfo;
import com.velvorix.rdf_psf_lite.router.RouteListener;
import com.velvorix.rdf_psf_lite.router.RouteSegment;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Element;

public class Controller implements Plugin {
	private final List<RouteListener> routeListeners = new ArrayList<>();
	private RDFViewerComponent mainComponent;
	public final JTextField linkIdsField = new JTextField("101,102,103", 12);
	private RouteSegment[] route = new RouteSegment[0];
	private int nextGuidance;
	private GuidanceInfo shownGuidance;

	@Override
	public void init1(String name, Element c, Properties userSessionState) {
	}

	@Override
	public void init2(RDFViewerComponent mainComponent) {
		this.mainComponent = mainComponent;
		JPanel window = new JPanel();
		window.setName("Router");
		window.add(linkIdsField);
		JButton calculate = new JButton("Calculate route");
		calculate.addActionListener(e -> run(this::calculateRoute));
		window.add(calculate);
		JButton next = new JButton("Next guidance");
		next.addActionListener(e -> run(this::nextGuidance));
		window.add(next);
		mainComponent.pluginWindowRegister(window, "Router");
	}

	@Override
	public void shutdown() {
	}

	public void addRouteListener(RouteListener listener) {
		routeListeners.add(listener);
	}

	public void removeRouteListener(RouteListener listener) {
		routeListeners.remove(listener);
	}

	private interface Action {
		void run() throws Exception;
	}

	private void run(Action action) {
		try {
			action.run();
		} catch(Exception ex) {
			mainComponent.showErrorMessageBox("Error in route", ex);
		}
	}

	/** One segment for each link id of the field, in that order. */
	public RouteSegment[] calculateRoute() throws Exception {
		String[] ids = linkIdsField.getText().split(",");
		RouteSegment[] segments = new RouteSegment[ids.length];
		for(int i = 0; i < ids.length; i++) {
			long id = Long.parseLong(ids[i].trim());
			for(MapObject mo : mainComponent.map.layers.getLayerByTableName(Map.LINK_LAYER).objects) {
				if(((MapDisplayObjectRoadLink) mo).linkId == id) segments[i] = new RouteSegment((MapDisplayObjectRoadLink) mo);
			}
			if(segments[i] == null) throw new Exception("Unknown link " + id);
		}
		route = segments;
		nextGuidance = 0;
		shownGuidance = null;
		for(RouteListener listener : routeListeners) listener.routeCalculated(segments);
		return segments;
	}

	/** Hides the guidance shown, if any, then shows the route's next one. */
	public void nextGuidance() throws Exception {
		if(shownGuidance != null) shownGuidance.listener.hideGuidance(shownGuidance);
		shownGuidance = null;
		int n = 0;
		for(int i = 0; i < route.length; i++) {
			for(GuidanceInfo guidance : route[i].guidances) {
				if(n++ == nextGuidance) {
					nextGuidance++;
					shownGuidance = guidance;
					guidance.listener.showGuidance(route, i, guidance);
					return;
				}
			}
		}
	}
}
