/* Stand-in for Google Play services (not served): a result's status (0 = SUCCESS, 7 = NETWORK_ERROR). */
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }
}
