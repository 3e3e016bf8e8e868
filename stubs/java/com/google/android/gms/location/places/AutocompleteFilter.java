/* Stand-in for Google Play services Places (not served): the app only builds type 0 (no type filter), so nothing is kept. */
package com.google.android.gms.location.places;

public final class AutocompleteFilter {

    public static final class Builder {
        public Builder setTypeFilter(int typeFilter) {
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter();
        }
    }
}
