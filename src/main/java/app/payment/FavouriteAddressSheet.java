/*
 * Lets the user pick a delivery address on a map inside a bottom sheet, give it a title, and save
 * it as a new or edited favourite through AddressManager. The camera drives the address. When the
 * camera stops, onCameraIdle reverse-geocodes its centre into selectedAddress and writes the
 * formatted text into the search box. Picking an autocomplete suggestion forward-geocodes the
 * text, fills selectedAddress and animates the camera there, setting skipReverseGeocode false so
 * that the resulting idle event does not geocode again. The first camera position comes from an
 * "address" argument when present, otherwise from the last known location or the first location
 * update. Views are bound in onCreateView, the map and location helper are set up in
 * onActivityCreated, and location updates run between onStart and onStop.
 */
package app.payment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.address.AddressManager;
import app.address.DeliveryAddress;
import app.core.AppInitializer;
import app.core.AppLog;
import app.core.AppPreferences;
import app.core.AppUtils;
import app.core.LocationHelper;
import app.ui.PlaceAutocompleteAdapter;

import com.veldedor.FavouriteAddressActivity;
import com.veldedor.component.CustomEventMapView;
import com.veldedor.component.CustomFontAutoCompleteView;
import com.veldedor.component.CustomFontButton;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;
import com.veldedor.parser.ParseContent;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.iqdelivery.R;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host must be a FavouriteAddressActivity, because onCreate casts getActivity() to it and
 * would throw ClassCastException otherwise; saving and closing both call back into that activity.
 */
