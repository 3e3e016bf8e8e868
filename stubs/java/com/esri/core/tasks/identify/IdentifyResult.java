/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): one feature found by an identify. */
package com.esri.core.tasks.identify;

import java.util.Map;

public class IdentifyResult {
	private final int layerId;
	private final String layerName;
	private final Map<String, Object> attributes;

	IdentifyResult(int layerId, String layerName, Map<String, Object> attributes) {
		this.layerId = layerId;
		this.layerName = layerName;
		this.attributes = attributes;
	}

	public int getLayerId() {
		return layerId;
	}

	public String getLayerName() {
		return layerName;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}
}
