/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): the base map choice. */
package com.esri.android.map;

public class MapOptions {
	public enum MapType { OSM, HYBRID, TOPO, STREETS }

	final MapType type;

	public MapOptions(MapType type) {
		this.type = type;
	}
}
