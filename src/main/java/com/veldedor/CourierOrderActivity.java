/*
 * Collects pickup and delivery details, an optional package photo, a tracking number and two
 * consent checks, then builds a cart order, posts it to the server and moves to the next screen.
 * An intent flag chooses one of two flows. A plain courier order shows a terms dialog, takes the
 * first vehicle for the city and opens an invoice screen. A store courier order prices the trip on
 * this screen from merged taxes, a distance-matrix lookup and a chosen tip, then opens payment.
 * Address pickers, the camera, the gallery and the crop library all report back through
 * onActivityResult by request code, and the state they share lives in fields and in the
 * CurrentBooking singleton.
 */
package com.veldedor;

import app.core.AppInitializer;
import app.core.AppLog;
import app.core.AppUtils;
import app.core.CameraFileManager;
import app.core.GlideHelper;
import app.core.ImagePathTask;
import app.dialog.ChoosePictureDialog;
import app.dialog.CustomAlertDialog;
import app.ui.ImageSelectionAdapter;
import app.ui.InvoiceAdapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontCheckBox;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.component.CustomImageView;
import com.veldedor.component.tag.TagLayout;
import com.veldedor.models.datamodels.Addresses;
import com.veldedor.models.datamodels.CartOrder;
import com.veldedor.models.datamodels.CartProductItems;
import com.veldedor.models.datamodels.CartProducts;
import com.veldedor.models.datamodels.CartUserDetail;
import com.veldedor.models.datamodels.OrderPayment;
import com.veldedor.models.datamodels.Specifications;
import com.veldedor.models.datamodels.TaxesDetail;
import com.veldedor.models.datamodels.Vehicle;
import com.veldedor.models.responsemodels.AddCartResponse;
import com.veldedor.models.responsemodels.InvoiceResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.VehiclesResponse;
import com.veldedor.models.singleton.CurrentBooking;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;
import com.veldedor.parser.ParseContent;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.iqdelivery.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity responsible for creating a new courier order.
 * <p>
 * This screen collects pickup/drop-off details, optional product images,
 * and other info needed to create a courier order.
 * </p>
 */
public class CourierOrderActivity extends BaseActivity {

    /**
     * Rationale dialog for the camera and image-read permissions. It is kept so repeated denials
     * do not stack dialogs, and dismissPermissionDialog sets it back to null.
     */
    private CustomAlertDialog permissionDialog;
    /**
     * Uri of the photo being picked or captured. launchCamera sets it before the camera opens
     * because the capture result carries no data, so request code 2 crops from this field.
     */
    private Uri imageUri;
    /**
     * Created in onCreate; launchCamera asks it for the file the camera writes to.
     */
    private CameraFileManager imageFileHelper;

    // ===== Location related =====
    private String pickupAddress, destinationAddress;
    /**
     * Picked coordinates. They start from populateFields, are replaced by the location picker
     * results and are copied into the cart addresses as a latitude-then-longitude list.
     */
    private LatLng pickupLatLng, destinationLatLng;

    // ===== Input fields – Pickup =====
    private EditText pickupCustomerNameField;
    private EditText pickupCountryCodeField;
    private EditText pickupMobileField;
    private EditText pickupAddressField;
    private EditText pickupNoteField;

    // ===== Input fields – Delivery =====
    private EditText deliveryCustomerNameField;
    private EditText deliveryCountryCodeField;
    private EditText deliveryMobileField;
    private EditText deliveryAddressField;
    private EditText deliveryNoteField;
    private EditText unitNoField;
    private EditText buzzerNoField;
    private EditText trackingNoField;

    // ===== Buttons & toggles =====
    private Button submitButton;
    private LinearLayout contactLessLayout;
    private CustomFontCheckBox contactLessCheckBox;
    private ImageView addImageView;
    private RelativeLayout courierImageLayout;
    private RoundedImageView productImageView;
    private CustomImageView itemImageDeleteView;
    private RecyclerView itemImageRecycler;
    private ImageSelectionAdapter imageAdapter;
    /**
     * Paths of the chosen package photo. loadImagePreview clears it before adding, so it holds at
     * most one path, clearProductImage empties it, and openInvoiceScreen hands it to
     * CurrentBooking.
     */
    private ArrayList<String> imagePaths;
    private CustomFontCheckBox namePolicyCheckBox, termsCheckBox;
    private CustomFontTextView termsTextView;
    private CustomFontTextViewTitle invoiceTotalTitle;
    private CustomAlertDialog termsDialog;
    /**
     * Read from the intent extra in onCreate and false when absent. It switches the prefill
     * source, the invoice and tip sections, and whether submission goes to payment or through
     * terms, vehicles and the invoice screen.
     */
    private boolean isStoreCourierOrder;

    // ===== Invoice + Tip =====
    private RecyclerView invoiceRecycler;
    private LinearLayout tipLayout, termsLayout, totalLayout;
    private EditText tipAmountField;
    private TagLayout tipTagLayout;
    private TextInputLayout tipAmountLayout;
    /**
     * Taxes merged by id in collectTaxes and sent as tax_details by every loadInvoice call; filled
     * once in onCreate and only in store mode.
     */
    private final List<TaxesDetail> taxDetailsList = new ArrayList<>();
    /**
     * Cart totals built by collectTaxes and sent unchanged with every invoice request. They stay
     * zero for a plain courier order because collectTaxes runs only in store mode.
     */
    private int totalItemCount = 0;
    private double totalItemPrice = 0.0,
            totalSpecificationPrice = 0.0;
    /**
     * durationMinutes and distanceKm hold the last distance-matrix result, so a tip change can
     * reprice the invoice without asking for the route again; both stay zero until that lookup
     * succeeds.
     */
    private int totalSpecificationCount = 0,
            durationMinutes;
    private double distanceKm;

    @Override
    protected void onNavigateBack() {
        // Toolbar back goes through onBackPressed so it gets the same exit animation as the system
        // back key.
        onBackPressed();
    }

