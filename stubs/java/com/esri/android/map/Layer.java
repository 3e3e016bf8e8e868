/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): a layer of the map; the map reports INITIALIZED once its first layer has loaded. */
package com.esri.android.map;

public class Layer {
	MapView map;
	boolean loaded;

	protected void setLoaded() {
		loaded = true;
		if (map != null)
			map.layerLoaded();
	}
}
