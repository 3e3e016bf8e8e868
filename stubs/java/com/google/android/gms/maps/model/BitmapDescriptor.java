/* Stand-in for Google Maps' BitmapDescriptor (a renderer, not rebuilt): an icon nothing draws here. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
