/*
 * Lets the user choose a delivery location on a Google map or through address autocomplete, then
 * hands it back or sends it to the server. When the camera stops, the target is reverse geocoded
 * through the Google Geocoding endpoint and the address field is filled. When a suggestion is
 * picked, the address is forward geocoded and the camera moves there. reverseGeocodeEnabled is
 * cleared before that move, so the next idle event skips one lookup. Permission and
 * location-settings checks gate centering on the device location, and LocationHelper supplies
 * updates between onStart and onStop. selectedLatLng and selectedAddress are shared by all these
 * paths and read by the Done button, whose action depends on the request_code extra.
 */
package com.veldedor;

import app.core.AppInitializer;
import app.core.AppLog;
import app.core.AppUtils;
import app.core.LocationHelper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veldedor.component.CustomEventMapView;
import com.veldedor.component.CustomFontAutoCompleteView;
import com.veldedor.component.CustomFontButton;
import com.veldedor.models.datamodels.Addresses;
import com.veldedor.models.datamodels.CartUserDetail;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.iqdelivery.R;

import app.dialog.CustomAlertDialog;
import app.ui.PlaceAutocompleteAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckoutDeliveryLocationActivity extends BaseActivity
        implements LocationHelper.LocationListener, OnMapReadyCallback {

    private CustomFontButton doneButton;
    private CustomFontAutoCompleteView addressField;
    private LatLng selectedLatLng;
    private String selectedAddress;
    private GoogleMap map;
    private CustomAlertDialog permissionDialog;
    private CustomEventMapView mapView;
    private FrameLayout mapFrameLayout;
    /**
     * A one-shot skip flag: geocodeAddress clears it before animating, and onCameraIdle resets it
     * to true on every idle, so exactly one reverse lookup is skipped.
     */
    private boolean reverseGeocodeEnabled = true;
    /**
     * Read from the request_code extra; onClick handles 50, 48, 46 and 2, and any other value
     * matches no case there.
     */
    private int requestCode;
    private LocationHelper locationHelper;
    private PlaceAutocompleteAdapter placesAdapter;
    private ImageView targetLocationView;

    /**
     * Builds a single destination address from the chosen point plus the stored user details, and
     * posts it with the cart id. Only on success does it update currentBooking and finish with
     * RESULT_OK.
     */
    private void sendDeliveryAddressChange(final LatLng location, final String address) {
        final Addresses destinationAddress = new Addresses();
        JSONObject jsonObject = new JSONObject();
        try {

            destinationAddress.setAddress(address);
            destinationAddress.setCity(currentBooking.getCity1());
            destinationAddress.setAddressType("destination");
            destinationAddress.setNote("");
            destinationAddress.setUserType(7);

            // The location list holds latitude first, then longitude.
            List<Double> locationList = new ArrayList<>();
            locationList.add(location.latitude);
            locationList.add(location.longitude);
            destinationAddress.setLocation(locationList);

            CartUserDetail userDetail = new CartUserDetail();
            userDetail.setEmail(preferenceHelper.getEmail());
            userDetail.setCountryPhoneCode(preferenceHelper.getCountryPhoneCode());
            userDetail.setName(preferenceHelper.getFirstName() + " " + preferenceHelper.getLastName());
            userDetail.setPhone(preferenceHelper.getPhoneNumber());
            destinationAddress.setUserDetails(userDetail);

            List<Addresses> addressList = new ArrayList<>();
            addressList.add(destinationAddress);

            jsonObject.put("destination_addresses", ApiClient.toJsonArray(addressList));
            jsonObject.put("cart_id", currentBooking.getCartId());
            // Progress is shown before the request is queued and dismissed in both onResponse and
            // onFailure.
            AppUtils.showProgress(this, false);
        } catch (JSONException e) {
            AppLog.logThrowable("DELIVERY_LOCATION_ACTIVITY", e);
        }

        ApiClient.getRetrofit().create(ApiInterface.class).changeDeliveryAddress(ApiClient.createJsonBody(jsonObject)).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                AppUtils.dismissProgress();
                // The body is read only after checkResponse accepts the response.
                if (parseContent.checkResponse(response)) {
                    if (response.body().isSuccess()) {
                        currentBooking.setDeliveryAddress(address);
                        currentBooking.setDeliveryLatLng(location);
                        // Clearing first leaves the booking with just the new destination instead
                        // of adding it to the old ones.
                        currentBooking.getDestinationAddresses().clear();
                        currentBooking.setDestinationAddresses(destinationAddress);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // On a server-side failure the error code is shown and the activity stays
                        // open, so the user can try again.
                        AppUtils.showErrorCode(response.body().getErrorCode(), CheckoutDeliveryLocationActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                AppLog.logThrowable("DELIVERY_LOCATION_ACTIVITY", t);
                AppUtils.dismissProgress();
            }
        });
    }

    /**
     * Centers the map when a location permission is granted, otherwise requests the
     * location permissions.
     */
    private void ensureLocationPermission(final boolean animate, LatLng selectedLatLng) {
        int coarsePermission = ContextCompat.checkSelfPermission(CheckoutDeliveryLocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int finePermission = ContextCompat.checkSelfPermission(CheckoutDeliveryLocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);

        // Either permission is enough here to center the map; request code 2 below is the one
        // onRequestPermissionsResult checks for.
        if (coarsePermission == PackageManager.PERMISSION_GRANTED || finePermission == PackageManager.PERMISSION_GRANTED) {
            centerMap(animate, selectedLatLng);
        } else {
            ActivityCompat.requestPermissions(
                    CheckoutDeliveryLocationActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    2);
        }
    }

    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            // Setting the field to null lets showPermissionRationale build a fresh dialog next
            // time.
            permissionDialog = null;
        }
    }

    /**
     * Forward geocodes the typed or picked address through the Google Geocoding endpoint, sending
     * the address and the stored API key as query parameters.
     */
    private void geocodeAddress(String address) {
        HashMap<String, String> params = new HashMap<>();
        params.put("address", address);
        params.put("key", preferenceHelper.getGoogleKey());
        AppUtils.showProgress(this, false);
        new ApiClient().createRetrofit(AppInitializer.googleUrl).create(ApiInterface.class)
                .getGoogleGeocode(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                AppUtils.dismissProgress();
                HashMap<String, Object> mapResult = parseContent.parseGeocode(response);
                // A null parse result leaves selectedLatLng and the camera untouched; progress is
                // already dismissed above.
                if (mapResult == null) return;
                selectedLatLng = new LatLng(Double.valueOf((String) mapResult.get("lat")),
                        Double.valueOf((String) mapResult.get("lng")));
                if (selectedLatLng != null) {
                    // Cleared before the camera animation, so the onCameraIdle that ends this move
                    // keeps the geocoded point instead of reverse geocoding it again.
                    reverseGeocodeEnabled = false;
                    // move the camera onto the geocoded location without reverse geocoding it again
                    CameraPosition currentLocation = new CameraPosition.Builder()
                            .target(selectedLatLng)
                            .zoom(17)
                            .build();
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(currentLocation));
                }

                // The field's own text is kept as the address rather than a geocoder-formatted
                // one, so the chosen suggestion is what gets returned.
                selectedAddress = addressField.getText().toString();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppLog.logThrowable("DELIVERY_LOCATION_ACTIVITY", t);
                AppUtils.dismissProgress();
            }
        });
    }

    /**
     * Reverse geocodes a point by sending latlng as "lat,lng" built by string concatenation; for
     * example, 12.5 and 77.25 become "12.5,77.25".
     */
    private void reverseGeocode(final LatLng latLng) {
        HashMap<String, String> params = new HashMap<>();
        params.put("latlng", latLng.latitude + "," + latLng.longitude);
        params.put("key", preferenceHelper.getGoogleKey());
        AppUtils.showProgress(this, false);
        new ApiClient().createRetrofit(AppInitializer.googleUrl).create(ApiInterface.class)
                .getGoogleGeocode(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                AppUtils.dismissProgress();
                HashMap<String, Object> mapResult = parseContent.parseGeocode(response);
                if (mapResult == null) return;
                selectedLatLng = latLng;
                selectedAddress = (String) mapResult.get("formatted_address");
                // Fills the field without opening suggestions, and narrows later autocomplete
                // results to the country the geocoder reported.
                setAddressText((String) mapResult.get("formatted_address"));
                setCountryFilter((String) mapResult.get("country_code"));
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppLog.logThrowable("DELIVERY_LOCATION_ACTIVITY", t);
                AppUtils.dismissProgress();
            }
        });

    }

    /**
     * When the permission is granted, center the map on the current location; when it is denied,
     * explain why it is needed or dismiss the explanation.
     *
     * @param requestResults The results of the request.
     */
    private void onPermissionResult(int[] requestResults) {
        // Permissions are requested as fine then coarse; either one granted is enough, as in
        // ensureLocationPermission (PERMISSION_GRANTED is 0, PERMISSION_DENIED is -1).
        int permissionGrantedResult = Math.max(requestResults[0], requestResults[requestResults.length - 1]);
        // For example, results {-1, 0} give max 0, so the map is centered; {-1, -1} give -1, the
        // denied case.
        switch (permissionGrantedResult) {
            case PackageManager.PERMISSION_GRANTED:
                centerMap(true, null);
                break;
            case PackageManager.PERMISSION_DENIED:
                // The explanation dialog appears only when the system suggests a rationale for
                // both permissions; otherwise any open dialog is closed and nothing more is asked.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showPermissionRationale();
                } else {
                    dismissPermissionDialog();
                }
        }
    }

    private void setupAddressField() {
        addressField = findViewById(R.id.acDeliveryAddress);
        placesAdapter = new PlaceAutocompleteAdapter(this);
        addressField.setAdapter(placesAdapter);
        addressField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion fills the field first, so its text is what gets geocoded.
                geocodeAddress(addressField.getText().toString());
            }
        });
    }

    private void moveCameraToLocation(final boolean animate, final Location location) {
        if (location == null) return;

        LatLng selectedLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        // set the camera onto the user's current location
        CameraPosition currentLocation = new CameraPosition.Builder()
                .target(selectedLatLng)
                .zoom(17)
                .build();

        if (animate) {
            map.animateCamera(CameraUpdateFactory.newCameraPosition(currentLocation));
        } else {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(currentLocation));
        }
    }

    /**
     * The settings response is not read; the last known location is fetched asynchronously and the
     * camera moves there, or stays put if it is null.
     */
    private void fetchCurrentLocation(boolean animate, LocationSettingsResponse event) {
        locationHelper.getLastLocation(location -> moveCameraToLocation(animate, location));
    }

    /**
     * No-op used as the failure callback of the location-settings check in centerMap.
     */
    private static void doNothing() {

    }

    private void updateSearchBounds(Location location) {
        if (location != null) {
            LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            // The bounds are a zero-area rectangle at the current position, passed to the
            // autocomplete adapter as a search bias.
            RectangularBounds bounds = RectangularBounds.newInstance(currentLocation, currentLocation);
            placesAdapter.setBounds(bounds);
        }
    }

    private void showPermissionRationale() {
        // Returning early keeps one dialog at a time on screen.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }

        permissionDialog = new CustomAlertDialog(CheckoutDeliveryLocationActivity.this,
                getResources().getString(R.string.text_attention),
                getResources().getString(R.string.msg_reason_for_permission_location),
                getString(R.string.text_i_am_sure),
                getString(R.string.text_re_try)) {
            @Override
            public void onLeftClick() {
                dismissPermissionDialog();
            }

            @Override
            public void onRightClick() {
                // The retry button asks again with the same request code 2, then closes the
                // dialog.
                ActivityCompat.requestPermissions(CheckoutDeliveryLocationActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        2);
                dismissPermissionDialog();
            }
        };
        permissionDialog.show();
    }

    /**
     * Sets the address on the textview which populates the address field
     */
    private void setAddressText(String address) {
        // Focus is turned off only while the text is replaced and then restored; setText with
        // false skips autocomplete filtering for this text.
        addressField.setFocusable(false);
        addressField.setFocusableInTouchMode(false);
        addressField.setText(address, false);
        addressField.setFocusable(true);
        addressField.setFocusableInTouchMode(true);
    }

    private void setCountryFilter(String countryShortCode) {
        if (placesAdapter == null) return;
        int coarsePermission = ContextCompat.checkSelfPermission(CheckoutDeliveryLocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int finePermission = ContextCompat.checkSelfPermission(CheckoutDeliveryLocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);

        // Unlike ensureLocationPermission, both permissions are required here; without them the
        // country filter stays unset.
        if (coarsePermission != PackageManager.PERMISSION_GRANTED
                || finePermission != PackageManager.PERMISSION_GRANTED) return;

        placesAdapter.setCountry(countryShortCode);
        // Search bounds are updated asynchronously once the last location is known, after the
        // country is set.
        locationHelper.getLastLocation(location -> updateSearchBounds(location));
    }

    /**
     * Configures the map settings and the camera listeners.
     */
    private void setupMap() {
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(false);
        // Set the type of map that we do.
        map.setMapType(3);

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            // Consume marker clicks.
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true marks the click as handled, so the map's default marker behavior
                // is skipped.
                return true;
            }
        });

        // Reverse geocode the camera target once the camera stops moving, unless the move
        // came from a geocoded address.
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (reverseGeocodeEnabled) {
                    selectedLatLng = map.getCameraPosition().target;
                    // A coordinate of exactly 0, as at the initial 0,0 camera before any
                    // centering, skips the lookup.
                    if (selectedLatLng.latitude != 0 && selectedLatLng.longitude != 0) {
                        reverseGeocode(selectedLatLng);
                    }
                }
                // Reset on every idle, so a skip set by geocodeAddress lasts for just one camera
                // stop.
                reverseGeocodeEnabled = true;
            }
        });
    }

    protected void bindViews() {
        mapView = findViewById(R.id.mapView);
        // setupAddressField looks up the same view id again and assigns addressField a second
        // time.
        addressField = findViewById(R.id.acDeliveryAddress);
        targetLocationView = findViewById(R.id.ivTargetLocation);
        doneButton = findViewById(R.id.btnDone);
        mapFrameLayout = findViewById(R.id.mapFrameLayout);
    }

    /**
     * Centers the map on the given position. Without a position, the location settings are
     * checked first and the map is then centered on the last known location.
     */
    public void centerMap(final boolean animate, LatLng selectedLatLng) {
        if (selectedLatLng == null) {

            // Request code 32 comes back in onActivityResult when the system asks the user to
            // change location settings; a RESULT_OK there retries through
            // ensureLocationPermission.
            locationHelper.checkSettings(this,
                    32,
                    event -> fetchCurrentLocation(animate, (LocationSettingsResponse) event),
                    () -> doNothing());
        } else {
            // set the camera onto the given location
            CameraPosition currentLocation = new CameraPosition.Builder()
                    .target(selectedLatLng)
                    .zoom(17)
                    .build();
            if (animate) {
                map.animateCamera(CameraUpdateFactory.newCameraPosition(currentLocation));
            } else {
                map.moveCamera(CameraUpdateFactory.newCameraPosition(currentLocation));
            }
        }
    }

    protected void setupListeners() {
        // The map arrives later in onMapReady; map stays null until then, and the camera methods
        // assume it is set.
        mapView.getMapAsync(this);
        targetLocationView.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The map is set up before the first camera move, so the camera listener already applies
        // to it. The first target is the location passed in the intent; without one the camera
        // stays at 0,0 until onLocationChanged centers it.
        setupMap();
        // With no Location extra, the camera stays at 0,0, which onLocationChanged and
        // onCameraIdle both treat as not yet positioned.
        if (selectedLatLng == null) return;
        // set the camera onto the initially selected location
        CameraPosition currentLocation = new CameraPosition.Builder()
                .target(selectedLatLng)
                .zoom(17)
                .build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(currentLocation));
    }

    @Override
    public void onLocationChanged(Location location) {
        // initialize the address search autocomplete with the user's country, which provides a biased
        // set of results and can be initialized at any point. This is just a best-effort guess.
        if (placesAdapter.getCountry() == null) {
            setCountryFilter(currentBooking.getCountryCode());
        }

        // center the map on the current location if the camera has not been positioned yet.
        if (location == null || map == null) return;

        // Only a camera still at exactly 0,0 is recentered, so updates never pull the view away
        // from a point the user chose.
        if (map.getCameraPosition().target.latitude == 0 && map.getCameraPosition().target.longitude == 0) {
            centerMap(true, new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only after the location-settings request from centerMap returns RESULT_OK; the map
        // is then moved without animation.
        if (requestCode == 32 && resultCode == RESULT_OK) {
            ensureLocationPermission(false, null);
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED is set before finishing, so leaving without a change reports cancel; the
        // paths that return an address set RESULT_OK instead.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ivTargetLocation:
                ensureLocationPermission(true, null);
                break;
            case R.id.btnDone:
                // check if any changes made, or if the old address and the new address matches then return
                if (TextUtils.equals(currentBooking.getDeliveryAddress(), addressField.getText().toString())) {
                    onBackPressed();
                } else {
                    Intent it;
                    switch (requestCode) {
                        // Codes 50, 48 and 46 return the address and LatLng to the caller under
                        // the "address" and "Location" extras; code 2 saves the change on the
                        // server instead.
                        case 50:
                            it = new Intent();
                            it.putExtra("address", selectedAddress);
                            it.putExtra("Location", selectedLatLng);
                            setResult(RESULT_OK, it);
                            finish();
                            break;
                        case 2:
                            sendDeliveryAddressChange(selectedLatLng, selectedAddress);
                            break;
                        case 48:
                        case 46:
                            it = new Intent();
                            it.putExtra("address", selectedAddress);
                            it.putExtra("Location", selectedLatLng);
                            setResult(RESULT_OK, it);
                            finish();
                            break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_delivery_location);
        initToolBar();
        setTitleOnToolBar(getString(R.string.text_delivery_location));

        bindViews();
        setupListeners();

        // The MapView needs its lifecycle forwarded: onCreate here, and onResume, onPause and
        // onDestroy in the matching overrides below.
        mapView.onCreate(savedInstanceState);
        locationHelper = new LocationHelper(this);
        // Location updates arrive in onLocationChanged through this callback, but only between
        // onStart and onStop.
        locationHelper.setCallback(this);
        setupAddressField();

        if (getIntent().getExtras() != null) {
            requestCode = getIntent().getExtras().getInt("request_code");
            selectedLatLng = getIntent().getExtras().getParcelable("Location");
            // The passed address is shown without opening suggestions, and it is also what the
            // Done button compares against.
            addressField.setText(getIntent().getExtras().getString("address"), false);
        }
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && requestCode == 2) {
            onPermissionResult(grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Updates run only while the activity is visible and are stopped in onStop.
        locationHelper.startUpdates();
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationHelper.stopUpdates();
    }
}
