/*
 * Stand-in for Google Play services (not served): the result handed to
 * GoogleApiClient.OnConnectionFailedListener. The stand-in client always connects (failures show
 * up as a Status on each PendingResult), so nothing is held here.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
}
