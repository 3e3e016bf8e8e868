/* Stand-in for the ArcGIS Runtime for Android (a renderer, not rebuilt): a tiled service layer (declared, never built, by the app). */
package com.esri.android.map.ags;

import com.esri.android.map.Layer;

public class ArcGISTiledMapServiceLayer extends Layer {
}