public class FavouriteAddressSheet extends BottomSheetDialogFragment implements
        LocationHelper.LocationListener,
        OnMapReadyCallback, View.OnClickListener {
    private FavouriteAddressActivity activity;
    private LocationHelper locationHelper;
    private CustomFontButton doneButton;
    private ImageView targetLocationView;
    private GoogleMap mapController;
    private CustomEventMapView mapView;
    private CustomFontAutoCompleteView addressSearch;
    private PlaceAutocompleteAdapter placesAdapter;
    /**
     * Null until a geocode response arrives or an "address" argument is loaded; the done button
     * refuses to save while it is null.
     */
    private DeliveryAddress selectedAddress;
    private EditText addressTitleEdit;
    /**
     * Set to false when a place has been selected by the user, skip geocoding
     * the next call to onCameraIdle event
     */
    private boolean skipReverseGeocode = true;

    /**
     * Runs once the location settings check started by the target-location button succeeds.
     * Passing null lets moveToInitialLocation choose the target, so when an "address" argument is
     * present the camera returns to that saved address rather than to the device location.
     */
    private void onLocationSelected(LocationSettingsResponse event) {
        moveToInitialLocation(true, null);
    }

    private static void doNothing() {
    }

    /**
     * Stops and requests permissions only when neither coarse nor fine permission is granted, so
     * either one is enough to continue. An "address" argument overrides the latLng passed in and
     * also resets selectedAddress and the title field from it, so every call made while editing
     * re-centres on the saved address.
     */
    private void moveToInitialLocation(boolean isAnimate, LatLng latLng) {

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
            return;
        }
        if (getArguments() != null && getArguments().getParcelable("address") != null) {
            selectedAddress = getArguments().getParcelable("address");
            addressTitleEdit.setText(selectedAddress.getTitle());
            latLng = new LatLng(Double.parseDouble(selectedAddress.getLatitude()), Double.parseDouble(selectedAddress.getLongitude()));
        }

        animateCameraTo(isAnimate, latLng);

    }

    /**
     * Forward-geocodes free text through the Google geocode endpoint with the stored API key. A
     * progress dialog shows until either callback dismisses it.
     */
    private void geocodeAddress(String address) {

        HashMap<String, String> map = new HashMap<>();
        map.put("address", address);
        map.put("key", AppPreferences.getInstance(getContext()).getGoogleKey());
        AppUtils.showProgress(getContext(), false);

        new ApiClient().createRetrofit(AppInitializer.googleUrl)
                .create(ApiInterface.class)
                .getGoogleGeocode(map)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        AppLog.logThrowable("DELIVERY_LOCATION_ACTIVITY", t);
                        AppUtils.dismissProgress();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        AppUtils.dismissProgress();
                        // A null parse result leaves the camera and selectedAddress untouched.
                        HashMap<String, String> data = ParseContent.getInstance().parseGeocode(response);
                        if (data != null) {
                            LatLng latLng = new LatLng(Double.parseDouble(data.get("lat")), Double.parseDouble(data.get("lng")));
                            // Clearing the flag before animating makes the idle event caused by
                            // this animation skip reverse geocoding. Without that, a second lookup
                            // of the same point would overwrite the address parsed here.
                            skipReverseGeocode = false;
                            CameraPosition position = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(17.0F)
                                    .build();
                            mapController.animateCamera(CameraUpdateFactory.newCameraPosition(position));

                            // Reuses the loaded object when editing, so fields not overwritten
                            // below keep their values for updateAddress.
                            if (selectedAddress == null) {
                                selectedAddress = new DeliveryAddress();
                            }
                            selectedAddress.setCountry(data.get("country"));
                            selectedAddress.setCountryCode(data.get("country_code"));
                            selectedAddress.setCity(data.get("locality"));
                            selectedAddress.setSubAdminArea(data.get("administrative_area_level_2"));
                            selectedAddress.setAdminArea(data.get("administrative_area_level_1"));
                            selectedAddress.setLatitude(data.get("lat"));
                            selectedAddress.setLongitude(data.get("lng"));
                            selectedAddress.setAddress(data.get("formatted_address"));
                            selectedAddress.setCityCode(data.get("city_code"));
                        }

                    }
                });

    }

    /**
     * Sends the same request as geocodeAddress, keyed by "latlng" as "lat,lng": LatLng(33.3, 44.4)
     * becomes "33.3,44.4". It does not move the camera, because the camera is already at that
     * point.
     */
    private void reverseGeocode(LatLng location) {
        HashMap<String, String> params = new HashMap<>();
        params.put("latlng", location.latitude + "," + location.longitude);
        params.put("key", AppPreferences.getInstance(getContext()).getGoogleKey());
        AppUtils.showProgress(getContext(), false);

        new ApiClient().createRetrofit(AppInitializer.googleUrl)
                .create(ApiInterface.class)
                .getGoogleGeocode(params)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        AppLog.logThrowable("DELIVERY_LOCATION_ACTIVITY", t);
                        AppUtils.dismissProgress();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        AppUtils.dismissProgress();
                        HashMap<String, String> data = ParseContent.getInstance().parseGeocode(response);
                        if (data != null) {

                            if (selectedAddress == null) {
                                selectedAddress = new DeliveryAddress();
                            }

                            selectedAddress.setCountry(data.get("country"));
                            selectedAddress.setCountryCode(data.get("country_code"));
                            selectedAddress.setCity(data.get("locality"));
                            selectedAddress.setSubAdminArea(data.get("administrative_area_level_2"));
                            selectedAddress.setAdminArea(data.get("administrative_area_level_1"));
                            selectedAddress.setLatitude(data.get("lat"));
                            selectedAddress.setLongitude(data.get("lng"));
                            selectedAddress.setAddress(data.get("formatted_address"));
                            selectedAddress.setCityCode(data.get("city_code"));
                            // The country from the result narrows autocomplete suggestions, and
                            // the formatted address is shown in the box without reopening the
                            // drop-down.
                            searchPlaces(data.get("country_code"));
                            setAddressText(data.get("formatted_address"));
                        }

                    }
                });

    }

    /**
     * Initializes the autocomplete adapter and registers its item click callback
     */
    private void setupAutoComplete() {
        // The guard keeps a single adapter and a single listener if this is called again.
        if (placesAdapter == null) {
            /* Instantiate an adapter to draw items in the drop down list */
            placesAdapter = new PlaceAutocompleteAdapter(getContext());
            addressSearch.setAdapter(placesAdapter);
            /*
             * Geocodes the address when an item in the drop down list is picked
             */
            addressSearch.setOnItemClickListener(this::onSuggestionPicked);
        }
    }

    /**
     * Geocodes the text now in the box, which the AutoCompleteTextView has already replaced with
     * the picked suggestion; position and id are not used.
     */
    private void onSuggestionPicked(AdapterView parent, View view, int position, long id) {
        geocodeAddress(addressSearch.getText().toString());
    }

    /**
     * Receives the last-location result from animateCameraTo. A null location leaves the camera
     * where it is, and a later onLocationChanged can still position it while the camera stays at
     * 0,0.
     */
    private void moveCameraToLocation(boolean isAnimate, Location location) {
        if (location == null) {
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Move and zoom the map to the given location.
        CameraPosition position = new CameraPosition.Builder()
                .target(latLng)
                .zoom(17.0F)
                .build();
        if (isAnimate) {
            mapController.animateCamera(CameraUpdateFactory.newCameraPosition(position));
        } else {
            mapController.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        }

    }

    /**
     * Both save callbacks reload the host's address list before closing, so the new or edited
     * entry appears; the returned address is not used.
     */
    private void onAddressUpdated(DeliveryAddress address) {
        activity.loadAddresses();
        dismiss();
    }

    private void onAddressAdded(DeliveryAddress address) {
        activity.loadAddresses();
        dismiss();
    }

    /**
     * Hides the soft keyboard on the host window before dismissing.
     */
    private void onCloseClick(View v) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dismiss();
    }

    /**
     * Sets the area for search on the map according the location coordinates.
     * Calculates the bounds for search.
     *
     * @param location Location coordinates
     */
    private void setSearchBounds(Location location) {
        if (location == null) {
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(),
                location.getLongitude());
        // Both corners are the same point, so the bounds are a zero-size bias at the location
        // rather than an area: location 33.3, 44.4 gives bounds from (33.3, 44.4) to (33.3, 44.4).
        RectangularBounds bounds = RectangularBounds.newInstance(latLng, latLng);

        placesAdapter.setBounds(bounds);
    }

    /**
     * Runs whenever the camera stops, whether the user or the code moved it. It reverse-geocodes
     * the new centre unless the last move came from a picked suggestion, then re-arms the flag so
     * that only one idle event is skipped. A centre whose latitude or longitude is exactly 0 is
     * treated as the unpositioned default and is not looked up.
     */
    private void onCameraIdle() {
        if (skipReverseGeocode &&
                mapController.getCameraPosition().target != null &&
                mapController.getCameraPosition().target.latitude != 0 &&
                mapController.getCameraPosition().target.longitude != 0) {
            reverseGeocode(mapController.getCameraPosition().target);
        }
        skipReverseGeocode = true;
    }

    /**
     * Turning focusability off while setting the text, and passing false as the filter flag, keeps
     * this programmatic text from opening the suggestion drop-down. Focus is restored afterwards
     * so the user can still type.
     */
    private void setAddressText(String addressLine) {
        addressSearch.setFocusable(false);
        addressSearch.setFocusableInTouchMode(false);
        addressSearch.setText(addressLine, false);
        addressSearch.setFocusable(true);
        addressSearch.setFocusableInTouchMode(true);

    }

    /**
     * Restricts places auto complete search to the given country and biases it
     * to the last known location
     */
    private void searchPlaces(String countryCode) {
        // Does nothing until setupAutoComplete has created the adapter.
        if (placesAdapter != null) {
            placesAdapter.setCountry(countryCode);
            // Unlike moveToInitialLocation, this needs both permissions before it biases results
            // by the last location; with only one granted, just the country filter applies.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationHelper.getLastLocation(location -> setSearchBounds(location));
            }
        }
    }

    private void configureMap() {
        mapController.getUiSettings().setZoomGesturesEnabled(true);
        mapController.getUiSettings().setZoomControlsEnabled(false);
        mapController.setMapType(3);
        mapController.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            final boolean initialized = true;

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes every marker tap, so the map's default response of
                // centring on the marker and opening its info window never happens.
                return true;
            }
        });
        // This listener links camera movement to reverse geocoding, and it exists only once the
        // map is ready.
        mapController.setOnCameraIdleListener(this::onCameraIdle);
    }

    /**
     * Transitions the camera to the specified position on the map
     *
     * @param isAnimate if true then a smooth transition is used
     * @param location  new position of the camera on the map
     */
    public void animateCameraTo(boolean isAnimate, LatLng location) {
        // With no explicit target, it asks the helper for the last known location, and the camera
        // moves only when that asynchronous result arrives.
        if (location == null) {
            locationHelper.getLastLocation(lastLocation -> moveCameraToLocation(isAnimate, lastLocation));
            return;
        }
        // Move and zoom the map to the given location.
        CameraPosition position = new CameraPosition.Builder()
                .target(location)
                .zoom(17.0F)
                .build();
        if (isAnimate) {
            mapController.animateCamera(CameraUpdateFactory.newCameraPosition(position));
        } else {
            mapController.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // mapController stays null until this runs; onLocationChanged checks for that.
        mapController = googleMap;
        configureMap();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Acts only while the camera still sits at 0,0, meaning nothing has positioned it yet, so
        // later location updates never pull the camera away from where the user moved it. Without
        // an "address" argument it jumps, without animation, to the reported location.
        if (location != null && mapController != null
                && mapController.getCameraPosition().target.latitude == 0
                && mapController.getCameraPosition().target.longitude == 0) {
            // current location is not set yet, update it
            moveToInitialLocation(false, new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
            // Opens the sheet fully expanded instead of at its default peek height.
            dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        mapView.getMapAsync(this);
        doneButton.setOnClickListener(this);
        targetLocationView.setOnClickListener(this);
        // The MapView only renders if it receives onCreate here and the later lifecycle calls
        // forwarded below.
        mapView.onCreate(savedInstanceState);
        // The helper is created here because onStart, which runs after onActivityCreated, calls
        // locationHelper.startUpdates.
        locationHelper = new LocationHelper(getContext());
        locationHelper.setCallback(this);
        // Needs addressSearch, which onCreateView has already bound.
        setupAutoComplete();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnDone) {
            if (selectedAddress == null) {
                AppUtils.showToast(getString(R.string.msg_valid_address), getContext());
            } else {
                // The title is read at save time, so edits made to it after the address was chosen
                // are kept.
                selectedAddress.setTitle(addressTitleEdit.getText().toString());
                // The presence of an "address" argument decides between update and add.
                if (getArguments() != null && getArguments().getParcelable("address") != null) {
                    AddressManager.getInstance(getContext()).updateAddress(selectedAddress, this::onAddressUpdated);
                } else {
                    AddressManager.getInstance(getContext()).addAddress(selectedAddress, this::onAddressAdded);
                }
            }
        } else if (id == R.id.ivTargetLocation) {
            // Checks the device location settings first; the camera re-centres only through
            // onLocationSelected once they are satisfied.
            locationHelper.checkSettings(
                    activity,
                    32,
                    response -> onLocationSelected((LocationSettingsResponse) response),
                    FavouriteAddressSheet::doNothing);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FavouriteAddressActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.activity_add_favourite_address, container, false);
        mapView = mView.findViewById(R.id.mapView);
        addressSearch = mView.findViewById(R.id.acDeliveryAddress);
        targetLocationView = mView.findViewById(R.id.ivTargetLocation);
        doneButton = mView.findViewById(R.id.btnDone);
        addressTitleEdit = mView.findViewById(R.id.etAddressTitle);
        addressSearch = mView.findViewById(R.id.acDeliveryAddress);
        mView.findViewById(R.id.btnClosed).setOnClickListener(this::onCloseClick);
        return mView;
    }

    @Override
    public void onDestroy() {
        // The MapView is destroyed before the fragment itself, and the keyboard is hidden on the
        // host window, which outlives the sheet.
        mapView.onDestroy();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // MapView lifecycle forwarding: pause is passed on before super, and resume after super.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Location updates, which feed onLocationChanged, run only while the sheet is started.
        locationHelper.startUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        locationHelper.stopUpdates();
    }
}
