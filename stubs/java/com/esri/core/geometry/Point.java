/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): a point. */
package com.esri.core.geometry;

public class Point extends Geometry {
	private final double x, y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
