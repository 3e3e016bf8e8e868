/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): projection of a point between WGS84 (4326) and Web Mercator (102100/3857),
 * on the sphere of radius 6378137 m. */
package com.esri.core.geometry;

public class GeometryEngine {
	private static final double R = 6378137;

	public static Geometry project(Geometry geometry, SpatialReference from, SpatialReference to) {
		Point p = (Point) geometry;
		if (from.getID() == to.getID())
			return new Point(p.getX(), p.getY());
		if (from.getID() == 4326)
			return new Point(R * Math.toRadians(p.getX()), R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(p.getY()) / 2)));
		return new Point(Math.toDegrees(p.getX() / R), Math.toDegrees(2 * Math.atan(Math.exp(p.getY() / R)) - Math.PI / 2));
	}
}