    /**
     * Binds views from layout to Java fields.
     */
    protected void bindViews() {
        // ===== Pickup =====
        pickupCustomerNameField = findViewById(R.id.etPickupCustomerName);
        pickupCountryCodeField = findViewById(R.id.etPickupCustomerCountryCode);
        pickupMobileField = findViewById(R.id.etPickupCustomerMobile);
        pickupAddressField = findViewById(R.id.etPickupCustomerAddress);
        pickupNoteField = findViewById(R.id.etPickupDeliveryAddressNote);

        // ===== Delivery =====
        deliveryCustomerNameField = findViewById(R.id.etDeliveryCustomerName);
        deliveryCountryCodeField = findViewById(R.id.etDeliveryCustomerCountryCode);
        deliveryMobileField = findViewById(R.id.etDeliveryCustomerMobile);
        deliveryAddressField = findViewById(R.id.etDeliveryCustomerAddress);
        deliveryNoteField = findViewById(R.id.etDeliveryAddressNote);

        // ===== Buttons / Flags =====
        submitButton = findViewById(R.id.btnSubmitDetail);
        contactLessLayout = findViewById(R.id.llContactLess);
        contactLessCheckBox = findViewById(R.id.cbContactLess);

        addImageView = findViewById(R.id.ivAddImage);
        courierImageLayout = findViewById(R.id.rvCourierImage);
        productImageView = findViewById(R.id.ivProduct);
        invoiceTotalTitle = findViewById(R.id.tvInvoiceOderTotal);
        itemImageDeleteView = findViewById(R.id.itemImageDelete);

        // Address + Extra fields
        unitNoField = findViewById(R.id.etCustomerUnit);
        buzzerNoField = findViewById(R.id.etCustomerBuzzer);
        trackingNoField = findViewById(R.id.etTrackingNo);

        namePolicyCheckBox = findViewById(R.id.cbNamePolicy);
        termsCheckBox = findViewById(R.id.cbTermCondition);
        termsTextView = findViewById(R.id.tvCourierTermCondition);
        // The list is created here, so bindViews must run before any image callback touches
        // imagePaths.
        imagePaths = new ArrayList<>();

        // invoice section
        invoiceRecycler = findViewById(R.id.rcvInvoice);
        termsLayout = findViewById(R.id.llterms);
        tipLayout = findViewById(R.id.llTip);
        totalLayout = findViewById(R.id.llTotal);
        tipTagLayout = findViewById(R.id.tlTips);
        tipAmountLayout = findViewById(R.id.tilTipAmount);
        tipAmountField = findViewById(R.id.etTipAmount);
    }

