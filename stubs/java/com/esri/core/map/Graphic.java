/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): a graphic (declared, never built, by the app). */
package com.esri.core.map;

public class Graphic {
}
