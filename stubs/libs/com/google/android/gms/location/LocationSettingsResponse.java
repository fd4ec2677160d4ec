// Stands in for play-services-location's LocationSettingsResponse. A plain stand-in: its arrival
// means the settings are satisfied.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
