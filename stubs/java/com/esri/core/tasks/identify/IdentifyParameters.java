/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): the identify request; layer mode 0 top-most, 1 visible, 2 all layers. */
package com.esri.core.tasks.identify;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;

public class IdentifyParameters {
	int tolerance, dpi, layerMode, height, width;
	boolean returnGeometry = true;
	Geometry geometry;
	SpatialReference spatialReference;
	Envelope mapExtent;

	public void setTolerance(int tolerance) {
		this.tolerance = tolerance;
	}

	public void setDPI(int dpi) {
		this.dpi = dpi;
	}

	public void setLayerMode(int layerMode) {
		this.layerMode = layerMode;
	}

	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	public void setSpatialReference(SpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}

	public void setMapHeight(int height) {
		this.height = height;
	}

	public void setMapWidth(int width) {
		this.width = width;
	}

	public void setReturnGeometry(boolean returnGeometry) {
		this.returnGeometry = returnGeometry;
	}

	public void setMapExtent(Envelope mapExtent) {
		this.mapExtent = mapExtent;
	}
}
