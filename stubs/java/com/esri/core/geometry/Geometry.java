/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): base of the geometries. */
package com.esri.core.geometry;

public abstract class Geometry {
}
