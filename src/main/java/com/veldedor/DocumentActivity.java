/*
 * Lists the current user's required documents and lets the user fill and upload each one from a
 * bottom sheet, with an ID number, an expiry date and a photo from the camera or gallery. onCreate
 * starts fetchDocuments, whose callback fills the shared documents list and builds the
 * RecyclerView. Tapping a row opens showUploadDialog, which first resets and then refills the
 * shared fields expired_date, imagePath and photoFileUri; uploadDocument later reads these fields.
 * Image picking goes through a permission request (code 3), then the camera (code 2) or gallery
 * (code 1) result, and ends in compressAndPreviewImage, which only acts while the sheet is
 * showing. Both the submit button and an empty document list lead to submitDocuments, which leaves
 * the screen only once the stored uploaded flag is true.
 */
package com.veldedor;

import app.core.AppLog;
import app.core.AppTheme;
import app.core.AppUtils;
import app.core.CameraFileManager;
import app.core.GlideHelper;
import app.core.ImagePathTask;
import app.dialog.ChoosePictureDialog;
import app.dialog.CustomAlertDialog;
import app.ui.DocumentAdapter;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontButton;
import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.models.datamodels.Documents;
import com.veldedor.models.responsemodels.AllDocumentsResponse;
import com.veldedor.models.responsemodels.DocumentResponse;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.iqdelivery.R;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listener.ItemClickListener;
import listener.RecyclerItemClickListener;

public class DocumentActivity extends BaseActivity {