    /**
     * Validates user input fields before API call.
     */
    protected boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure, which gets the error text and
        // focus, or a toast for the checkboxes. The method returns true only when no check set
        // errorMessage.
        String errorMessage = null;
        if (TextUtils.isEmpty(pickupAddressField.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_plz_enter_valid_place_address);
            pickupAddressField.setError(errorMessage);
            pickupAddressField.requestFocus();
        } else if (TextUtils.isEmpty(deliveryAddressField.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_plz_enter_valid_place_address);
            deliveryAddressField.setError(errorMessage);
            deliveryAddressField.requestFocus();
        } else if (TextUtils.isEmpty(pickupCountryCodeField.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_please_enter_valid_country_code);
            pickupCountryCodeField.setError(errorMessage);
            pickupCountryCodeField.requestFocus();
        } else if (!AppUtils.isValidPhone(preferenceHelper.getCountryPhoneCode() + pickupMobileField.getText().toString(), preferenceHelper.getCountryCode())) {
            errorMessage = getResources().getString(R.string.msg_error_mobile_number);
            pickupMobileField.setError(errorMessage);
            pickupMobileField.requestFocus();
        } else if (TextUtils.isEmpty(trackingNoField.getText().toString().trim()) || trackingNoField.getText().toString().length() < 6) {
            errorMessage = getString(R.string.msg_plz_enter_valid_tracking_no);
            trackingNoField.setError(errorMessage);
            trackingNoField.requestFocus();
        } else if (!namePolicyCheckBox.isChecked()) {
            errorMessage = "Please check that Parcelo Account name match the name on package.";
            AppUtils.showToast(errorMessage, this);
        } else if (!termsCheckBox.isChecked()) {
            errorMessage = "Please Check Terms Condition";
            AppUtils.showToast(errorMessage, this);
        }
        return TextUtils.isEmpty(errorMessage);
    }

    /**
     * Sets click listeners and the tip amount editor action.
     */
    protected void setListeners() {
        // addImageView is not registered here. onCreate wires it only for a plain courier order,
        // so in store mode it just shows an example picture.
        submitButton.setOnClickListener(this);
        pickupAddressField.setOnClickListener(this);
        deliveryAddressField.setOnClickListener(this);
        productImageView.setOnClickListener(this);
        itemImageDeleteView.setOnClickListener(this);
        // Pressing Done in the custom tip field reprices the invoice with the typed amount.
        tipAmountField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!tipAmountField.getText().toString().trim().isEmpty()) {
                    // Typed amounts of exactly 5, 10 or 15 also check the matching preset tag.
                    // Those tags sit at positions 1 to 3, after the no-tip tag at position 0 that
                    // setupTipOptions adds first.
                    if (tipAmountField.getText().toString().equals("5")) {
                        tipTagLayout.setCheckTag(new int[]{1});
                    } else if (tipAmountField.getText().toString().equals("10")) {
                        tipTagLayout.setCheckTag(new int[]{2});
                    } else if (tipAmountField.getText().toString().equals("15")) {
                        tipTagLayout.setCheckTag(new int[]{3});
                    }
                    // Uses the stored durationMinutes and distanceKm from the last distance-matrix
                    // result; the text is parsed as a double, so "7.5" sends a tip of 7.5.
                    loadInvoice(durationMinutes, distanceKm, Double.parseDouble(tipAmountField.getText().toString()));
                    AppUtils.hideKeyboard(this);
                    tipAmountField.clearFocus();
                } else {
                    // An empty field gets an error, and the method still returns true, so the Done
                    // action is consumed and no invoice request is sent.
                    tipAmountField.setError(getString(R.string.error_enter_tip_amount));
                }
                return true;
            }
            return false;
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request codes must match the launchers: 1 is
        // openGallery, 2 is launchCamera, 46 and 48 are openDeliveryLocationPicker, and 203 is the crop
        // library's own request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 46:
                    // The picker returns the chosen LatLng under "Location" and its text under
                    // "address", the same keys openDeliveryLocationPicker sends to it.
                    pickupLatLng = data.getExtras().getParcelable("Location");
                    pickupAddress = data.getExtras().getString("address");
                    pickupAddressField.setText(pickupAddress);
                    pickupAddressField.setError(null);
                    // If the server rejects the place, checkDeliveryAvailable clears the field's
                    // text, and validateInput then fails until another place is picked.
                    checkDeliveryAvailable(pickupLatLng, currentBooking.getBookCityId(), true);
                    break;
                case 48:
                    destinationLatLng = data.getExtras().getParcelable("Location");
                    destinationAddress = data.getExtras().getString("address");
                    deliveryAddressField.setText(destinationAddress);
                    deliveryAddressField.setError(null);
                    checkDeliveryAvailable(destinationLatLng, currentBooking.getBookCityId(), false);
                    // the store's courier invoice is priced again to the chosen place
                    if (isStoreCourierOrder) {
                        currentBooking.setDeliveryAddress(destinationAddress);
                        currentBooking.setDeliveryLatLng(destinationLatLng);
                        loadDistanceMatrix();
                    }
                    break;
                case 1:
                    onGalleryResult(data);
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    handleCropResult(resultCode, data);
                    break;
                case 2:
                    // The camera writes to the stored imageUri itself, so cropping starts from
                    // that field rather than from data.
                    cropCapturedImage();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverses the slide that is used when the next screens open.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmitDetail:
                // Store orders skip the terms dialog and the vehicle lookup and add to cart with
                // an empty vehicle id. Plain orders go from the terms dialog to loadVehicles and
                // then to addOrderToCart with the first vehicle's id.
                if (validateInput()) {
                    if (isStoreCourierOrder) {
                        addOrderToCart("");
                    } else {
                        showTermsDialog();
                    }
                }
                break;
            case R.id.ivAddImage:
            case R.id.ivProduct:
                // Both the add icon and the preview run the same permission check, which leads to
                // the camera-or-gallery chooser.
                requestImagePermissions();
                break;
            case R.id.etPickupCustomerAddress:
                // The picker opens at the current value, and the request code passed here tells
                // onActivityResult which side to update.
                openDeliveryLocationPicker(46, pickupAddress, pickupLatLng);
                break;
            case R.id.etDeliveryCustomerAddress:
                openDeliveryLocationPicker(48, destinationAddress, destinationLatLng);
                break;
            case R.id.itemImageDelete:
                clearProductImage();
                break;
        }
    }

    // ===== Initialization =====

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_courier_order);
        initToolBar();
        setTitleOnToolBar(getResources().getString(R.string.text_courier_order));

        // Order matters: views must be bound before the listeners and the image list refer to
        // them.
        bindViews();
        setListeners();
        setupItemImageList();

        imageFileHelper = new CameraFileManager(this);
        // The flag must be read before populateFields, which picks its pickup source from it.
        if (getIntent().getExtras() != null) {
            isStoreCourierOrder = getIntent().getBooleanExtra("isStoreCourierOrder", false);
        }
        populateFields();
        if (isStoreCourierOrder) {
            tipLayout.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.VISIBLE);
            invoiceRecycler.setVisibility(View.VISIBLE);
            termsLayout.setVisibility(View.VISIBLE);
            // collectTaxes fills the item totals and merged taxes before loadDistanceMatrix runs,
            // because its result triggers the first loadInvoice that sends them.
            collectTaxes();
            loadDistanceMatrix();
            // In store mode the add icon gets no click listener here and shows an example picture
            // instead; the image list's own add cell still opens the chooser.
            addImageView.setImageResource(R.drawable.pickupcode_example);
        } else {
            totalLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            invoiceRecycler.setVisibility(View.GONE);
            termsLayout.setVisibility(View.VISIBLE);
            addImageView.setImageResource(R.drawable.ic_add_image);
            addImageView.setOnClickListener(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is handled, and both permission requests in this activity use it. An
        // empty grant array, as from a cancelled request, is ignored.
        if (grantResults.length > 0 && requestCode == 3) {
            handlePermissionResult(grantResults);
        }
    }

    // ===========================================================
    // LOCATION & FIELD POPULATION
    // ===========================================================

    /**
     * Pre-populates pickup and delivery fields from session and booking manager.
     */
    private void populateFields() {
        // A store order takes the first of the booking's pickup addresses, whose location list is
        // latitude then longitude. A plain order uses the booking's courier pickup text and
        // coordinates.
        pickupAddress = isStoreCourierOrder
                ? currentBooking.getPickupAddresses().get(0).getAddress()
                : currentBooking.getPickupForCourier();

        pickupLatLng = isStoreCourierOrder
                ? new LatLng(currentBooking.getPickupAddresses().get(0).getLocation().get(0),
                currentBooking.getPickupAddresses().get(0).getLocation().get(1))
                : new LatLng(currentBooking.getPickupLat(), currentBooking.getPickupLng());
        // The delivery side starts at the saved address and the booking's current position.
        // Recipient name and mobile are left empty for the user to fill in.
        destinationAddress = preferenceHelper.getAddress();
        destinationLatLng = currentBooking.getCurrentLatLng();

        // The pickup contact is prefilled from the signed-in profile as "first last", together
        // with its phone code and number.
        pickupCustomerNameField.setText(String.format("%s %s", preferenceHelper.getFirstName(), preferenceHelper.getLastName()));
        pickupCountryCodeField.setText(preferenceHelper.getCountryPhoneCode());
        pickupMobileField.setText(preferenceHelper.getPhoneNumber());
        pickupAddressField.setText(pickupAddress);

        deliveryCountryCodeField.setText(preferenceHelper.getCountryPhoneCode());
        // The contactless option is shown only when the admin allows it. The checkbox value is
        // copied to currentBooking when a next screen opens.
        contactLessLayout.setVisibility(!currentBooking.isAdminAllowContaclLessDelivery() ? View.GONE : View.VISIBLE);
        deliveryAddressField.setText(preferenceHelper.getAddress());

        // The terms label is built as HTML with an anchor, and LinkMovementMethod makes that
        // anchor open when tapped.
        String link = getResources().getString(R.string.text_link_carrier_t_c) + " <a href=\"" + "https://api.courier-service.example/v3/legal/courier-terms-conditions" + "\">" + getResources().getString(R.string.text_t_and_c) + "</a>";
        termsTextView.setText(Html.fromHtml(link));
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // ===========================================================
    // IMAGE PICKER HANDLERS
    // ===========================================================

    /**
     * Crops a captured image from the camera.
     */
    private void cropCapturedImage() {
        // imageUri was set by launchCamera before the camera activity started.
        startImageCrop(imageUri);
    }

    /**
     * Handles gallery selection result.
     */
    private void onGalleryResult(Intent data) {
        // A null intent leaves imageUri unchanged and starts no crop. Otherwise the chosen content
        // Uri is kept in imageUri and then cropped.
        if (data != null) {
            imageUri = data.getData();
            startImageCrop(imageUri);
        }
    }

    /**
     * Shows permission dialog for accessing camera and gallery.
     */
    private void showCameraPermissionDialog() {
        // Returns early while a dialog is showing, so repeated denials do not stack dialogs.
        if (permissionDialog != null && permissionDialog.isShowing()) return;

        permissionDialog = new CustomAlertDialog(
                this,
                getResources().getString(R.string.text_attention),
                getResources().getString(R.string.msg_reason_for_camera_permission),
                getString(R.string.text_i_am_sure),
                getString(R.string.text_re_try)) {
            @Override
            public void onLeftClick() {
                dismissPermissionDialog();
            }

            @Override
            public void onRightClick() {
                // Retry asks again with code 3, so the answer comes back to
                // handlePermissionResult. From Android 13 the image permission is
                // READ_MEDIA_IMAGES; earlier versions use READ_EXTERNAL_STORAGE.
                ActivityCompat.requestPermissions(
                        CourierOrderActivity.this,
                        new String[]{
                                Manifest.permission.CAMERA,
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        3 // request code for camera
                );
                dismissPermissionDialog();
            }
        };
        permissionDialog.show();
    }

    /**
     * Shows terms and conditions confirmation dialog.
     */
    private void showTermsDialog() {
        // Returns early while a dialog is showing, so a double tap on submit opens only one
        // dialog.
        if (termsDialog != null && termsDialog.isShowing()) return;
        termsDialog = new CustomAlertDialog(this, "", getResources().getString(R.string.text_carrier_t_c), getResources().getString(R.string.text_cancel), getResources().getString(R.string.text_ok)) {
            @Override
            public void onLeftClick() {
                dismiss();
            }

            @Override
            public void onRightClick() {
                dismiss();
                // Only confirming continues the order, by looking up vehicles for the booking
                // city; cancel just closes the dialog.
                loadVehicles(currentBooking.getBookCityId());
            }
        };
        termsDialog.show();
    }

    /**
     * Requests camera and storage permissions for image selection.
     */
    private void requestImagePermissions() {
        // Both permissions must be granted before the chooser opens. If either is missing, both
        // are requested again under code 3, and handlePermissionResult calls back here once they
        // are granted.
        boolean hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean hasStoragePermission = ContextCompat.checkSelfPermission(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (hasCameraPermission && hasStoragePermission) {
            new ChoosePictureDialog(this, getResources().getString(R.string.text_set_profile_photos)) {
                @Override
                public void onCameraClick() {
                    launchCamera();
                    dismiss();
                }

                @Override
                public void onGalleryClick() {
                    openGallery();
                    dismiss();
                }
            }.show();
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                                    Manifest.permission.READ_MEDIA_IMAGES :
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    3
            );
        }
    }

    /**
     * Loads cropped image preview into ImageView.
     */
    private void loadImagePreview(Uri uri) {
        // The Uri from the crop library is turned into a file path, and ImagePathTask produces the
        // final path asynchronously. The preview and imagePaths change only in its callback.
        String[] fileSelectionPaths = {CameraFileManager.getFileFromUri(this, getContentResolver(), uri).getPath()};
        new ImagePathTask(this).setCallback(new ImagePathTask.PathCallback() {
            @Override
            public void onPathReady(String imagePath) {
                addImageView.setVisibility(View.GONE);
                courierImageLayout.setVisibility(View.VISIBLE);
                GlideHelper.with(CourierOrderActivity.this).load(imagePath).into(productImageView);
                // Clearing first keeps a single photo, so a second pick replaces the first instead
                // of adding to it.
                imagePaths.clear();
                imagePaths.add(imagePath);
            }
        }).execute(fileSelectionPaths);
    }

    /**
     * Opens camera intent for capturing a new image.
     */
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = imageFileHelper.createImageFile();
        // From Android 7 a file Uri cannot be handed to another app, so the file is shared through
        // FileProvider, with the package name as authority and read and write grants. Older
        // versions pass the file Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, getPackageName(), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(file);
        }
        // MediaStore.EXTRA_OUTPUT tells the camera where to save the full-size
        // image.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Result code 2 makes onActivityResult crop the captured photo.
        startActivityForResult(intent, 2);
    }

    /**
     * Shows or hides the tip section and fills the tip tags on first load.
     */
    private void setupTipOptions(boolean isAllowUserToGiveTip, int tipType, double tipAmount) {
        // Runs after each invoice load. When the server allows tips, the tip and total sections
        // are shown and the tip type is stored as tipLayout's tag.
        if (isAllowUserToGiveTip) {
            tipLayout.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.VISIBLE);
            tipLayout.setTag(tipType);
            // Tags are built only when the tip just sent is zero and no tag is checked yet, so
            // later reloads keep the user's selection. Position 0 is no tip, positions 1 to 3 are
            // 5, 10 and 15, and the last is the custom entry.
            if (tipAmount == 0 && tipTagLayout.getCheckedTags().size() == 0) {
                tipTagLayout.cleanTags();
                tipTagLayout.addTag(getString(R.string.text_no_tip));
                if (tipType == 0) {
                    // For tip type 0 the labels prefix the currency, e.g. currency "$" gives "$5".
                    // Any other type uses "%5", "%10" and "%15", and the bare symbol marks the
                    // custom tag.
                    tipTagLayout.addTag(String.format("%s5", currentBooking.getCurrency()));
                    tipTagLayout.addTag(String.format("%s10", currentBooking.getCurrency()));
                    tipTagLayout.addTag(String.format("%s15", currentBooking.getCurrency()));
                    tipTagLayout.addTag(currentBooking.getCurrency());
                } else {
                    tipTagLayout.addTag(String.format("%s5", "%"));
                    tipTagLayout.addTag(String.format("%s10", "%"));
                    tipTagLayout.addTag(String.format("%s15", "%"));
                    tipTagLayout.addTag("%");
                }
                tipTagLayout.setCheckTag(getString(R.string.text_no_tip));
                tipTagLayout.setTagCheckListener((position, label, isChecked) -> {
                    // Tapping the bare currency or % tag opens an empty amount field. The Done
                    // action set in setListeners then sends the typed tip.
                    if (label.equals("%") || label.equals(currentBooking.getCurrency())) {
                        tipAmountLayout.setVisibility(View.VISIBLE);
                        tipAmountField.getText().clear();
                        tipAmountField.requestFocus();
                    } else {
                        // Preset positions send a tip of 5, 10 or 15 with the stored trip values.
                        // Position 0 sends 0 and hides the custom field.
                        if (position == 1) {
                            tipAmountLayout.setVisibility(View.GONE);
                            loadInvoice(durationMinutes, distanceKm, 5);
                        } else if (position == 2) {
                            tipAmountLayout.setVisibility(View.GONE);
                            loadInvoice(durationMinutes, distanceKm, 10);
                        } else if (position == 3) {
                            tipAmountLayout.setVisibility(View.GONE);
                            loadInvoice(durationMinutes, distanceKm, 15);
                        } else {
                            loadInvoice(durationMinutes, distanceKm, 0);
                            tipAmountLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } else {
            tipLayout.setVisibility(View.GONE);
            totalLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Horizontal list whose add cell runs the same permission and chooser flow as the add icon.
     */
    private void setupItemImageList() {
        itemImageRecycler = findViewById(R.id.rcvItemImage);
        itemImageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        imageAdapter = new ImageSelectionAdapter() {
            @Override
            public void onAddImageClicked() {
                requestImagePermissions();
            }
        };

        itemImageRecycler.setAdapter(imageAdapter);
    }

    /**
     * Undoes loadImagePreview: hides the preview, shows the add icon again and empties imagePaths,
     * so the next screen receives no photo.
     */
    private void clearProductImage() {
        productImageView.setImageDrawable(null);
        courierImageLayout.setVisibility(View.GONE);
        addImageView.setVisibility(View.VISIBLE);
        imagePaths.clear();
    }

    // ===========================================================
    // DELIVERY & ORDER FLOW
    // ===========================================================

    /**
     * Checks whether delivery is available at given location.
     */
    private void checkDeliveryAvailable(LatLng latLng, String cityId, boolean isPickUp) {
        // Asks the server whether the city serves the given point. isPickUp decides which address
        // field is cleared if the server refuses.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("latitude", latLng.latitude);
            jsonObject.put("longitude", latLng.longitude);
            jsonObject.put("city_id", cityId);
            AppUtils.showProgress(this, false);
        } catch (JSONException e) {
            AppLog.logException(CourierOrderActivity.class.getSimpleName(), e);
        }
        ApiClient.getRetrofit().create(ApiInterface.class).checkCourierDeliveryAvailable(ApiClient.createJsonBody(jsonObject)).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                // When the success flag is set nothing changes. On a refusal the server error code
                // is shown and the matching address text is emptied.
                if (ParseContent.getInstance().checkResponse(response)) {
                    AppUtils.dismissProgress();
                    if (isPickUp) {
                        if (response.body().isSuccess()) {
                        } else {
                            AppUtils.showErrorCode(response.body().getErrorCode(), CourierOrderActivity.this);
                            pickupAddressField.getText().clear();
                        }
                    } else {
                        if (response.body().isSuccess()) {
                        } else {
                            AppUtils.showErrorCode(response.body().getErrorCode(), CourierOrderActivity.this);
                            deliveryAddressField.getText().clear();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                AppUtils.dismissProgress();
                AppLog.logThrowable(CourierOrderActivity.class.getSimpleName(), t);
            }
        });
    }

    /**
     * Fetches available vehicles for selected city and delivery type.
     */
    private void loadVehicles(String cityId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("city_id", cityId);
            // delivery_type 2 is the same value addOrderToCart writes into the cart.
            jsonObject.put("delivery_type", 2);
            AppUtils.showProgress(this, false);
        } catch (JSONException e) {
            AppLog.logException(CourierOrderActivity.class.getSimpleName(), e);
        }
        ApiClient.getRetrofit().create(ApiInterface.class).getVehiclesList(ApiClient.createJsonBody(jsonObject)).enqueue(new Callback<VehiclesResponse>() {
            @Override
            public void onResponse(Call<VehiclesResponse> call, Response<VehiclesResponse> response) {
                if (ParseContent.getInstance().checkResponse(response)) {
                    AppUtils.dismissProgress();
                    if (response.body().isSuccess()) {
                        // Only the first vehicle in the list is used. A missing or empty list
                        // shows a toast, and the order stops there.
                        if (response.body().getAdminVehicles() != null &&
                                !response.body().getAdminVehicles().isEmpty()) {
                            List<Vehicle> vehicles = response.body().getAdminVehicles();
                            String vehicleId = vehicles.get(0).getId();
                            addOrderToCart(vehicleId);

                        } else {
                            AppUtils.showToast(getString(R.string.text_no_vehicel), CourierOrderActivity.this);
                        }
                    } else {
                        AppUtils.showErrorCode(response.body().getErrorCode(), CourierOrderActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<VehiclesResponse> call, Throwable t) {
                AppUtils.dismissProgress();
                AppLog.logThrowable(CourierOrderActivity.class.getSimpleName(), t);
            }
        });
    }

    /**
     * Adds the order to cart before proceeding to invoice or payment.
     */
    private void addOrderToCart(String vehicleId) {
        // Builds the CartOrder from the booking, the preferences and the form fields, then posts
        // it as Gson. loadVehicles calls it with a vehicle id, and onClick calls it with "" in
        // store mode.
        AppUtils.showProgress(this, false);
        // An empty id keeps whatever vehicle id CurrentBooking already holds.
        if (!TextUtils.isEmpty(vehicleId))
            CurrentBooking.getInstance().setVehicleId(vehicleId);
        CartOrder cartDetail = new CartOrder();
        cartDetail.setCityId(currentBooking.getBookCityId());
        cartDetail.setCountryId(currentBooking.getBookCountryId());
        cartDetail.setTaxIncluded(currentBooking.isTaxIncluded());
        cartDetail.setUseItemTax(currentBooking.isUseItemTax());
        cartDetail.setTaxesDetails(currentBooking.getTaxesDetails());
        cartDetail.setDeliveryType(2);
        cartDetail.setUserType(7);
        cartDetail.setStoreId("");
        // A signed-in user is identified by user id. A guest is identified by the cart unique
        // token, sent as the android id, and the other field is set to "".
        if (preferenceHelper.isLoggedIn()) {
            cartDetail.setUserId(preferenceHelper.getUserId());
            cartDetail.setAndroidId("");
        } else {
            cartDetail.setAndroidId(preferenceHelper.getCartUniqueToken());
            cartDetail.setUserId("");
        }
        cartDetail.setServerToken(preferenceHelper.getServerToken());
        cartDetail.setTrackingNumber(trackingNoField.getText().toString().trim());
        Addresses addresses = new Addresses();
        // The pickup text comes from the pickupAddress field, set by the prefill or the picker.
        // The destination text below is read from deliveryAddressField.
        addresses.setAddress(pickupAddress);
        addresses.setCity("");
        addresses.setAddressType("pickup");
        addresses.setNote(pickupNoteField.getText().toString().trim());
        addresses.setUserType(2);
        // Coordinates go as a two-element list, latitude then longitude, the order
        // loadDistanceMatrix reads back from pickup locations.
        ArrayList<Double> pickupLatLngCoordinates = new ArrayList<>();
        pickupLatLngCoordinates.add(pickupLatLng.latitude);
        pickupLatLngCoordinates.add(pickupLatLng.longitude);
        addresses.setLocation(pickupLatLngCoordinates);
        CartUserDetail pickupcartUserDetail = new CartUserDetail();
        pickupcartUserDetail.setEmail("");
        pickupcartUserDetail.setCountryPhoneCode(pickupCountryCodeField.getText().toString().trim());
        pickupcartUserDetail.setName(pickupCustomerNameField.getText().toString().trim());
        pickupcartUserDetail.setImageUrl(preferenceHelper.getProfilePicture());
        pickupcartUserDetail.setPhone(pickupMobileField.getText().toString().trim());
        addresses.setUserDetails(pickupcartUserDetail);
        Addresses destinationAddresses = new Addresses();
        destinationAddresses.setAddress(deliveryAddressField.getText().toString().trim());
        destinationAddresses.setCity("");
        destinationAddresses.setAddressType("destination");
        destinationAddresses.setNote(deliveryNoteField.getText().toString().trim());
        destinationAddresses.setUserType(7);
        ArrayList<Double> destinationLatLngCoordinates = new ArrayList<>();
        destinationLatLngCoordinates.add(destinationLatLng.latitude);
        destinationLatLngCoordinates.add(destinationLatLng.longitude);

        destinationAddresses.setLocation(destinationLatLngCoordinates);
        // Buzzer and unit numbers are attached only to the destination address.
        destinationAddresses.setBuzzerNo(buzzerNoField.getText().toString().trim());
        destinationAddresses.setUnitNo(unitNoField.getText().toString().trim());
        CartUserDetail destinationcartUserDetail = new CartUserDetail();
        destinationcartUserDetail.setEmail(preferenceHelper.getEmail());
        destinationcartUserDetail.setCountryPhoneCode(deliveryCountryCodeField.getText().toString().trim());
        destinationcartUserDetail.setName(deliveryCustomerNameField.getText().toString().trim());
        destinationcartUserDetail.setPhone(deliveryMobileField.getText().toString().trim());
        destinationAddresses.setUserDetails(destinationcartUserDetail);
        ArrayList<Addresses> destinations = new ArrayList<>();
        destinations.add(destinationAddresses);
        ArrayList<Addresses> pickups = new ArrayList<>();
        pickups.add(addresses);
        cartDetail.setPickupAddresses(pickups);
        cartDetail.setDestinationAddresses(destinations);
        ApiClient.getRetrofit().create(ApiInterface.class).addItemInCart(ApiClient.createGsonBody(cartDetail)).enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                if (parseContent.checkResponse(response)) {
                    AppUtils.dismissProgress();
                    if (response.body().isSuccess()) {
                        // The returned cart id and city id are stored on CurrentBooking for the
                        // next screen.
                        currentBooking.setCartId(response.body().getCartId());
                        currentBooking.setCartCityId(response.body().getCityId());
                        // Store mode goes straight to payment. Plain mode opens the invoice screen
                        // with the same address lists that were just sent.
                        if (isStoreCourierOrder) {
                            openPaymentScreen(true);
                        } else {
                            openInvoiceScreen(vehicleId, pickups, destinations);
                        }
                    } else
                        AppUtils.showErrorCode(response.body().getErrorCode(), CourierOrderActivity.this);
                }
            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.logThrowable("PRODUCT_SPE_ACTIVITY", t);
                AppUtils.dismissProgress();
            }
        });
    }

    /**
     * Loads distance and duration info between pickup and destination.
     */
    private void loadDistanceMatrix() {
        // The origin is the booking's first pickup location, and the destination is
        // getDeliveryLatLng, which request code 48 updates before calling here again. Both go as
        // "lat,lng" strings, e.g. "12.5,77.25".
        AppUtils.showProgress(this, false);
        HashMap<String, String> queryParam = new HashMap<>();
        queryParam.put("origins", currentBooking.getPickupAddresses().get(0).getLocation().get(0) + "," + currentBooking.getPickupAddresses().get(0).getLocation().get(1));
        queryParam.put("destinations", currentBooking.getDeliveryLatLng().latitude + "," + currentBooking.getDeliveryLatLng().longitude);
        queryParam.put("key", preferenceHelper.getGoogleKey());
        new ApiClient().createRetrofit(AppInitializer.googleUrl).create(ApiInterface.class).getGoogleDistanceMatrix(queryParam).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                HashMap<String, String> map = parseContent.parseDistanceMatrix(response);
                if (map != null && !map.isEmpty()) {
                    String distance = map.get("distance");
                    String duration = map.get("duration");
                    // The parsed distance and duration are stored in the fields first, so tip
                    // changes can reuse them, and then the invoice is loaded with no tip. An empty
                    // parse result keeps the old values and requests no invoice.
                    distanceKm = Double.parseDouble(distance);
                    durationMinutes = Integer.parseInt(duration);
                    loadInvoice(durationMinutes, distanceKm, 0);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                AppLog.logThrowable("CHECKOUT_ACTIVITY", t);
                AppUtils.dismissProgress();
            }
        });
    }

    /**
     * Launches screen allowing user to select delivery location.
     */
    private void openDeliveryLocationPicker(int requestCode, String address, LatLng latLng) {
        // The current address and LatLng seed the picker. The request code goes both as an extra
        // and as the result code, so onActivityResult can tell pickup from delivery.
        Intent intent = new Intent(this, CheckoutDeliveryLocationActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("Location", latLng);
        intent.putExtra("request_code", requestCode);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens invoice review screen after collecting all order details.
     */
    private void openInvoiceScreen(String vehicleId, ArrayList<Addresses> pickupAddresses, ArrayList<Addresses> destinationAddresses) {
        // The contactless choice and the photo paths travel through CurrentBooking, while the
        // addresses and the vehicle id go as intent extras.
        currentBooking.setAllowContaclLessDelivery(contactLessCheckBox.isChecked());
        currentBooking.setCourierItems(imagePaths);
        Intent intent = new Intent(CourierOrderActivity.this, CourierOrderInvoiceActivity.class);
        intent.putParcelableArrayListExtra("destination_addresses", destinationAddresses);
        intent.putParcelableArrayListExtra("pickup_addresses", pickupAddresses);
        intent.putExtra("vehicle_id", vehicleId);
        startActivity(intent);

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Opens payment screen after collecting all order details.
     */
    private void openPaymentScreen(boolean openPaymentActivity) {
        currentBooking.setAllowContaclLessDelivery(contactLessCheckBox.isChecked());

        Intent intent = new Intent(CourierOrderActivity.this, PaymentActivity.class);
        // The PAYMENT_ACTIVITY flag and delivery_type 3 are passed as extras; the cart id was
        // already stored on CurrentBooking by addOrderToCart.
        intent.putExtra("PAYMENT_ACTIVITY", openPaymentActivity);
        intent.putExtra("delivery_type", 3);
        startActivity(intent);

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void handlePermissionResult(int[] grantResults) {
        // === CAMERA PERMISSION ===
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // A denied camera permission whose rationale may still be shown gets the explanation
            // dialog. When no rationale is allowed, control falls through and only closes any open
            // dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showCameraPermissionDialog();
                return;
            }
        }
        // === GALLERY PERMISSION ===
        else {
            // With the camera granted, a denied image permission gets the same dialog. If both are
            // granted, requestImagePermissions runs again and now opens the chooser.
            if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                ? Manifest.permission.READ_MEDIA_IMAGES
                                : Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showCameraPermissionDialog();
                    return;
                }
            } else {
                requestImagePermissions();
                return;
            }
        }

        dismissPermissionDialog();
    }

    private void handleCropResult(int resultCode, Intent data) {
        // The crop library packs its result in data. On success its Uri is previewed, and on the
        // library's error code its error message is shown as a toast.
        CropImageView.CropResult result = CropImage.getActivityResult(data);

        if (resultCode == RESULT_OK) {
            loadImagePreview(result.getUri());

        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            AppUtils.showToast(result.getError().getMessage(), this);
        }
    }

    private void dismissPermissionDialog() {
        // Setting the field to null lets showCameraPermissionDialog build a fresh dialog next
        // time.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    private void startImageCrop(Uri imageUri) {
        // The crop library starts its own activity with guidelines shown and replies under its own
        // request code, which onActivityResult handles.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    /**
     * Requests the delivery invoice for the current cart and shows its lines and total.
     */
    private void loadInvoice(int durationMinutes, double distanceKm, double tipAmount) {
        // The parameters shadow the fields of the same name. Callers pass the stored trip values,
        // and between calls only the tip changes.
        JSONObject jsonObject = new JSONObject();
        try {
            // order_type 7 and the cart totals from collectTaxes describe the store cart, and
            // tip_amount is the tip chosen now.
            jsonObject.put("is_user_pick_up_order", false);
            jsonObject.put("server_token", preferenceHelper.getServerToken());
            jsonObject.put("order_type", 7);
            jsonObject.put("store_id", currentBooking.getSelectedStoreId());
            jsonObject.put("total_item_count", totalItemCount);
            jsonObject.put("total_cart_price", currentBooking.getTotalCartAmount());
            jsonObject.put("total_item_price", totalItemPrice);
            jsonObject.put("total_specification_price", totalSpecificationPrice);
            jsonObject.put("total_distance", distanceKm);
            jsonObject.put("total_time", durationMinutes);
            jsonObject.put("total_specification_count", totalSpecificationCount);
            jsonObject.put("tip_amount", tipAmount);
            jsonObject.put("is_use_item_tax", currentBooking.isUseItemTax());
            jsonObject.put("is_tax_included", currentBooking.isTaxIncluded());
            jsonObject.put("total_cart_amout_without_tax", currentBooking.getTotalCartAmountWithoutTax());
            jsonObject.put("tax_details", ApiClient.toJsonArray(taxDetailsList));
            // Same identity rule as addOrderToCart: user id when signed in, otherwise the cart
            // token.
            if (preferenceHelper.isLoggedIn()) {
                jsonObject.put("user_id", preferenceHelper.getUserId());
            } else {
                jsonObject.put("cart_unique_token", preferenceHelper.getCartUniqueToken());
            }
        } catch (JSONException e) {
            AppLog.logThrowable("CHECKOUT_ACTIVITY", e);
        }

        ApiClient.getRetrofit().create(ApiInterface.class)
                .getDeliveryInvoice(ApiClient.createJsonBody(jsonObject))
                .enqueue(new Callback<InvoiceResponse>() {
                    @Override
                    public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                        if (ParseContent.getInstance().checkResponse(response)) {
                            AppUtils.dismissProgress();
                            if (response.body().isSuccess()) {
                                OrderPayment orderPayment = response.body().getOrderPayment();
                                // The response's tax-included flag is copied onto the payment
                                // before the invoice rows are built from it.
                                orderPayment.setTaxIncluded(response.body().isTaxIncluded());
                                String currency = currentBooking.getCartCurrency();
                                // The total is stored on CurrentBooking and read back for the
                                // title: currency "$" with a total of 12.5 shows "$" followed by
                                // priceFormat's rendering of 12.5.
                                CurrentBooking.getInstance().setTotalInvoiceAmount(orderPayment.getTotal());
                                // Tip options are refreshed with the tip just sent, so the tags
                                // are rebuilt only while that tip is zero and no tag is checked.
                                setupTipOptions(response.body().isAllowUserToGiveTip(), response.body().getTipType(), tipAmount);
                                invoiceRecycler.setLayoutManager(new LinearLayoutManager(CourierOrderActivity.this));
                                invoiceRecycler.setNestedScrollingEnabled(false);
                                invoiceRecycler.setAdapter(new InvoiceAdapter(parseContent.buildPaymentInvoices(orderPayment, currentBooking.getCartCurrency(), true, true)));
                                invoiceTotalTitle.setText(String.format("%s%s", currency, parseContent.priceFormat.format(currentBooking.getTotalInvoiceAmount())));

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                        AppLog.logThrowable("CHECKOUT_ACTIVITY", t);
                        AppUtils.dismissProgress();
                    }
                });
    }

    /**
     * Sums cart item prices and counts, and merges taxes with the same id into one entry.
     */
    private void collectTaxes() {
        // Walks every item of every cart product. With item tax, each item's own taxes are merged;
        // otherwise the booking-level taxes are merged once per item.
        for (CartProducts cartProducts : currentBooking.getCartProductWithSelectedSpecificationList()) {
            for (CartProductItems productItems : cartProducts.getItems()) {
                if (currentBooking.isUseItemTax()) {
                    for (TaxesDetail taxesDetail : productItems.getTaxesDetails()) {
                        // The labelled block lets a found id skip the add step below: break
                        // collect jumps past it.
                        collect:
                        {
                            if (!taxDetailsList.isEmpty()) {
                                boolean isFound = false;

                                for (TaxesDetail existingTaxDetail : taxDetailsList) {
                                    // A matching id adds this tax to the stored entry's amount.
                                    // Example: two items that each carry id "A" with tax 5 end as
                                    // one entry with taxAmount 10.
                                    if (existingTaxDetail.getId().equals(taxesDetail.getId())) {
                                        existingTaxDetail.setTaxAmount(existingTaxDetail.getTaxAmount() + taxesDetail.getTax());
                                        isFound = true;
                                    }
                                }
                                if (isFound) break collect;
                            }

                            // A new id is added with taxAmount started from its tax. The detail
                            // object itself goes into the list, so later matches change that same
                            // object.
                            taxesDetail.setTaxAmount(taxesDetail.getTax());
                            taxDetailsList.add(taxesDetail);
                        }
                    }
                } else {
                    // Booking taxes are merged again for each item: with three items and a booking
                    // tax of 7, the merged entry ends at 7 + 7 + 7 = 21.
                    for (TaxesDetail taxesDetail : currentBooking.getTaxesDetails()) {
                        collect:
                        {
                            if (!taxDetailsList.isEmpty()) {
                                boolean isFound = false;

                                for (TaxesDetail existingTaxDetail : taxDetailsList) {
                                    if (existingTaxDetail.getId().equals(taxesDetail.getId())) {
                                        existingTaxDetail.setTaxAmount(existingTaxDetail.getTaxAmount() + taxesDetail.getTax());
                                        isFound = true;
                                    }
                                }

                                if (isFound) break collect;
                            }

                            taxesDetail.setTaxAmount(taxesDetail.getTax());
                            taxDetailsList.add(taxesDetail);
                        }
                    }
                }
                // Totals are multiplied by quantity: an item price of 4.5 with quantity 2 adds 9.0
                // to totalItemPrice and 2 to totalItemCount.
                totalItemPrice += productItems.getItemPrice() * productItems.getQuantity();
                totalSpecificationPrice += productItems.getTotalSpecificationPrice() * productItems.getQuantity();
                totalItemCount += productItems.getQuantity();
                // Each specification group adds the number of entries in its list, without any
                // quantity factor.
                for (Specifications subGroup : productItems.getSpecifications()) {
                    totalSpecificationCount += subGroup.getList().size();
                }
            }
        }
    }
}
