/*
 * Shows, inside a bottom sheet over OrderDetailActivity, either a live map of the delivery
 * provider heading to the drop address or a summary of a finished order. The host activity
 * supplies all state: its active-order response, order, history detail and isOrderHistory flag
 * decide which branch updateViews and onMapReady take. For an active order, onStart schedules a
 * single-thread executor that posts a message to pollHandler every 5 seconds. The handler's
 * main-thread handleMessage calls fetchProviderLocation, and each answer moves the provider
 * marker, adds points to routePoints and turns the camera. onStop shuts the executor down again,
 * and the call button asks the server to start a call for the order.
 */
package app.payment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.veldedor.HomeActivity;
import com.veldedor.OrderDetailActivity;
import com.veldedor.component.CustomEventMapView;
import com.veldedor.models.datamodels.Order;
import com.veldedor.models.responsemodels.ActiveOrderResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.ProviderLocationResponse;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.iqdelivery.R;

import app.core.AppLog;
import app.core.AppTheme;
import app.core.AppUtils;
import app.core.GlideHelper;
import app.dialog.CustomAlertDialog;
import app.map.LatLngEvaluator;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProviderTrackFragment extends BottomSheetDialogFragment implements OnMapReadyCallback, View.OnClickListener {


    /**
     * True from the moment startTracking schedules the poll executor until stopTracking has shut
     * it down. Both methods check it, so repeated calls don't create a second executor or shut one
     * down twice.
     */
    public boolean tracking;
    private ImageView callButton, targetButton;
    private TextView providerNameView, estTimeView, addressView;
    /**
     * Drop location, read from the first destination address as [latitude, longitude]. It stays
     * null until updateViews or onMapReady sets it, and while it is null updateMarkers skips the
     * drop marker.
     */
    private LatLng destination;
    private ActiveOrderResponse activeOrder;
    private Order order;
    private ImageView providerImage;
    private OrderDetailActivity activity;
    private GoogleMap map;
    private CustomEventMapView mapView;
    private ScheduledExecutorService pollExecutor;
    private Marker driverMarker, dropMarker;
    /**
     * Cleared while moveCamera's 3-second camera animation runs and set again on finish or cancel.
     * A poll that arrives mid-animation therefore skips the camera step instead of interrupting
     * it.
     */
    private boolean cameraReady = true;
    private CustomAlertDialog callAlertDialog;
    /**
     * Holds every provider position received, with the destination added again after each one.
     * fitBounds fits the camera to all of them, and repeated destination entries only repeat a
     * point already inside the bounds.
     */
    private ArrayList routePoints;
    /**
     * Copied from the active order in updateViews; for a history order it keeps the default 0. The
     * value 25 keeps onStart from starting polling and makes onMapReady show only the drop pin.
     */
    private int deliveryStatus;
    /**
     * Created in onActivityCreated with the no-argument constructor, so it is bound to the main
     * thread's looper. fetchProviderLocation therefore runs on the main thread even though the
     * executor thread sends the message.
     */
    private Handler pollHandler;
    private Group historyGroup;
    private Group activeOrderGroup;
    private TextView timeView;
    private TextView distanceView;

    /**
     * Slides the marker from its current position to toPosition over 3000 ms with a linear
     * interpolator, asking latLngEvaluator for each frame. For example, at 1500 ms the fraction is
     * 0.5 and the marker is placed at the evaluator's halfway point. A null marker ends the method
     * before any animation is built.
     */
    private void animateMarker(final Marker marker,
                               final LatLng toPosition,
                               final LatLngEvaluator latLngEvaluator, final float bearing) {
        if (marker == null)
            return;
        final LatLng fromPosition = marker.getPosition();
        final LatLng endLatLng = new LatLng(toPosition.latitude, toPosition.longitude);

        marker.getRotation();

        new LatLngEvaluator.Secondary();
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(3000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            try {
                float v = animation.getAnimatedFraction();
                LatLng newPosition = latLngEvaluator.interpolate(v, fromPosition, endLatLng);
                marker.setPosition(newPosition);
                // The anchor is reset each frame to the icon centre, the same anchor updateMarkers
                // gives the marker when it creates it.
                marker.setAnchor(0.5f, 0.5f);
            } catch (Exception ignored) {
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        valueAnimator.start();
    }

    /**
     * Posts the order id and a fixed type code to the call endpoint. On success it shows the call
     * alert and disables the call button for 5000 ms, so the request can't be sent again at once.
     * A JSON error is only logged, and the request is still sent with whatever fields were already
     * put.
     */
    private void callDriver() {
        final JSONObject parameters = new JSONObject();
        try {
            parameters.put("order_id", order.getId());
            parameters.put("type", 7);
        } catch (JSONException e) {
            AppLog.logThrowable("PROVIDER_TRACK_ACTIVITY", e);
        }
        ApiInterface apiService =
                ApiClient.getRetrofit().create(ApiInterface.class);

        Call<IsSuccessResponse> call = apiService.twilioCall(ApiClient.createJsonBody(parameters));
        call.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                // Logs exception
                AppLog.logThrowable(HomeActivity.class.getName(), t);
                // The progress indicator is dismissed on failure too, so it doesn't stay up after
                // a network error.
                AppUtils.dismissProgress();
            }

            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                // The body is read only once the host's parseContent accepts the response, and the
                // progress dismissal sits inside this check as well.
                if (activity.parseContent.checkResponse(response)) {
                    AppUtils.dismissProgress();
                    if (response.body().isSuccess()) {
                        showCallAlert();
                        callButton.setEnabled(false);
                        // Retrofit delivers Android callbacks on the main thread, so this Handler
                        // is bound there and re-enabling the button runs on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callButton.setEnabled(true);
                            }
                        },5000);

                    } else {
                        AppUtils.showErrorCode(response.body().getErrorCode(), activity);
                    }
                }
            }
        });
    }

    /**
     * Requests the provider's current position for this order, sending the stored server token and
     * user id. A successful answer carries [latitude, longitude] and a bearing, which go to
     * updateMarkers and moveCamera; an unsuccessful one shows its error code. A failure only
     * dismisses the progress indicator, and the next poll 5 seconds later tries again.
     */
    private void fetchProviderLocation() {
        final JSONObject parameters = new JSONObject();
        try {
            parameters.put("provider_id", activeOrder.getProviderId());
            parameters.put("server_token", activity.preferenceHelper.getServerToken());
            parameters.put("user_id", activity.preferenceHelper.getUserId());
            parameters.put("order_id", order.getId());
        } catch (JSONException e) {
            AppLog.logException("PROVIDER_TRACK_ACTIVITY", e);
        }

        ApiInterface apiService =
                ApiClient.getRetrofit().create(ApiInterface.class);

        Call<ProviderLocationResponse> call = apiService.getProviderLocation(ApiClient.createJsonBody(parameters));
        call.enqueue(new Callback<ProviderLocationResponse>() {
            @Override
            public void onFailure(Call<ProviderLocationResponse> call, Throwable t) {
                AppUtils.dismissProgress();
            }

            @Override
            public void onResponse(Call<ProviderLocationResponse> call, Response<ProviderLocationResponse> response) {
                // A sheet already closed ignores the answer of a poll that was still under way.
                if (isAdded() && activity.parseContent.checkResponse(response)) {
                    if (response.body().isSuccess()) {
                        float bearing = (float) response.body().getBearing();
                        // The location list is read as index 0 latitude and index 1 longitude, the
                        // order the LatLng constructor takes.
                        LatLng providerLocation = new LatLng(response.body().getProviderLocation().get(0),
                                response.body().getProviderLocation().get(1));

                        // On the first poll, updateMarkers jumps the camera to fit the provider
                        // and the drop pin. moveCamera then animates from that zoom to centre on
                        // the provider with its bearing.
                        updateMarkers(providerLocation, destination, bearing, response.body().getMapPinImageUrl());
                        moveCamera(bearing, providerLocation);

                    } else {
                        AppUtils.showErrorCode(response.body().getErrorCode(), activity);
                    }
                }
            }
        });
    }

    /**
     * Every message, whatever its content, triggers one location fetch. The executor in
     * startTracking only sends messages, so all network and map work starts from this main-thread
     * handler.
     */
    private void initPollHandler() {
        pollHandler = new Handler() {
            public void handleMessage(Message msg) {
                fetchProviderLocation();//To get provider location from server
            }
        };
    }

    private void onDismissClick(final View view) {
        dismiss();
    }

    /**
     * Fills the sheet from the host activity. With an active order that isn't history, it copies
     * the order, provider name and image, drop address and estimated time, and sets destination.
     * Otherwise it shows the history group, hides the active-order group, and fills name, total
     * time, distance and address from the history detail. It is called once from
     * onActivityCreated, before onStart decides on polling from deliveryStatus.
     */
    private void updateViews() {
        if (activity.activeOrderResponse != null && !activity.isOrderHistory) {
            activeOrder = activity.activeOrderResponse;
            deliveryStatus = activeOrder.getDeliveryStatus();
            // status 25 stops live tracking
            if (deliveryStatus == 25) {
                // stopTracking returns at once when no poll executor is running. onStart also
                // checks the same status and skips startTracking.
                stopTracking();
            }
            order = activity.order;
            GlideHelper.with(this)
                    .load("https://image-store.example/" + activeOrder.getProvider().getImageUrl())
                    .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_profile, null))
                    .error(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_profile, null))
                    .into(providerImage);

            providerNameView.setText(activeOrder.getProvider().getName());
            destination = new LatLng(activeOrder.getDestinationAddresses().get(0).getLocation().get(0),
                    activeOrder.getDestinationAddresses().get(0).getLocation().get(1));
            addressView.setText(activeOrder.getDestinationAddresses().get(0).getAddress());
            // Joins the label and the formatted total time with one space.
            estTimeView.setText(String.format("%s %s", getResources().getString(R.string.text_est_time),
                    AppUtils.formatHoursMinutes(order.getTotalTime())));
        } else {
            historyGroup.setVisibility(View.VISIBLE);
            activeOrderGroup.setVisibility(View.GONE);

            GlideHelper.with(this)
                    .load("https://image-store.example/" + activity.orderHistoryDetail.getProviderDetail().getImageUrl())
                    .dontAnimate()
                    .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_profile, null))
                    .error(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_profile, null))
                    .into(providerImage);

            providerNameView.setText(String.format("%s %s", activity.orderHistoryDetail.getProviderDetail().getFirstName(),
                    activity.orderHistoryDetail.getProviderDetail().getLastName()));

            timeView.setText(AppUtils.formatHoursMinutes(activity.orderHistoryDetail.getOrderPaymentDetail().getTotalTime()));
            String distanceUnit = activity.orderHistoryDetail.getOrderPaymentDetail().isDistanceUnitMile() ?
                    getResources().getString(R.string.unit_mile) :
                    getResources().getString(R.string.unit_km);
            // The distance is formatted with the host's priceFormat, and the unit is appended with
            // no space between number and unit. The payment detail's flag chooses between mile and
            // km.
            distanceView.setText(String.format("%s%s", String.format("%s",
                    activity.parseContent.priceFormat.format(activity.orderHistoryDetail.getOrderPaymentDetail().getTotalDistance())), distanceUnit));

            addressView.setText(activity.orderHistoryDetail.getCartDetail().getDestinationAddresses().get(0).getAddress());
        }
    }

    /**
     * A new dialog is built on each call, but one that is already showing stops a second from
     * opening on top. Both buttons just close it, and the left label is an empty string.
     */
    private void showCallAlert() {
        if (callAlertDialog != null && callAlertDialog.isShowing())
            return;

        callAlertDialog = new CustomAlertDialog(activity,
                getResources().getString(R.string.text_call_alert),
                getResources().getString(R.string.msg_call_alert), "",
                getResources().getString(R.string.text_ok)) {

            @Override
            public void onLeftClick() {
                dismiss();
            }

            @Override
            public void onRightClick() {
                dismiss();
            }
        };
        callAlertDialog.show();
    }

    /**
     * Builds bounds over every point in waypoints and moves or animates the camera to them, using
     * the map-bounce dimension as padding in pixels. LatLngBounds.Builder throws on an empty list,
     * which is why onClick checks for points first. newLatLngBounds with padding also throws if
     * the map has no layout yet, and the try around the call in updateMarkers catches that.
     */
    private void fitBounds(boolean isAnimate, final ArrayList waypoints) {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0, len = waypoints.size(); i < len; i++) {
            boundsBuilder.include((LatLng) waypoints.get(i));
        }

        final CameraUpdate changeLatLngBounds = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),
                getResources().getDimensionPixelSize(R.dimen.dimen_map_bounce));
        if (isAnimate) {
            map.animateCamera(changeLatLngBounds);

        } else {
            map.moveCamera(changeLatLngBounds);

        }
    }

    /**
     * The first call with a map creates the provider marker at the given point, starts loading its
     * icon and fits the camera to all route points. Later calls animate the existing marker to the
     * new point. The drop marker is created once with the accented pin and afterwards only
     * repositioned. With no map yet the method returns early, so polls answered before onMapReady
     * change nothing, not even routePoints.
     */
    private void updateMarkers(LatLng latLng, LatLng destination, float bearing, String providerMapPinImageUrl) {
        if (latLng == null || map == null)
            return;

        boolean shouldZoom = false;
        if (driverMarker == null) {
            driverMarker = map.addMarker(new MarkerOptions().position(latLng)
                    .title(getResources().getString(R.string.text_provider_location)));
            driverMarker.setAnchor(0.5f, 0.5f);
            loadDriverIcon(providerMapPinImageUrl);
            shouldZoom = true;
        } else {
            animateMarker(driverMarker, latLng, new LatLngEvaluator.Linear(), bearing);
        }

        // Example: after three polls with a destination, the list holds p1, d, p2, d, p3, d, six
        // entries in all. The target button then fits all three provider positions and the drop
        // point.
        routePoints.add(latLng);
        if (destination != null) {
            if (dropMarker == null) {
                BitmapDescriptor drop = BitmapDescriptorFactory.fromBitmap(AppUtils.drawableToBitmap(AppTheme.tintIconAccent(R.drawable.ic_pin_delivery, activity)));
                dropMarker = map.addMarker(new MarkerOptions().position(destination)
                        .title(getResources().getString(R.string.text_drop_location))
                        .icon(drop));
            } else {
                dropMarker.setPosition(destination);
            }
            routePoints.add(destination);
        }

        if (shouldZoom) {
            try {
                fitBounds(false, routePoints);
            } catch (Exception e) {
                AppLog.logException("PROVIDER_TRACK_ACTIVITY", e);
            }
        }
    }

    /**
     * Only one camera animation runs at a time. cameraReady is cleared before a 3000 ms move that
     * keeps the current zoom and tilt, sets the bearing and centres on the provider. Both
     * callbacks set it back, so a cancelled animation doesn't block later moves.
     */
    private void moveCamera(float bearing, LatLng latLng) {
        if (cameraReady && map != null) {
            cameraReady = false;

            //to move camera towards next point
            CameraPosition cameraPosition = CameraPosition.builder(map.getCameraPosition()).bearing(bearing).target(latLng).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 3000, new GoogleMap.CancelableCallback() {
                @Override
                public void onCancel() {
                    cameraReady = true;
                }

                @Override
                public void onFinish() {
                    cameraReady = true;
                }
            });
        }
    }

    /**
     * Loads the provider's pin image as a bitmap at the vehicle pin size off screen through
     * submit, and sets it as the driver marker's icon once it is ready. A failed load or an empty
     * URL puts the bundled car drawable on the marker instead. Both callbacks return true, so
     * Glide treats the result as handled, and each checks that the marker still exists.
     */
    public void loadDriverIcon(String providerMapPinImageUrl) {
        if (!TextUtils.isEmpty(providerMapPinImageUrl)) {
            GlideHelper.with(this)
                    .asBitmap()
                    .load("https://image-store.example/" + providerMapPinImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.driver_car)
                    .listener(new RequestListener() {

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            AppLog.logException(this.getClass().getSimpleName(),e);
                            if (driverMarker != null) {
                                driverMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.drawableToBitmap(AppCompatResources.getDrawable(activity, R.drawable.driver_car))));
                            }
                            return true;
                        }

                        // Not part of RequestListener: onResourceReady forwards here after
                        // casting. The cast holds because the request was built with asBitmap.
                        public boolean onBitmapReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            if (driverMarker != null) {
                                driverMarker.setIcon(BitmapDescriptorFactory.fromBitmap(resource));
                            }
                            return true;
                        }
                    })
                    .dontAnimate()
                    .override(getResources().getDimensionPixelSize(R.dimen.vehicle_pin_width),
                            getResources().getDimensionPixelSize(R.dimen.vehicle_pin_height))
                    .submit(getResources().getDimensionPixelSize(R.dimen.vehicle_pin_width),
                            getResources().getDimensionPixelSize(R.dimen.vehicle_pin_height));


        } else {

            if (driverMarker != null) {
                driverMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.drawableToBitmap(AppCompatResources.getDrawable(activity, R.drawable.driver_car))));
            }
        }
    }

    /**
     * Public entry point for the call action; the click handler goes through it to reach
     * callDriver.
     */
    public void callProvider() {
        callDriver();
    }

    /**
     * Starts one scheduler thread that posts a message to pollHandler right away and then 5
     * seconds after each previous post. Posting takes almost no time, so fetches start about every
     * 5 seconds regardless of how long each network call takes. pollHandler must already exist, so
     * this relies on onActivityCreated having run initPollHandler.
     */
    public void startTracking() {
        if (!tracking) {
            pollExecutor = Executors.newSingleThreadScheduledExecutor();
            pollExecutor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    Message message = pollHandler.obtainMessage();
                    pollHandler.sendMessage(message);
                }
            }, 0, 5, TimeUnit.SECONDS);//To get provider location from server
            tracking = true;
        }
    }

    /**
     * Shuts the executor down and waits up to 60 seconds; if it is still running, it forces it
     * down and waits again. An interrupt forces shutdown and restores the thread's interrupt flag.
     * Messages already posted to pollHandler are not removed, so one more fetch can still run
     * after this returns.
     */
    public void stopTracking() {
        if (tracking) {
            //To stop repeated calls to provider location
            pollExecutor.shutdown();
            try {
                if (!pollExecutor.awaitTermination(60, TimeUnit.SECONDS)) {
                    pollExecutor.shutdownNow();
                    pollExecutor.awaitTermination(60, TimeUnit.SECONDS);
                }
            } catch (InterruptedException ex) {
                AppLog.logException("PROVIDER_TRACK_ACTIVITY", ex);
                pollExecutor.shutdownNow();
                Thread.currentThread().interrupt();
            }
            tracking = false;
        }
    }

    /**
     * Keeps the map for updateMarkers and moveCamera. A history order, or an active one with
     * status 25, gets only the drop pin and a zoom-17 camera on the destination, read from the
     * activity's data. Any other active order waits for polls to place the markers.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;

        if (activity.isOrderHistory) {
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(AppUtils.drawableToBitmap(AppTheme.tintIconAccent(R.drawable.ic_pin_delivery, activity)));
            destination = new LatLng(activity.orderHistoryDetail.getCartDetail().getDestinationAddresses().get(0).getLocation().get(0),
                    activity.orderHistoryDetail.getCartDetail().getDestinationAddresses().get(0).getLocation().get(1));
            dropMarker = map.addMarker(new MarkerOptions().position(destination)
                    .title(getResources().getString(R.string.text_drop_location))
                    .icon(icon));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 17f));
        } else {
            if (deliveryStatus == 25) {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(AppUtils.drawableToBitmap(AppTheme.tintIconAccent(R.drawable.ic_pin_delivery, activity)));
                destination = new LatLng(activity.activeOrderResponse.getDestinationAddresses().get(0).getLocation().get(0),
                        activity.activeOrderResponse.getDestinationAddresses().get(0).getLocation().get(1));
                dropMarker = map.addMarker(new MarkerOptions().position(destination)
                        .title(getResources().getString(R.string.text_drop_location))
                        .icon(icon));
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 17f));
            }

        }
    }


    /**
     * The order matters here. routePoints and pollHandler are created before onStart can start
     * polling, and updateViews sets deliveryStatus and destination for onStart and onMapReady. The
     * MapView needs onCreate forwarded before getMapAsync. The sheet opens fully expanded and
     * can't be dragged.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        routePoints = new ArrayList<>();
        callButton.setOnClickListener(this);
        mapView.getMapAsync(this);
        targetButton.setOnClickListener(this);
        initPollHandler();
        updateViews();

        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetBehavior behavior = ((BottomSheetDialog) getDialog()).getBehavior();
            behavior.setDraggable(false);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

    }

    /**
     * The target button refits the camera to every point seen so far. It does nothing until a poll
     * has answered, because empty bounds can't be built.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.ivCallProvider:
                callProvider();
                break;
            case R.id.ivTargetLocation:
                if (!routePoints.isEmpty()) {
                    fitBounds(false, routePoints);
                }
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this sheet only works over OrderDetailActivity; any other host throws
        // ClassCastException here.
        activity = (OrderDetailActivity) getActivity();

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_provider_track, container, false);

        providerImage = view.findViewById(R.id.ivRegisterProfileImage);
        callButton = view.findViewById(R.id.ivCallProvider);
        providerNameView = view.findViewById(R.id.tvProviderName);
        estTimeView = view.findViewById(R.id.tvOrderEstTime);
        addressView = view.findViewById(R.id.tvAddress);
        mapView = view.findViewById(R.id.customEventMapView);
        targetButton = view.findViewById(R.id.ivTargetLocation);
        // The left dialog button closes the sheet through onDismissClick.
        view.findViewById(R.id.btnDialogAlertLeft).setOnClickListener(this::onDismissClick);
        historyGroup = view.findViewById(R.id.groupHistory);
        activeOrderGroup = view.findViewById(R.id.groupActiveOrder);
        timeView = view.findViewById(R.id.tvTime);
        distanceView = view.findViewById(R.id.tvDistance);

        return view;
    }

    /**
     * MapView needs each lifecycle call forwarded from its owner, and these overrides pass
     * destroy, pause, resume and save-state along.
     */
    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Polling runs only while the sheet is started, and only for an active order whose status
     * isn't 25.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (!activity.isOrderHistory) {
            if (deliveryStatus != 25) {
                startTracking();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // stopTracking returns at once when nothing is running, so this call also covers the cases
        // where onStart didn't start polling.
        if (!activity.isOrderHistory || deliveryStatus == 25) {
            stopTracking();
        }
    }
}
