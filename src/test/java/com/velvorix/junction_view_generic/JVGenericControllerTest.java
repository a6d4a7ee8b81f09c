/*
 * Each test builds a fresh Viewer on a data folder and then acts through jv's config panel,
 * synthetic map clicks, direct mouseClicked calls or the router. It asserts on jv.model, the
 * panel's components, the painted map image and the collected error messages. Viewer turns the
 * error box into a list, so a failure that jv reports becomes a string the test can check. Helpers
 * find buttons by their exact text, project a junction to pixels with the same context the map
 * uses for clicks, and count non-black pixels of an offscreen paint. load must run first, because
 * every other helper reads viewer or jv.model.
 */
package com.velvorix.junction_view_generic;

import static org.junit.jupiter.api.Assertions.*;

import com.velvorix.RDF_Viewer.Plugin;
import com.velvorix.RDF_Viewer.RDFViewerComponent;
import com.velvorix.rdf_psf_lite.Map;
import com.velvorix.rdf_psf_lite.map_object.MapObjectGJVLat;
import com.velvorix.rdf_psf_lite.router.RouteSegment;
import com.velvorix.rdf_psf_lite_mapdisplay.Controller;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/** Loads the plug-in as RDFViewerComponent.main does and drives it through its window. */
class JVGenericControllerTest {
	/**
	 * Records each error-box message in errors instead of opening the modal JOptionPane dialog,
	 * which would block a test or fail it on a machine with no screen; the exception itself is
	 * dropped.
	 */
	static class Viewer extends RDFViewerComponent {
		private static final long serialVersionUID = 1L;
		final List<String> errors = new ArrayList<>();

		Viewer(String dataDir) throws Exception {
			// The map reads links.csv from dataDir in its constructor and throws if that file is
			// absent, so every folder passed to load needs it.
			super(new Map(dataDir));
		}

		@Override
		public void showErrorMessageBox(String msg, Exception e) {
			errors.add(msg);
		}
	}

	/**
	 * JUnit creates a new empty folder for each test and deletes it afterwards.
	 */
	@TempDir
	Path tmp;
	Viewer viewer;
	/**
	 * JUnit creates a new test instance for each method, so each test gets a fresh jv and router;
	 * a test that calls load more than once hands these same two instances to each new Viewer.
	 */
	JVGenericController jv = new JVGenericController();
	com.velvorix.router_gui.Controller router = new com.velvorix.router_gui.Controller();

	/**
	 * without names the plug-ins to leave out. The LinkedHashMap keeps the order RDF Display,
	 * Router, Junction View, and loadPlugins runs init1 and then init2 in that order.
	 */
	void load(String dataDir, String... without) throws Exception {
		viewer = new Viewer(dataDir);
		java.util.Map<String, Plugin> plugins = new LinkedHashMap<>();
		plugins.put("RDF Display", new Controller());
		plugins.put("Router", router);
		plugins.put("Junction View", jv);
		plugins.keySet().removeAll(List.of(without));
		viewer.loadPlugins(plugins);
		// Nothing is shown in a frame, so both components would stay 0x0. The map's 500x600
		// matches the image size used by mapImage; at 0x0, createContext would compute (0 - 80) /
		// span, which gives a negative scale.
		jv.configPanel.setSize(800, 600);
		viewer.getMapComponent().setSize(500, 600);
	}

	/**
	 * Depth-first search in component order. A matching child is returned without looking inside
	 * it; otherwise its children are searched. Returns null when nothing matches.
	 */
	Component find(Container c, Predicate<Component> p) {
		for(Component child : c.getComponents()) {
			Component found = p.test(child) ? child : child instanceof Container ? find((Container) child, p) : null;
			if(found != null) return found;
		}
		return null;
	}

