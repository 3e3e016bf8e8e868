/* Stand-in for Google Play services (not served): a call's result; await() does the call and blocks. */
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    public abstract R await();
}
