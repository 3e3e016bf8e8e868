/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): the map view keeps its layers, extent, map options and callout, reports INITIALIZED
 * once its first layer has loaded, turns a tap into onSingleTap and a screen point into a map
 * point over the extent. Its spatial reference is that of the services, Web Mercator. */
package com.esri.android.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final List<Layer> layers = new ArrayList<Layer>();
	private Envelope extent = new Envelope();
	private MapOptions mapOptions;
	private Callout callout;
	private LocationDisplayManager locationDisplayManager;
	private OnStatusChangedListener statusListener;
	private OnSingleTapListener tapListener;
	private boolean initialized;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addLayer(Layer layer) {
		layers.add(layer);
		layer.map = this;
		layerLoaded();
	}

	void layerLoaded() {
		if (!initialized && layers.get(0).loaded) {
			initialized = true;
			post(new Runnable() {
				public void run() {
					if (statusListener != null)
						statusListener.onStatusChanged(MapView.this, OnStatusChangedListener.STATUS.INITIALIZED);
				}
			});
		}
	}

	public Layer[] getLayers() {
		return layers.toArray(new Layer[0]);
	}

	public void setExtent(Envelope extent) {
		this.extent = extent;
	}

	public Envelope getExtent() {
		return extent;
	}

	public void centerAt(Point center) {
		extent = new Envelope(center, extent.getWidth(), extent.getHeight());
	}

	public void zoomin() {
		extent = new Envelope(extent.getCenter(), extent.getWidth() / 2, extent.getHeight() / 2);
	}

	public void zoomout() {
		extent = new Envelope(extent.getCenter(), extent.getWidth() * 2, extent.getHeight() * 2);
	}

	public Point toMapPoint(float x, float y) {
		return new Point(extent.getXMin() + x * extent.getWidth() / getWidth(),
				extent.getYMax() - y * extent.getHeight() / getHeight());
	}

	public SpatialReference getSpatialReference() {
		// Always Web Mercator in this stub, whatever its layers are; the runtime reports the
		// spatial reference of the map's base layer.
		return SpatialReference.create(102100);
	}

	public void setMapOptions(MapOptions options) {
		mapOptions = options;
	}

	public Callout getCallout() {
		if (callout == null)
			callout = new Callout(this);
		return callout;
	}

	public LocationDisplayManager getLocationDisplayManager() {
		if (locationDisplayManager == null)
			locationDisplayManager = new LocationDisplayManager(this);
		return locationDisplayManager;
	}

	public void setOnStatusChangedListener(OnStatusChangedListener listener) {
		statusListener = listener;
	}

	public void setOnSingleTapListener(OnSingleTapListener listener) {
		tapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && tapListener != null)
			tapListener.onSingleTap(event.getX(), event.getY());
		// Every finger lift counts as a single tap here, drags included, unlike the runtime, which
		// tells taps from pans.
		return true;
	}

	/**
	 * Does nothing in this stub; the runtime pauses the map's rendering.
	 */
	public void pause() {
	}

	public void unpause() {
	}
}
