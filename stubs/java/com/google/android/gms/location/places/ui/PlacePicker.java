/*
 * Stand-in for Google Play services Places (not served): the place picker screen is not rebuilt
 * and nothing in the app opens it, so there is never a picked place to read.
 */
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;

public final class PlacePicker {
    private PlacePicker() {
    }

    public static Place getPlace(Intent intent, Context context) {
        throw new UnsupportedOperationException("the place picker is not part of this stand-in");
    }
}
