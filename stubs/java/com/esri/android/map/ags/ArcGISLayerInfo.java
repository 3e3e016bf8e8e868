/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): a sublayer of a dynamic map service. */
package com.esri.android.map.ags;

public class ArcGISLayerInfo {
	private boolean visible;

	ArcGISLayerInfo(boolean visible) {
		this.visible = visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
}
