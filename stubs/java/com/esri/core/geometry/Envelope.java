/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): an envelope; its corners are put in order, as the runtime does. */
package com.esri.core.geometry;

public class Envelope extends Geometry {
	private double xmin, ymin, xmax, ymax;

	public Envelope() {
	}

	public Envelope(double x1, double y1, double x2, double y2) {
		xmin = Math.min(x1, x2);
		ymin = Math.min(y1, y2);
		xmax = Math.max(x1, x2);
		ymax = Math.max(y1, y2);
	}

	public Envelope(Point center, double width, double height) {
		this(center.getX() - width / 2, center.getY() - height / 2, center.getX() + width / 2, center.getY() + height / 2);
	}

	public void queryEnvelope(Envelope env) {
		env.xmin = xmin;
		env.ymin = ymin;
		env.xmax = xmax;
		env.ymax = ymax;
	}

	public double getXMin() {
		return xmin;
	}

	public double getYMin() {
		return ymin;
	}

	public double getXMax() {
		return xmax;
	}

	public double getYMax() {
		return ymax;
	}

	public double getWidth() {
		return xmax - xmin;
	}

	public double getHeight() {
		return ymax - ymin;
	}

	public Point getCenter() {
		return new Point((xmin + xmax) / 2, (ymin + ymax) / 2);
	}
}
