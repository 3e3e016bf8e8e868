/* Stand-in for Google Play services (not served): an API token given to GoogleApiClient.Builder.addApi. */
package com.google.android.gms.common.api;

public final class Api<O> {
}
