// Stands in for the old Google Places autocomplete screen. A plain stand-in, declared in the
// app's manifest: a search field whose text is looked up with android.location.Geocoder (kept to
// the filter's country when an address has a country code) and a list of the found places.
// Picking one returns RESULT_OK with its name and LatLng; a geocoder failure returns
// PlaceAutocomplete.RESULT_ERROR with a status; back returns RESULT_CANCELED.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlaceAutocompleteActivity extends Activity {
    private static final int MAX_RESULTS = 5;

    private Geocoder geocoder;
    private EditText searchField;
    private ArrayAdapter<String> adapter;
    private final List<String> names = new ArrayList<>();
    private final List<LatLng> positions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        geocoder = new Geocoder(this, Locale.getDefault());
        searchField = new EditText(this);
        searchField.setHint("Search");
        searchField.setSingleLine(true);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> pick(position));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(searchField, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(list, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(root);

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    private void search(String query) {
        if (query.isEmpty()) {
            show(query, new ArrayList<Address>());
            return;
        }
        if (!Geocoder.isPresent()) {
            fail("No geocoder on this device");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(query, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    runOnUiThread(() -> show(query, addresses));
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(() -> fail(message));
                }
            });
        } else {
            new Thread(() -> {
                try {
                    List<Address> addresses = geocoder.getFromLocationName(query, MAX_RESULTS);
                    runOnUiThread(() -> show(query, addresses));
                } catch (IOException e) {
                    runOnUiThread(() -> fail(e.getMessage()));
                }
            }).start();
        }
    }

    /** The one geocoder this screen searches with (a test can fill its Robolectric shadow). */
    public Geocoder getGeocoder() {
        return geocoder;
    }

    /** Lists the addresses found for query, unless the field has changed since. */
    private void show(String query, List<Address> addresses) {
        if (isFinishing() || !query.equals(searchField.getText().toString().trim())) return;
        String country = getIntent().getStringExtra(PlaceAutocomplete.EXTRA_COUNTRY);
        names.clear();
        positions.clear();
        for (Address address : addresses == null ? new ArrayList<Address>() : addresses) {
            if (!address.hasLatitude() || !address.hasLongitude()) continue;
            if (country != null && address.getCountryCode() != null && !country.equalsIgnoreCase(address.getCountryCode())) continue;
            String name = address.getFeatureName() != null ? address.getFeatureName()
                    : address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : query;
            names.add(name);
            positions.add(new LatLng(address.getLatitude(), address.getLongitude()));
        }
        adapter.clear();
        adapter.addAll(names);
    }

    /**
     * The result holds only a name and a LatLng, so a Place read from it has no id, address or
     * other details that the library's Place gives.
     */
    private void pick(int position) {
        setResult(RESULT_OK, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_NAME, names.get(position))
                .putExtra(PlaceAutocomplete.EXTRA_LAT_LNG, positions.get(position)));
        finish();
    }

    private void fail(String message) {
        if (isFinishing()) return;
        setResult(PlaceAutocomplete.RESULT_ERROR, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_STATUS_CODE, CommonStatusCodes.ERROR)
                .putExtra(PlaceAutocomplete.EXTRA_STATUS_MESSAGE, message));
        finish();
    }
}
