/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): a spatial reference by WKID. */
package com.esri.core.geometry;

public class SpatialReference {
	private final int wkid;

	private SpatialReference(int wkid) {
		this.wkid = wkid;
	}

	public static SpatialReference create(int wkid) {
		return new SpatialReference(wkid);
	}

	public int getID() {
		return wkid;
	}

	/** Only the map's projected reference (Web Mercator) is asked for its unit: the metre. */
	public Unit getUnit() {
		return Unit.create(9001);
	}
}
