/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): linear units by code: 9001 metre, 9035 US survey mile. */
package com.esri.core.geometry;

public class Unit {
	private final double metres;

	private Unit(double metres) {
		this.metres = metres;
	}

	public static Unit create(int code) {
		return new Unit(code == 9035 ? 1609.347218694 : 1);
	}

	public static double convertUnits(double value, Unit from, Unit to) {
		return value * from.metres / to.metres;
	}
}
