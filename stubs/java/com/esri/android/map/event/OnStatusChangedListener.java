/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): map status listener. */
package com.esri.android.map.event;

import java.io.Serializable;

public interface OnStatusChangedListener extends Serializable {
	enum STATUS { INITIALIZED }

	void onStatusChanged(Object source, STATUS status);
}
