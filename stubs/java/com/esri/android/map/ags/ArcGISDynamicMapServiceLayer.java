/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): a dynamic map service layer. It reads its sublayers (index = id) from the service's
 * ?f=json on a worker thread; those in the given list start visible. */
package com.esri.android.map.ags;

import android.os.Handler;
import android.os.Looper;

import com.esri.android.map.Layer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

public class ArcGISDynamicMapServiceLayer extends Layer {
	private ArcGISLayerInfo[] layers = new ArcGISLayerInfo[0];

	public ArcGISDynamicMapServiceLayer(final String url, final int[] visibleLayers) {
		new Thread(new Runnable() {
			public void run() {
				try (Scanner in = new Scanner(new URL(url + "?f=json").openStream(), "UTF-8")) {
					JSONArray list = new JSONObject(in.useDelimiter("\\A").next()).getJSONArray("layers");
					final ArcGISLayerInfo[] infos = new ArcGISLayerInfo[list.length()];
					for (int i = 0; i < list.length(); i++) {
						int id = list.getJSONObject(i).getInt("id");
						boolean visible = false;
						for (int v : visibleLayers)
							visible |= v == id;
						infos[id] = new ArcGISLayerInfo(visible);
					}
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							layers = infos;
							setLoaded();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public ArcGISLayerInfo[] getAllLayers() {
		return layers;
	}

	public void refresh() {
		// nothing is drawn here
	}
}
