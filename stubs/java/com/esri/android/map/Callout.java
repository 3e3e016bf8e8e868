/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): the callout holds its content view inside the map view, shown or gone. */
package com.esri.android.map;

import android.view.View;

import com.esri.core.geometry.Point;

public class Callout {
	private final MapView map;
	private View content;
	private Point coordinates;
	private int style;

	Callout(MapView map) {
		this.map = map;
	}

	public void setContent(View view) {
		if (view.getParent() == null) {
			view.setVisibility(View.GONE);
			map.addView(view);
		}
		content = view;
	}

	public void setCoordinates(Point point) {
		coordinates = point;
	}

	public void setStyle(int xmlResource) {
		style = xmlResource;
	}

	public void show() {
		content.setVisibility(View.VISIBLE);
	}

	public void hide() {
		if (content != null)
			content.setVisibility(View.GONE);
	}

	public boolean isShowing() {
		return content != null && content.getVisibility() == View.VISIBLE;
	}
}