    /**
     * Preview image inside the upload sheet that is currently open. showUploadDialog rebinds it
     * for each new sheet, and it is where a newly picked image is shown.
     */
    private ImageView documentImageView;
    /**
     * Shared document list. fetchDocuments fills it, and the sheet and the upload read it by row
     * index. A successful upload updates it in place. DocumentAdapter is built over this same list
     * instance, so notifyDataSetChanged shows those edits.
     */
    private List<Documents> documents;
    private CustomFontButton submitButton;
    private RecyclerView documentList;
    /**
     * Inputs of the open upload sheet. They are null until showUploadDialog has run once, so
     * uploadDocument and the date picker's select button rely on a sheet having been opened first.
     */
    private CustomFontEditTextView expireDateInput, idNumberInput;
    private DocumentAdapter documentAdapter;
    private CameraFileManager photoFileHelper;
    private TextView dialogTitleView;
    private Dialog uploadDialog;
    /**
     * Uri of the image picked for the open sheet. It is set before the camera is launched or taken
     * from the gallery result, then loaded into the preview. It is cleared when a sheet opens and
     * after each upload attempt.
     */
    private Uri photoFileUri;
    private TextInputLayout expireDateInputLayout, idNumberInputLayout;
    /**
     * imagePath is the local file sent as the image_url part, and an empty value means no new
     * image. expired_date holds the expiry in UTC format and is sent only for documents whose
     * details require an expiry.
     */
    private String imagePath, expired_date;
    /**
     * True when the launching intent's extras hold DOCUMENT_ACTIVITY as true. Back then asks the
     * user to confirm logging out instead of closing the screen.
     */
    private boolean isFromLogout;
    /**
     * Rationale dialog for denied permissions. It is kept in a field so that only one is shown at
     * a time and so that dismissPermissionDialog can close it.
     */
    private CustomAlertDialog permissionAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        initToolBar();
        setTitleOnToolBar(getResources().getString(R.string.text_documents));
        bindViews();
        setListeners();
        // The list is assigned a few lines below this call. The response callback that fills it
        // runs later, after onCreate returns, so the list must still be assigned before any
        // callback can read it.
        fetchDocuments();
        photoFileHelper = new CameraFileManager(this);
        documents = new ArrayList<>();
        readIntentExtras();

    }

    /**
     * Lấy tài liệu cho người dùng hiện tại
     */
    private void fetchDocuments() {
        AppUtils.showProgress(DocumentActivity.this, false);
        // The request body carries the user id, type 7 and the server token from preferences. A
        // JSONException is only logged, and the request is still sent with whatever fields were
        // added.
        final JSONObject dataToSend = new JSONObject();
        try {
            dataToSend.put("id", preferenceHelper.getUserId());
            dataToSend.put("type", 7);
            dataToSend.put("server_token", preferenceHelper.getServerToken());
        } catch (JSONException e) {
            AppLog.logException("DOCUMENT_ACTIVITY", e);
        }
        ApiInterface apiService = ApiClient.getRetrofit().create(ApiInterface.class);
        apiService.getAllDocument(ApiClient.createJsonBody(dataToSend)).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // All handling is gated on checkResponse. The progress indicator is dismissed
                // inside this branch, and the submit button's visibility is only updated for
                // responses that pass it.
                if (parseContent.checkResponse(response)) {
                    AppUtils.dismissProgress();
                    AllDocumentsResponse allDocumentsResponse = (AllDocumentsResponse) response.body();
                    if (allDocumentsResponse.isSuccess()) {
                        // addAll appends to the existing list rather than replacing it. Each
                        // response also rebuilds the adapter and decoration through
                        // setupRecyclerView.
                        documents.addAll(allDocumentsResponse.getDocuments());
                        preferenceHelper.setDocumentUploaded(allDocumentsResponse.isDocumentUploaded());
                        setupRecyclerView();
                        // When no documents are required, the uploaded flag is forced to true and
                        // submitDocuments runs at once. The user then passes straight on to home,
                        // or back to the calling activity.
                        if (documents.isEmpty()) {
                            preferenceHelper.setDocumentUploaded(true);
                            submitDocuments();
                        }
                    } else {
                        AppUtils.showErrorCode(allDocumentsResponse.getErrorCode(), DocumentActivity.this);
                    }
                    // The button is hidden whenever the list is empty, which includes an error
                    // response that arrives before anything was loaded.
                    submitButton.setVisibility(documents.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                AppUtils.dismissProgress();
            }
        });
    }

    /**
     * Gửi tài liệu qua API
     *
     * @param index vị trí của tài liệu trong danh sách
     */
    private void uploadDocument(int index) {
        AppUtils.showProgress(DocumentActivity.this, false);
        // The multipart text parts are the user id, the document id, type 7, the ID number typed
        // in the sheet and the server token. expired_date is added only when the document at index
        // requires an expiry date.
        HashMap<String, RequestBody> hashMap = new HashMap<>();
        hashMap.put("id", ApiClient.createTextBody(preferenceHelper.getUserId()));
        if (documents.get(index).getDocumentDetails().isIsExpiredDate()) {
            hashMap.put("expired_date", ApiClient.createTextBody(expired_date));
        }
        hashMap.put("document_id", ApiClient.createTextBody(documents.get(index).getId()));
        hashMap.put("type", ApiClient.createTextBody(7));
        // The ID number is read from the open sheet's field even when its layout is hidden for
        // this document.
        hashMap.put("unique_code", ApiClient.createTextBody(idNumberInput.getText().toString()));
        hashMap.put("server_token", ApiClient.createTextBody(preferenceHelper.getServerToken()));
        ApiInterface apiService = ApiClient.getRetrofit().create(ApiInterface.class);

        // The image part is passed as null when imagePath is empty, which is the case when the
        // user kept the image already stored for the document.
        apiService.uploadDocument(
                TextUtils.isEmpty(imagePath) ? null :
                        ApiClient.createFilePart(DocumentActivity.this, imagePath, "image_url"), hashMap)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (parseContent.checkResponse(response)) {
                            AppUtils.dismissProgress();
                            DocumentResponse documentResponse = (DocumentResponse) response.body();
                            // On success, the local document at index takes the server's image
                            // URL, unique code and expiry, the uploaded flag is stored and the
                            // list redraws. On success and on error alike, the picked image state
                            // is cleared so it is not reused by the next sheet.
                            if (documentResponse.isSuccess()) {
                                photoFileUri = null;
                                imagePath = "";
                                Documents document = documents.get(index);
                                document.setImageUrl(documentResponse.getImageUrl());
                                document.setUniqueCode(documentResponse.getUniqueCode());
                                document.setExpiredDate(documentResponse.getExpiredDate());
                                documents.set(index, document);
                                preferenceHelper.setDocumentUploaded(documentResponse.isIsDocumentUploaded());
                                documentAdapter.notifyDataSetChanged();
                                AppUtils.showMessageCode(documentResponse.getMessage(), DocumentActivity.this);
                            } else {
                                photoFileUri = null;
                                imagePath = "";
                                AppUtils.showErrorCode(documentResponse.getErrorCode(), DocumentActivity.this);
                            }
                        }
                    }

                    // On a network failure only the Uri is cleared. imagePath stays until the next
                    // sheet opens and resets it.
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        AppLog.logThrowable("REGISTER_FRAGMENT", t);
                        photoFileUri = null;
                        AppUtils.dismissProgress();
                    }
                });
    }

    /**
     * Bundle.getBoolean returns false when the key is absent, so isFromLogout stays false unless
     * the caller set the extra to true.
     */
    private void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            isFromLogout = getIntent().getExtras().getBoolean("DOCUMENT_ACTIVITY");
        }
    }

    /**
     * Builds the list UI over the shared documents list and runs once per successful fetch. A tap
     * on a row opens the upload sheet for that position, and long presses do nothing.
     */
    private void setupRecyclerView() {
        documentList.setLayoutManager(new LinearLayoutManager(this));
        documentAdapter = new DocumentAdapter(documents);
        documentList.setAdapter(documentAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL);

        // The divider tint follows the app's dark or light theme colour.
        dividerItemDecoration.getDrawable().setTint(ResourcesCompat
                .getColor(getResources(), AppTheme.isDarkTheme(this) ?
                        R.color.color_app_tag_dark : R.color.color_app_tag_light, null));
        documentList.addItemDecoration(dividerItemDecoration);
        documentList.addOnItemTouchListener(new RecyclerItemClickListener(this,
                documentList, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showUploadDialog(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Needs both the camera permission and an image-read permission before showing the picker. The
     * read permission is READ_MEDIA_IMAGES from Android 13 (TIRAMISU) onward and
     * READ_EXTERNAL_STORAGE before that. If either is missing, both are requested with code 3,
     * camera first and storage second; handlePermissionResult relies on that order.
     */
    public void checkImagePermissionsAndPick() {
        boolean hasCamera = ContextCompat
                .checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean hasStorage = ContextCompat
                .checkSelfPermission(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                        Manifest.permission.READ_MEDIA_IMAGES :
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (hasCamera && hasStorage) {
            showImageSourceDialog();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ?
                                    Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES
                    },
                    3);
        }
    }

    protected void bindViews() {
        documentList = findViewById(R.id.rcvDocument);
        submitButton = findViewById(R.id.btnDocumentSubmit);
    }

    protected void setListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    /**
     * Offers camera or gallery. Each option starts its activity and then closes the chooser.
     */
    public void showImageSourceDialog() {

        ChoosePictureDialog choosePictureDialog = new ChoosePictureDialog(this,
                getResources().getString(R.string.text_set_profile_photos)) {
            @Override
            public void onCameraClick() {
                openCamera();
                dismiss();
            }

            @Override
            public void onGalleryClick() {
                openGallery();
                dismiss();
            }
        };
        choosePictureDialog.show();
    }

    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 sends the result to handleGalleryResult. ACTION_GET_CONTENT returns the
        // chosen content Uri as the result intent's data.
        startActivityForResult(intent, 1);
    }

    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes into a file made by CameraFileManager. Its Uri is stored in
        // photoFileUri before launch because onActivityResult for code 2 ignores the returned
        // intent, and compressAndPreviewImage reads the field instead.
        File photoFile = photoFileHelper.createImageFile();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoFileUri = FileProvider.getUriForFile(this,
                    getPackageName(), photoFile);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            photoFileUri = Uri.fromFile(photoFile);
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFileUri);
        startActivityForResult(takePictureIntent, 2);
    }

    private void handleGalleryResult(Intent intent) {
        if (intent != null) {
            photoFileUri = intent.getData();
            compressAndPreviewImage();
        }
    }

    /**
     * Only acts while an upload sheet is showing, so a result that arrives after the sheet closed
     * is dropped. It turns the Uri into a local file path, stores it in imagePath at once, then
     * runs ImagePathTask on it. When the task reports its resolved path, that path replaces
     * imagePath and the preview loads from photoFileUri.
     */
    private void compressAndPreviewImage() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            imagePath = CameraFileManager.getFileFromUri(
                    DocumentActivity.this,
                    getContentResolver(),
                    photoFileUri).getPath();
            // Snapshot of this pick's path, which the callback compares against the current
            // imagePath.
            final String pickedPath = imagePath;
            new ImagePathTask(DocumentActivity.this)
                    .setCallback(new ImagePathTask.PathCallback() {
                        @Override
                        public void onPathReady(String resolvedPath) {
                            // Dropped when another sheet was opened or another image picked meanwhile.
                            if (!TextUtils.equals(imagePath, pickedPath)) {
                                return;
                            }
                            imagePath = resolvedPath;
                            GlideHelper.with(DocumentActivity.this)
                                    .load(photoFileUri)
                                    .into(documentImageView);
                        }
                    })
                    .execute(imagePath);
        }
    }

    /**
     * Opens a date picker at today's date with earlier dates disabled. The chosen date is read
     * straight from the picker in the custom positive button's handler.
     */
    private void showExpireDatePicker() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog.OnDateSetListener datePickerListener;
        datePickerListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {

            }
        };
        final DatePickerDialog datePickerDialog = new DatePickerDialog(DocumentActivity.this,
                datePickerListener, year, month, day);
        datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getResources().getString(R.string.text_select), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (uploadDialog != null && datePickerDialog.isShowing()) {
                    // The same Calendar is reused, so setting year, month and day keeps the time
                    // of day from when the picker opened. The date is shown with dateFormat, while
                    // expired_date stores the utcDateTimeFormat form that uploadDocument sends.
                    cal.set(Calendar.YEAR, datePickerDialog.getDatePicker().getYear());
                    cal.set(Calendar.MONTH, datePickerDialog.getDatePicker().getMonth());
                    cal.set(Calendar.DAY_OF_MONTH, datePickerDialog.getDatePicker().getDayOfMonth());

                    expireDateInput.setText(parseContent.dateFormat.format(cal.getTime()));
                    expired_date = parseContent.utcDateTimeFormat.format(cal.getTime());
                }

            }
        });
        // Uses cal before any selection, so the minimum date is the moment the picker opened and
        // past days cannot be chosen.
        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
        datePickerDialog.show();
    }


    /**
     * Builds a fresh bottom sheet for the document at index and rebinds the shared view fields to
     * it. It returns early if a sheet is already showing, so repeated taps cannot stack sheets.
     * The stored image is loaded from the document's image URL, with the uploading drawable as
     * both placeholder and error image.
     */
    private void showUploadDialog(int index) {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            return;
        }
        final Documents document = documents.get(index);
        uploadDialog = new BottomSheetDialog(DocumentActivity.this);
        uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadDialog.setContentView(R.layout.dialog_document_upload);
        documentImageView = uploadDialog.findViewById(R.id.ivDialogDocumentImage);
        idNumberInput = uploadDialog.findViewById(R.id.etIdNumber);
        expireDateInput = uploadDialog.findViewById(R.id.etExpireDate);
        expireDateInputLayout = uploadDialog.findViewById(R.id.tilExpireDate);
        idNumberInputLayout = uploadDialog.findViewById(R.id.tilNumberId);
        dialogTitleView = uploadDialog.findViewById(R.id.tvDialogDocumentTitle);
        dialogTitleView.setText(document.getDocumentDetails().getDocumentName());
        GlideHelper.with(DocumentActivity.this)
                .load("https://storage.example/" + document.getImageUrl())
                .dontAnimate()
                .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.uploading, null))
                .error(ResourcesCompat.getDrawable(getResources(), R.drawable.uploading, null))
                .into(documentImageView);

        // Reset so a value or image picked for the previously opened document is not sent. The
        // date is then refilled from this document's stored date.
        expired_date = "";
        imagePath = "";
        photoFileUri = null;
        // The expiry field is shown only when the document requires it. A stored expiry is parsed
        // from UTC format and shown in display format. It is also kept in expired_date, so
        // resubmitting without picking a new date sends the stored value unchanged.
        if (document.getDocumentDetails().isIsExpiredDate()) {
            expireDateInputLayout.setVisibility(View.VISIBLE);

            try {
                String valueToShow = "";
                if (!TextUtils.isEmpty(document.getExpiredDate())) {
                    expired_date = document.getExpiredDate();
                    valueToShow = parseContent.dateFormat
                            .format(parseContent.utcDateTimeFormat
                                    .parse(document.getExpiredDate())
                            );
                }
                expireDateInput.setText(valueToShow);
            } catch (ParseException e) {
                AppLog.logException(DocumentAdapter.class.getName(), e);
            }
        } else {
            expireDateInputLayout.setVisibility(View.GONE);
        }
        if (document.getDocumentDetails().isIsUniqueCode()) {
            idNumberInputLayout.setVisibility(View.VISIBLE);
            idNumberInput.setText(document.getUniqueCode());
        } else {
            idNumberInputLayout.setVisibility(View.GONE);
        }
        uploadDialog.findViewById(R.id.btnDialogDocumentSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: a required ID number must be non-empty after trimming, a
                // required expiry field must be non-empty, and an image must exist either as a
                // stored URL or as a new pick. The first failing check shows its message and
                // nothing is sent. When all pass, the sheet is dismissed and the upload starts.
                if (TextUtils.isEmpty(idNumberInput.getText().toString().trim()) && document.getDocumentDetails().isIsUniqueCode()) {
                    idNumberInput.setError(getResources().getString(R.string.msg_plz_enter_document_unique_code));
                } else if (TextUtils.isEmpty(expireDateInput.getText().toString()) && document.getDocumentDetails().isIsExpiredDate()) {
                    AppUtils.showToast(getResources().getString(R.string.msg_plz_enter_document_expire_date), DocumentActivity.this);
                } else if (TextUtils.isEmpty(document.getImageUrl()) && TextUtils.isEmpty(imagePath)) {
                    AppUtils.showToast(getResources().getString(R.string.msg_plz_select_document_image), DocumentActivity.this);
                } else {
                    uploadDialog.dismiss();
                    uploadDocument(index);
                }
            }
        });
        uploadDialog.findViewById(R.id.btnDialogDocumentCancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel asks for the soft keyboard to stay hidden and closes the sheet.
                        // Picked values are left as they are until the next open resets them.
                        getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        );
                        uploadDialog.dismiss();
                    }
                });
        documentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkImagePermissionsAndPick();
            }
        });
        expireDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExpireDatePicker();
            }
        });
        // The sheet spans the full width and cannot be cancelled, so only its two buttons close
        // it.
        WindowManager.LayoutParams layoutParams = uploadDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        uploadDialog.getWindow().setAttributes(layoutParams);
        uploadDialog.setCancelable(false);
        uploadDialog.show();
    }

    /**
     * Index 0 is the camera result and index 1 the image-read result, matching the order of the
     * request array. If a denied permission can still show a rationale, the explanation dialog
     * offers a retry. Otherwise, for example after "don't ask again", any open rationale dialog is
     * closed and nothing more happens. When both are granted, the source chooser opens.
     */
    private void handlePermissionResult(int[] grantResults) {
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            boolean shouldShowCameraRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            if (shouldShowCameraRationale) {
                showCameraPermissionDialog();
            } else {
                dismissPermissionDialog();
            }
        } else if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
            boolean shouldShowStorageRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                            Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
            if (shouldShowStorageRationale) {
                showCameraPermissionDialog();
            } else {
                dismissPermissionDialog();
            }
        } else {
            showImageSourceDialog();
        }
    }

    private void showCameraPermissionDialog() {

        // Guard so that only one rationale dialog is shown at a time.
        if (permissionAlert != null && permissionAlert.isShowing()) {
            return;
        }
        permissionAlert = new CustomAlertDialog(DocumentActivity.this,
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
                // Retry requests both permissions again with code 3, which leads back into
                // handlePermissionResult, and then closes this dialog.
                ActivityCompat.requestPermissions(DocumentActivity.this, new String[]{
                        Manifest.permission.CAMERA,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ?
                                Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES
                }, 3);
                dismissPermissionDialog();
            }
        };
        permissionAlert.show();
    }

    /**
     * The field is cleared only when a dialog was actually showing.
     */
    private void dismissPermissionDialog() {
        if (permissionAlert != null && permissionAlert.isShowing()) {
            permissionAlert.dismiss();
            permissionAlert = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Empty results, as when the request is interrupted, are ignored, and only request code 3
        // is handled.
        if (grantResults.length > 0 && requestCode == 3) {
            handlePermissionResult(grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the gallery (code 1), the intent is passed on, and handleGalleryResult skips a null
        // one such as a cancelled pick. For the camera (code 2), processing happens only on
        // RESULT_OK, since the target Uri was already set before launch.
        switch (requestCode) {
            case 1:
                handleGalleryResult(data);
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    compressAndPreviewImage();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened through the logout path, back asks the user to confirm
        // logging out. Otherwise it goes back normally with a slide animation.
        if (isFromLogout) {
            showLogoutConfirm();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    private void showLogoutConfirm() {
        new CustomAlertDialog(this,
                getResources().getString(R.string.text_log_out),
                getResources().getString(R.string.msg_are_you_sure),
                getResources().getString(R.string.text_cancel),
                getResources().getString(R.string.text_ok)) {
            @Override
            public void onLeftClick() {
                dismiss();
            }

            @Override
            public void onRightClick() {
                // Confirming calls the base class logout with false, then closes this dialog.
                DocumentActivity.this.logout(false);
                dismiss();
            }
        }.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDocumentSubmit) {
            submitDocuments();
        }
    }

    private void submitDocuments() {

        // Relies on the stored uploaded flag, which the fetch and upload responses set. If no
        // activity started this one for a result, getCallingActivity is null and the user goes to
        // home. Otherwise RESULT_OK is returned to the caller and the screen finishes.
        if (preferenceHelper.isDocumentUploaded()) {
            if (getCallingActivity() == null) {
                goToHomeActivity();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            AppUtils.showToast(getResources().getString(R.string.msg_plz_upload_document), this);
        }
    }
}
