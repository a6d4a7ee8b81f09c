// Stand-in for the map library's junction view renderer: a plain drawing, north up, of the
// originating road up to the decision node, a road toward each destination link's point and,
// when asked, a sign with each destination link's id.
package com.velvorix.rdf_psf_lite.svg_renderer;

import com.velvorix.rdf_psf_lite.Map;
import com.velvorix.rdf_psf_lite.map_object.MapObjectGJVLat;
import com.velvorix.rdf_psf_lite.map_object.MapObjectGJVLat_DestLink;
import com.velvorix.rdf_psf_lite.router.RouteSegment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.apache.batik.anim.dom.SVGDOMImplementation;
import org.apache.batik.dom.util.DOMUtilities;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GenericSvgSignRenderer {
	private static final String SVG_NS = SVGDOMImplementation.SVG_NAMESPACE_URI;
	private static final float HEIGHT = 360, ROAD_WIDTH = 24;

	public GenericSvgSignRenderer(Map map, String[] fileRootDirs) {
	}

	/** Fills widthHeight from aspectRatio, "WxH" such as "16x9". */
	public Document createGmsGjvSvg(MapObjectGJVLat lat, RouteSegment[] routeSegments, boolean highlightWhenOnRoute, boolean showDay, boolean includeSaR, String aspectRatio, float[] widthHeight, float fontSizeScale, float signScale) {
		if(!aspectRatio.matches("\\d+(\\.\\d+)?x\\d+(\\.\\d+)?")) throw new IllegalArgumentException("Aspect ratio is not WxH, e.g. 16x9: '" + aspectRatio + "'");
		String[] ratio = aspectRatio.split("x");
		float w = HEIGHT * Float.parseFloat(ratio[0]) / Float.parseFloat(ratio[1]), h = HEIGHT;
		widthHeight[0] = w;
		widthHeight[1] = h;
		Document doc = SVGDOMImplementation.getDOMImplementation().createDocument(SVG_NS, "svg", null);
		Element svg = doc.getDocumentElement();
		svg.setAttribute("width", String.valueOf(w));
		svg.setAttribute("height", String.valueOf(h));
		add(svg, "rect", "width", w, "height", h, "fill", showDay ? "#d8e4c8" : "#1c2030");
		String road = showDay ? "#ffffff" : "#6c7480";
		float nodeX = w / 2, nodeY = h * 0.6f, length = h * 0.45f;
		add(svg, "line", "x1", nodeX, "y1", h, "x2", nodeX, "y2", nodeY, "stroke", road, "stroke-width", ROAD_WIDTH);
		for(MapObjectGJVLat_DestLink dl : lat.destinationLinks) {
			double dx = dl.longitude - lat.latLonZ[1], dy = lat.latLonZ[0] - dl.latitude, d = Math.hypot(dx, dy);
			float x = nodeX + (float) (length * dx / d), y = nodeY + (float) (length * dy / d);
			boolean onRoute = false;
			for(int i = 0; highlightWhenOnRoute && routeSegments != null && i < routeSegments.length; i++) {
				onRoute |= routeSegments[i].linkId == dl.dest_link_id;
			}
			add(svg, "line", "x1", nodeX, "y1", nodeY, "x2", x, "y2", y, "stroke", onRoute ? "#ffb000" : road, "stroke-width", ROAD_WIDTH);
			if(includeSaR) {
				float signW = 90 * signScale, signH = 36 * signScale;
				add(svg, "rect", "x", x - signW / 2, "y", y - signH / 2, "width", signW, "height", signH, "fill", "#1f4e9c", "stroke", "#ffffff", "stroke-width", 2);
				float fontSize = 20 * fontSizeScale * signScale;
				add(svg, "text", "x", x, "y", y + fontSize / 3, "font-size", fontSize, "font-family", "sans-serif", "text-anchor", "middle", "fill", "#ffffff")
					.appendChild(doc.createTextNode(String.valueOf(dl.dest_link_id)));
			}
		}
		return doc;
	}

	private static Element add(Element parent, String name, Object... attributes) {
		Element e = parent.getOwnerDocument().createElementNS(SVG_NS, name);
		for(int i = 0; i < attributes.length; i += 2) e.setAttribute((String) attributes[i], String.valueOf(attributes[i + 1]));
		parent.appendChild(e);
		return e;
	}

	/** Writes the SVG text, or a PNG of the given size when vector is false. */
	public void saveSign(Document doc, String path, boolean vector, int width, int height) throws Exception {
		try(OutputStream out = new FileOutputStream(path)) {
			if(vector) {
				Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
				DOMUtilities.writeDocument(doc, writer);
				writer.flush();
			} else {
				PNGTranscoder transcoder = new PNGTranscoder();
				transcoder.addTranscodingHint(PNGTranscoder.KEY_WIDTH, (float) width);
				transcoder.addTranscodingHint(PNGTranscoder.KEY_HEIGHT, (float) height);
				transcoder.transcode(new TranscoderInput(doc), new TranscoderOutput(out));
			}
		}
	}
}
