// Stand-in for the host program: the map component in the centre, the plug-in windows in tabs beside
// it, an error box, and main, the start: java RDFViewerComponent [data folder, default stubs/data].
package com.velvorix.RDF_Viewer;

import com.velvorix.junction_view_generic.JVGenericController;
import com.velvorix.rdf_psf_lite.Map;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.BasicConfigurator;

public class RDFViewerComponent extends JPanel {
	private static final long serialVersionUID = 1L;

	public final Map map;
	private final MapComponent mapComponent;
	private final JTabbedPane pluginWindows = new JTabbedPane();
	private final java.util.Map<String, Plugin> plugins = new LinkedHashMap<>();

	public RDFViewerComponent(Map map) {
		super(new BorderLayout());
		this.map = map;
		mapComponent = new MapComponent(map);
		add(mapComponent, BorderLayout.CENTER);
		add(pluginWindows, BorderLayout.EAST);
	}

	/** Adds the plug-ins, then calls init1 on each and init2 on each. */
	public void loadPlugins(java.util.Map<String, Plugin> namedPlugins) throws Exception {
		plugins.putAll(namedPlugins);
		for(java.util.Map.Entry<String, Plugin> p : plugins.entrySet()) p.getValue().init1(p.getKey(), null, new Properties());
		for(Plugin p : plugins.values()) p.init2(this);
	}

	public Plugin getPluginByName(String name) {
		return plugins.get(name);
	}

	public MapComponent getMapComponent() {
		return mapComponent;
	}

	public void pluginWindowRegister(JComponent window, String group) {
		pluginWindows.addTab(window.getName(), window);
	}

	public void pluginWindowShow(String name) {
		int i = pluginWindows.indexOfTab(name);
		if(i >= 0) pluginWindows.setSelectedIndex(i);
	}

	public void pluginWindowShowUndocked(String name) {
		pluginWindowShow(name);
	}

	public void showErrorMessageBox(String msg, Exception e) {
		JOptionPane.showMessageDialog(this, msg + ":\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
	}

	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		RDFViewerComponent viewer = new RDFViewerComponent(new Map(args.length > 0 ? args[0] : "stubs/data"));
		java.util.Map<String, Plugin> plugins = new LinkedHashMap<>();
		plugins.put("RDF Display", new com.velvorix.rdf_psf_lite_mapdisplay.Controller());
		plugins.put("Router", new com.velvorix.router_gui.Controller());
		plugins.put("Junction View", new JVGenericController());
		viewer.loadPlugins(plugins);
		JFrame frame = new JFrame("Map viewer");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(viewer);
		frame.pack();
		frame.setVisible(true);
	}
}