	/**
	 * The text must match exactly. If no such button exists, the result is null and the following
	 * doClick throws NullPointerException.
	 */
	AbstractButton button(String text) {
		return (AbstractButton) find(jv.configPanel, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()));
	}

	MapObjectGJVLat junction(int index) {
		return (MapObjectGJVLat) jv.model.layer.objects.get(index);
	}

	/** A mouse click on the junction's place in the map. */
	void click(MapObjectGJVLat junction) {
		// Uses the same projection as the map's click handler, so the truncated pixel lies well
		// inside its CLICK_RADIUS of 8 pixels.
		Point2D p = viewer.getMapComponent().createContext(null).toPixel(junction.latLonZ[0], junction.latLonZ[1]);
		// dispatchEvent delivers the MOUSE_CLICKED event to the component's mouse listeners before
		// it returns, so the click has already been handled when the next statement runs.
		viewer.getMapComponent().dispatchEvent(new MouseEvent(viewer.getMapComponent(), MouseEvent.MOUSE_CLICKED, 0, 0, (int) p.getX(), (int) p.getY(), 1, false));
	}

	BufferedImage mapImage() {
		BufferedImage image = new BufferedImage(500, 600, BufferedImage.TYPE_INT_RGB);
		// A new TYPE_INT_RGB image starts as all zeros, which getRGB reports as opaque black
		// 0xff000000; only what the workflow elements paint changes a pixel.
		viewer.getMapComponent().paint(image.getGraphics());
		return image;
	}

	int mapPixelsDrawn() {
		BufferedImage image = mapImage();
		int drawn = 0;
		// Counts every pixel that is not pure black, so a result of 0 means nothing was drawn.
		for(int x = 0; x < 500; x++) for(int y = 0; y < 600; y++) if(image.getRGB(x, y) != 0xff000000) drawn++;
		return drawn;
	}

	String viewText() {
		// getTextContent joins every text node of the view document, so a contains check finds any
		// text, such as a sign's link id.
		return jv.model.currentSignDoc.getDocumentElement().getTextContent();
	}

	RouteSegment[] route(String linkIds) throws Exception {
		router.linkIdsField.setText(linkIds);
		return router.calculateRoute();
	}

	/**
	 * Checks what init2 leaves behind: jv as the model layer's click listener, the data folder as
	 * the only root dir, and the config panel inside the viewer.
	 */
	@Test
	void loadRegistersWindowClickListenerAndRootDirs() throws Exception {
		load("stubs/data");
		assertSame(jv, jv.model.layer.layerWideClickListener);
		assertArrayEquals(new String[] { "stubs/data" }, jv.model.fileRootDirs);
		assertTrue(viewer.isAncestorOf(jv.configPanel));
	}

	/**
	 * Without RDF Display or Router the load throws, and the message names the missing plug-in in
	 * quotes.
	 */
	@Test
	void missingPluginsStopTheLoad() {
		assertTrue(assertThrows(Exception.class, () -> load("stubs/data", "RDF Display")).getMessage().contains("'RDF Display'"));
		assertTrue(assertThrows(Exception.class, () -> load("stubs/data", "Router")).getMessage().contains("'Router'"));
	}

	@Test
	void panelShowsHintOrControls() throws Exception {
		// tmp gets links.csv but no lat.csv, so the map can be built while its junction layer
		// reads as not compiled.
		Files.copy(Path.of("stubs/data/links.csv"), tmp.resolve("links.csv"));
		load("stubs/data");
		assertNotNull(jv.configPanel.markJunctionLocationChkBox);
		MapObjectGJVLat compiledLater = junction(0);
		load(tmp.toString());
		assertTrue(((JLabel) jv.configPanel.settingsPanel.getComponent(0)).getText().contains("not yet compiled"));
		// The layer is compiled after the start, and one of its junctions is clicked.
		jv.mouseClicked(compiledLater, 0, 0, null);
		// jv handles the click without reporting an error and shows one view in the image panel.
		assertEquals(List.of(), viewer.errors);
		assertEquals(1, jv.configPanel.imagePanel.getComponentCount());
		// An empty lat.csv makes the layer compiled but empty, which the panel reports with a
		// different hint.
		Files.writeString(tmp.resolve("lat.csv"), "");
		load(tmp.toString());
		assertTrue(((JLabel) jv.configPanel.settingsPanel.getComponent(0)).getText().contains("empty"));
	}

	/**
	 * No layer is visible at the start, so nothing is painted until the button is clicked; a
	 * second click brings the count back to 0.
	 */
	@Test
	void showHideTogglesTheBlueDots() throws Exception {
		load("stubs/data");
		assertEquals(0, mapPixelsDrawn());
		button("Show/Hide GJV+GMS locations").doClick();
		assertTrue(mapPixelsDrawn() > 0);
		button("Show/Hide GJV+GMS locations").doClick();
		assertEquals(0, mapPixelsDrawn());
	}

	@Test
	void clickOnDotBuildsViewWithBothDestinationLinks() throws Exception {
		load("stubs/data");
		// The map's click handler skips layers that are not visible, so without the dots the click
		// would reach no listener.
		button("Show/Hide GJV+GMS locations").doClick();
		click(junction(0));
		assertSame(junction(0), jv.model.selectedLatFileEntry);
		assertTrue(viewText().contains("102") && viewText().contains("201"));
		assertEquals(1, jv.configPanel.imagePanel.getComponentCount());
	}

	@Test
	void markingDrawsLinksAndNodeAndStops() throws Exception {
		load("stubs/data");
		// Calling the listener directly skips the map click, and the dots stay hidden, so every
		// drawn pixel comes from the marking.
		jv.mouseClicked(junction(0), 0, 0, null);
		assertTrue(jv.configPanel.markJunctionLocationChkBox.isSelected());
		// Halfway from node 9001 to the point of its destination link 201.
		Point2D between = viewer.getMapComponent().createContext(null).toPixel(50.002, 8.00035);
		assertNotEquals(0xff000000, mapImage().getRGB((int) between.getX(), (int) between.getY()));
		jv.configPanel.markJunctionLocationChkBox.doClick();
		// Unticking the box removes the marking, and with the dots hidden nothing is left on the
		// map.
		assertEquals(0, mapPixelsDrawn());
	}

	@Test
	void aspectRatioResizesTheView() throws Exception {
		load("stubs/data");
		jv.mouseClicked(junction(0), 0, 0, null);
		((JTextField) find(jv.configPanel, c -> c instanceof JTextField && "16x9".equals(((JTextField) c).getText()))).setText("4x3");
		button("Set Aspect Ratio").doClick();
		// The renderer keeps the height at 360, so 4x3 gives a width of 360 * 4 / 3 = 480, which
		// String.valueOf(float) writes as 480.0.
		assertEquals("480.0", jv.model.currentSignDoc.getDocumentElement().getAttribute("width"));
	}

	@Test
	void badAspectRatioAndEarlySaveReachTheErrorBox() throws Exception {
		load("stubs/data");
		button("Save SVG file").doClick();
		assertEquals(List.of("Error saving into SVG file"), viewer.errors);
		jv.mouseClicked(junction(0), 0, 0, null);
		// Neither "abc" nor the empty string matches the WxH pattern the renderer checks, so each
		// call adds one message, in call order.
		jv.setAspectRatio("abc");
		jv.setAspectRatio("");
		assertEquals(List.of("Error saving into SVG file", "Error viewing junction", "Error viewing junction"), viewer.errors);
	}

	@Test
	void checkBoxesRebuildTheView() throws Exception {
		load("stubs/data");
		jv.mouseClicked(junction(0), 0, 0, null);
		for(AbstractButton box : List.of(jv.configPanel.dayOrNightCheckBox, jv.configPanel.useRouteCheckBox, jv.configPanel.includeSaRIntoJVCheckBox)) {
			Document before = jv.model.currentSignDoc;
			// Each box must replace the document with a new object, not edit the existing one in
			// place.
			box.doClick();
			assertNotSame(before, jv.model.currentSignDoc);
		}
		assertFalse(jv.model.showDay || jv.model.includeSaRIntoJunction || !jv.model.highlightWhenOnRoute);
		// With includeSaRIntoJunction off, the view has no sign text, so the link id 102 is gone.
		assertFalse(viewText().contains("102"));
	}

	@Test
	void savesSvgAndPng() throws Exception {
		load("stubs/data");
		jv.mouseClicked(junction(0), 0, 0, null);
		// Both save buttons read their path from saveSvgField.
		jv.configPanel.saveSvgField.setText(tmp.resolve("view.svg").toString());
		button("Save SVG file").doClick();
		assertTrue(Files.readString(tmp.resolve("view.svg")).contains("201"));
		jv.configPanel.saveSvgField.setText(tmp.resolve("view.png").toString());
		button("Save PNG file").doClick();
		// ImageIO.read returns null when no reader recognises the bytes, so a non-null result
		// means a real image was written.
		assertNotNull(ImageIO.read(tmp.resolve("view.png").toFile()));
		assertEquals(List.of(), viewer.errors);
	}

	@Test
	void guidanceBoxAddsAndRemovesTheRouteListener() throws Exception {
		load("stubs/data");
		button("Guidance").doClick();
		assertEquals(1, route("101,102")[0].guidances.size());
		button("Guidance").doClick();
		assertEquals(0, route("101,102")[0].guidances.size());
	}

	@Test
	void calculatedRouteGetsGuidanceAtOriginatingLinksAndRebuildsView() throws Exception {
		load("stubs/data");
		button("Guidance").doClick();
		jv.mouseClicked(junction(0), 0, 0, null);
		// useRoute is ticked so that a newly calculated route rebuilds the view.
		jv.configPanel.useRouteCheckBox.doClick();
		Document before = jv.model.currentSignDoc;
		RouteSegment[] segments = route("101,102,103");
		assertNotSame(before, jv.model.currentSignDoc);
		assertSame(junction(0), segments[0].guidances.get(0).objectInfo);
		assertSame(junction(1), segments[1].guidances.get(0).objectInfo);
		assertTrue(segments[2].guidances.isEmpty());
	}

	@Test
	void guidanceOnlyWhereDestinationIsReachedWithinNineSegments() throws Exception {
		load("stubs/data");
		button("Guidance").doClick();
		// A route of only 101 and 202 never reaches a destination of junction 0, so it gets no
		// guidance.
		assertTrue(route("101,202")[0].guidances.isEmpty());
		// Eight 202s put 102 at index 9, nine segments after the originating link 101, and
		// guidance is still given.
		assertEquals(1, route("101," + "202,".repeat(8) + "102")[0].guidances.size());
		// Nine 202s push 102 to index 10, one segment too far, so no guidance is given.
		assertTrue(route("101," + "202,".repeat(9) + "102")[0].guidances.isEmpty());
	}

	@Test
	void guidanceShowsEachJunctionThenClearsTheView() throws Exception {
		load("stubs/data");
		button("Guidance").doClick();
		route("101,102,103");
		router.nextGuidance();
		assertEquals(9001, jv.model.selectedLatFileEntry.dp_node_id);
		router.nextGuidance();
		assertEquals(9002, jv.model.selectedLatFileEntry.dp_node_id);
		assertTrue(viewText().contains("301"));
		// A third call goes past the last guidance and clears the selection, the marking and the
		// image panel.
		router.nextGuidance();
		assertNull(jv.model.selectedLatFileEntry);
		assertFalse(jv.model.markJunctionLocation);
		assertEquals(0, jv.configPanel.imagePanel.getComponentCount());
	}
}
