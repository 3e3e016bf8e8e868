/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): the identify task asks the map service's REST identify (point geometry) and reads
 * its results. */
package com.esri.core.tasks.identify;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

public class IdentifyTask {
	private final String url;

	public IdentifyTask(String url) {
		this.url = url;
	}

	public IdentifyResult[] execute(IdentifyParameters p) throws Exception {
		Point g = (Point) p.geometry;
		Envelope e = p.mapExtent;
		String query = "/identify?f=json&geometryType=esriGeometryPoint&geometry=" + g.getX() + "," + g.getY()
				+ "&sr=" + p.spatialReference.getID() + "&tolerance=" + p.tolerance
				+ "&mapExtent=" + e.getXMin() + "," + e.getYMin() + "," + e.getXMax() + "," + e.getYMax()
				+ "&imageDisplay=" + p.width + "," + p.height + "," + p.dpi
				+ "&returnGeometry=" + p.returnGeometry + "&layers=" + new String[] {"top", "visible", "all"}[p.layerMode];
		JSONArray results;
		try (Scanner in = new Scanner(new URL(url + query).openStream(), "UTF-8")) {
			results = new JSONObject(in.useDelimiter("\\A").next()).getJSONArray("results");
		}
		IdentifyResult[] found = new IdentifyResult[results.length()];
		for (int i = 0; i < found.length; i++) {
			JSONObject r = results.getJSONObject(i);
			JSONObject a = r.getJSONObject("attributes");
			Map<String, Object> attributes = new HashMap<String, Object>();
			for (Iterator<String> k = a.keys(); k.hasNext(); ) {
				String key = k.next();
				attributes.put(key, a.get(key));
			}
			// The stub keeps only layer id, name and attributes; the runtime's result also carries
			// the feature's geometry, value and display field name.
			found[i] = new IdentifyResult(r.getInt("layerId"), r.getString("layerName"), attributes);
		}
		return found;
	}
}
