/* Stand-in for Google Play services (not served): what a PendingResult delivers. */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
