/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): a graphics layer, loaded at once (it draws nothing here). */
package com.esri.android.map;

public class GraphicsLayer extends Layer {
	public GraphicsLayer() {
		loaded = true;
	}
}
