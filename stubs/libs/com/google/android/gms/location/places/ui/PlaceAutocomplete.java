// Stands in for the old Google Places PlaceAutocomplete (its IntentBuilder and result readers).
// A plain stand-in: the intent opens PlaceAutocompleteActivity, which searches with
// android.location.Geocoder.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public final class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    /** Result code when the search failed; getStatus tells why. */
    public static final int RESULT_ERROR = 2;

    static final String EXTRA_COUNTRY = "places.country";
    static final String EXTRA_NAME = "places.name";
    static final String EXTRA_LAT_LNG = "places.latLng";
    static final String EXTRA_STATUS_CODE = "places.statusCode";
    static final String EXTRA_STATUS_MESSAGE = "places.statusMessage";

    private PlaceAutocomplete() {
    }

    /** The picked place from a RESULT_OK intent, or null without one. */
    public static Place getPlace(Context context, Intent data) {
        if (data == null || !data.hasExtra(EXTRA_LAT_LNG)) return null;
        return new Place(data.getStringExtra(EXTRA_NAME), (LatLng) data.getParcelableExtra(EXTRA_LAT_LNG));
    }

    /** The status carried by a RESULT_ERROR intent (a generic error without one). */
    public static Status getStatus(Context context, Intent data) {
        if (data == null) return new Status(CommonStatusCodes.ERROR);
        return new Status(data.getIntExtra(EXTRA_STATUS_CODE, CommonStatusCodes.ERROR),
                data.getStringExtra(EXTRA_STATUS_MESSAGE));
    }

    public static class IntentBuilder {
        private AutocompleteFilter filter;

        /** The stand-in has one full-screen mode. */
        public IntentBuilder(int mode) {
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            this.filter = filter;
            return this;
        }

        /** Declares the original's exceptions; the stand-in never throws them. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(activity, PlaceAutocompleteActivity.class);
            if (filter != null && filter.getCountry() != null) intent.putExtra(EXTRA_COUNTRY, filter.getCountry());
            return intent;
        }
    }
}
