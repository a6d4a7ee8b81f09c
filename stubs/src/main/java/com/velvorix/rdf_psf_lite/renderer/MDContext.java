// Stand-in for the map library: draws on the map component through its lat/lon-to-pixel projection,
// always in the first colour and stroke given.
package com.velvorix.rdf_psf_lite.renderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

public class MDContext {
	private final Graphics2D g;
	private final double latMax, lonMin, pixelsPerDegree;

	public MDContext(Graphics2D g, double latMax, double lonMin, double pixelsPerDegree) {
		this.g = g;
		this.latMax = latMax;
		this.lonMin = lonMin;
		this.pixelsPerDegree = pixelsPerDegree;
	}

	public Point2D toPixel(double lat, double lon) {
		return new Point2D.Double((lon - lonMin) * pixelsPerDegree, (latMax - lat) * pixelsPerDegree);
	}

	/** Returns lat, lon. */
	public double[] toLatLon(double x, double y) {
		return new double[] { latMax - y / pixelsPerDegree, lonMin + x / pixelsPerDegree };
	}

	public void renderPolyLine(double[] latLonZs, Color color, Color color2, Stroke stroke, Stroke stroke2, int level, boolean arrows, double scale) {
		Path2D path = new Path2D.Double();
		for(int i = 0; i < latLonZs.length; i += 3) {
			Point2D p = toPixel(latLonZs[i], latLonZs[i + 1]);
			if(i == 0) path.moveTo(p.getX(), p.getY());
			else path.lineTo(p.getX(), p.getY());
		}
		g.setColor(color);
		g.setStroke(stroke);
		g.draw(path);
	}

	public void renderPoint(double lat, double lon, Color color, Color color2, Stroke stroke, Stroke stroke2, int level, String label) {
		Point2D p = toPixel(lat, lon);
		float d = ((BasicStroke) stroke).getLineWidth();
		g.setColor(color);
		g.fill(new Ellipse2D.Double(p.getX() - d / 2, p.getY() - d / 2, d, d));
	}
}
