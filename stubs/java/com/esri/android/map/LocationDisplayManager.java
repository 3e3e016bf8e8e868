/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): the location display feeds the app's listener with the device's GPS fixes and, in
 * LOCATION auto-pan mode, centres the map on each fix. */
package com.esri.android.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

public class LocationDisplayManager {
	public enum AutoPanMode { LOCATION }

	private final MapView map;
	private AutoPanMode mode;
	private LocationListener listener;
	private final LocationListener device = new LocationListener() {
		@Override
		public void onLocationChanged(Location loc) {
			if (mode == AutoPanMode.LOCATION)
				map.centerAt((Point) GeometryEngine.project(new Point(loc.getLongitude(), loc.getLatitude()),
						SpatialReference.create(4326), map.getSpatialReference()));
			if (listener != null)
				listener.onLocationChanged(loc);
		}
	};

	LocationDisplayManager(MapView map) {
		this.map = map;
	}

	public void setAutoPanMode(AutoPanMode mode) {
		this.mode = mode;
	}

	public void setLocationListener(LocationListener listener) {
		this.listener = listener;
	}

	public void start() {
		LocationManager manager = (LocationManager) map.getContext().getSystemService(Context.LOCATION_SERVICE);
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, device);
	}
}
