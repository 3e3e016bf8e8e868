/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): tap listener. */
package com.esri.android.map.event;

import java.io.Serializable;

public interface OnSingleTapListener extends Serializable {
	void onSingleTap(float x, float y);
}
