/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): a locator (declared, never built, by the app). */
package com.esri.core.tasks.geocode;

public class Locator {
}
