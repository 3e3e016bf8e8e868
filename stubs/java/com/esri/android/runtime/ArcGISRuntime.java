/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): the client id, kept as given. */
package com.esri.android.runtime;

public class ArcGISRuntime {
	private static String clientId;

	public static boolean setClientId(String id) {
		clientId = id;
		return true;
	}
}
