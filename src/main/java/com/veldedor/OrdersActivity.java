/*
 * Shows the signed-in user's current orders and order history as two lists. Each list is held in
 * place and shared with a RecyclerView adapter. onResume fires two asynchronous requests, and
 * their callbacks replace the list contents, sort them newest first, then notify or lazily create
 * the adapters and recompute which containers are visible. A bottom-sheet filter lets the user
 * pick a from day and a to day with date pickers, and applying it reloads only the history for
 * that range. Tapping a row opens OrderDetailActivity, passing a full order for current rows and
 * only an id for history rows.
 */
package com.veldedor;

import app.core.AppLog;
import app.core.AppUtils;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.models.datamodels.Order;
import com.veldedor.models.datamodels.OrderHistory;
import com.veldedor.models.responsemodels.OrderHistoryResponse;
import com.veldedor.models.responsemodels.OrdersResponse;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.iqdelivery.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import app.ui.CurrentOrdersAdapter;
import app.ui.OrderHistoryAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the base class refresh listener only while resumed; onClick handles only the
 * filter icon tap.
 */
public class OrdersActivity extends BaseActivity implements BaseActivity.OnRefreshListener {

    private ImageView filterIcon;
    private LinearLayout currentOrdersContainer, orderHistoryContainer;
    private RecyclerView currentOrdersView, orderHistoryView;
    private LinearLayout emptyStateView;
    /**
     * Final so the adapters, which are handed these exact lists, always see the changes made by
     * clear and addAll.
     */
    private final ArrayList<Order> currentOrders = new ArrayList<>();
    private final ArrayList<OrderHistory> orderHistory = new ArrayList<>();
    /**
     * Set when a day is picked in the matching picker; they decide whether the other picker gets a
     * min or a max bound.
     */
    private boolean fromDateSelected;
    private boolean toDateSelected;

    /**
     * Today's day, month and year, captured once in setupViews; every picker opens on them.
     */
    private int selectedDay;
    private int selectedMonth;
    private int selectedYear;
    /**
     * Local midnight of the picked day in epoch millis, or 0 while unset; onApplyClick treats 0 as
     * missing.
     */
    private long fromDateMillis;
    private long toDateMillis;
    /**
     * Scratch calendar shared by both date callbacks and reset to now by resetDateFilter.
     */
    private Calendar filterCalendar;
    private DatePickerDialog.OnDateSetListener fromDateListener;
    private DatePickerDialog.OnDateSetListener toDateListener;
    private BottomSheetDialog filterDialog;
    private OrderHistoryAdapter orderHistoryAdapter;
    private CurrentOrdersAdapter currentOrdersAdapter;
    private CustomFontEditTextView fromDateView;
    private CustomFontEditTextView toDateView;

    /**
     * Clears the picked range and restores the placeholder labels. It writes to the views of the
     * current filter sheet, so it must run only after showFilterDialog has created them.
     */
    private void resetDateFilter() {
        fromDateSelected = false;
        toDateSelected = false;
        toDateView.setText(getResources().getString(R.string.text_to));
        fromDateView.setText(getResources().getString(R.string.text_from));
        fromDateMillis = 0;
        toDateMillis = 0;
        filterCalendar.setTimeInMillis(System.currentTimeMillis());

    }

    // Compares the second date to the first, so sorting puts the newest first
    private int compareDates(String firstDate, String secondDate) {
        // If either string fails to parse, the pair counts as equal, and the stable
        // Collections.sort leaves their relative order unchanged.
        try {
            DateFormat parseFormat = parseContent.utcDateTimeFormat;
            Date currentDateObject = parseFormat.parse(secondDate);
            Date compareDateObject = parseFormat.parse(firstDate);
            return currentDateObject.compareTo(compareDateObject);
        } catch (ParseException e) {
            AppLog.logException(OrdersActivity.class.getName(), e);
            return 0;
        }
    }

    /**
     * Posts the user id, server token and range to the history endpoint, with empty strings when
     * no range is chosen, and shows a progress indicator until a reply or failure arrives.
     */
    private void loadOrderHistory(String fromDate, String toDate) {
        AppUtils.showProgress(OrdersActivity.this,false);
        JSONObject json = new JSONObject();
        try {
            json.put("start_date", fromDate);
            json.put("end_date", toDate);
            json.put("user_id", preferenceHelper.getUserId());
            json.put("server_token", preferenceHelper.getServerToken());
        } catch (JSONException e) {
            AppLog.logException(OrdersActivity.class.getName(), e);
        }

        ApiInterface apiService = ApiClient.getRetrofit().create(ApiInterface.class);
        Call call = apiService.getOrdersHistory(ApiClient.createJsonBody(json));
        call.enqueue(new Callback<OrderHistoryResponse>() {
            @Override
            public void onResponse(Call<OrderHistoryResponse> call,
                                   Response<OrderHistoryResponse> jsonResultResponse) {
                AppUtils.dismissProgress();

                // checkResponse decides whether the body is usable; if it does not pass, nothing
                // below runs and the lists and views stay as they were.
                if (parseContent.checkResponse(jsonResultResponse)) {

                    // On an unsuccessful reply the old history is kept and only the error code is
                    // shown, though the list is still re-sorted and the views refreshed.
                    if (jsonResultResponse.body().isSuccess()) {
                        // Replaced in place rather than reassigned, because the adapter holds this
                        // list.
                        orderHistory.clear();
                        orderHistory.addAll(jsonResultResponse.body().getOrderList());
                    } else {
                        AppUtils.showErrorCode(jsonResultResponse.body().getErrorCode(), OrdersActivity.this);
                    }
                    refreshOrderHistory();
                    updateEmptyState();
                }
            }


            @Override
            public void onFailure(Call<OrderHistoryResponse> call, Throwable t) {
                // Log error here since request failed
                AppLog.logThrowable(OrdersActivity.class.getName(), t);
                AppUtils.dismissProgress();

            }
        });
    }

    /**
     * Fetches the user's current orders; unlike the history call, it starts no progress indicator.
     */
    private void loadCurrentOrders() {
        JSONObject json = new JSONObject();
        try {
            json.put("server_token", preferenceHelper.getServerToken());
            json.put("user_id", preferenceHelper.getUserId());
        } catch (JSONException e) {
            AppLog.logThrowable("CURRENT_ORDER_FRAGMENT", e);
        }

        ApiInterface apiService = ApiClient.getRetrofit().create(ApiInterface.class);
        Call call = apiService.getOrders(ApiClient.createJsonBody(json));
        call.enqueue(new Callback<OrdersResponse>() {
            @Override
            public void onResponse(Call<OrdersResponse> call, Response<OrdersResponse> jsonResultResponse) {


                if (parseContent.checkResponse(jsonResultResponse)) {
                    // Cleared before the success check, so an unsuccessful reply leaves the
                    // current list empty and its container hidden.
                    currentOrders.clear();
                    if (jsonResultResponse.body().isSuccess()) {

                        currentOrders.addAll(jsonResultResponse.body().getOrderList());

                        // Orders created later come first, because the comparator parses the
                        // arguments in reversed order.
                        Collections.sort(currentOrders, (Order first, Order second) -> {
                            return compareDates(first.getCreatedAt(), second.getCreatedAt());
                        });
                    }
                    showCurrentOrders(currentOrders);
                    updateEmptyState();
                }
            }

            @Override
            public void onFailure(Call<OrdersResponse> call, Throwable t) {
                AppLog.logThrowable("CURRENT_ORDER_FRAGMENT", t);
                AppUtils.dismissProgress();

            }
        });
    }

    /**
     * History rows pass a null order with their id, and current rows pass the full order with an
     * empty id; isShowHistory carries which of the two cases applies.
     */
    private void openOrderDetail(Order order, String orderId, boolean isShowHistory) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("isShowHistory", isShowHistory);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private int compareHistory(OrderHistory first, OrderHistory second) {
        return compareDates(first.getCreatedAt(), second.getCreatedAt());
    }

    /**
     * Sorts the history newest first, then either refreshes the existing adapter or, on the first
     * call, sets up the layout manager and an adapter bound to orderHistory.
     */
    private void refreshOrderHistory() {

        Collections.sort(orderHistory, (OrderHistory first, OrderHistory second) -> {
            return compareHistory(first, second);
        });
        if (orderHistoryAdapter != null) {
            orderHistoryAdapter.notifyDataSetChanged();
        } else {

            orderHistoryView.setLayoutManager(new LinearLayoutManager(this));
            OnItemClickListener listener = position -> {
                onHistoryItemClick(position);
            };
            orderHistoryAdapter = new OrderHistoryAdapter(this, orderHistory, listener);
            orderHistoryView.setAdapter(orderHistoryAdapter);
        }

    }

    /**
     * The adapter is built once around the list passed on the first call, and later calls only
     * notify it. Callers must therefore keep passing the same list instance, as loadCurrentOrders
     * does with currentOrders.
     */
    private void showCurrentOrders(ArrayList<Order> orderList) {


        if (currentOrdersAdapter != null) {
            currentOrdersAdapter.notifyDataSetChanged();
        } else {
            // The click lambda captures that list, so a tap's position indexes the same data the
            // adapter shows.
            currentOrdersAdapter = new CurrentOrdersAdapter(this, orderList,
                    (position) -> onCurrentOrderClick(orderList, position));
            currentOrdersView.setLayoutManager(new LinearLayoutManager(this));
            currentOrdersView.setAdapter(currentOrdersAdapter);
        }

    }

    /**
     * Both list containers start hidden, with the empty view showing, until the first responses
     * arrive.
     */
    protected void findViews() {
        currentOrdersView = findViewById(R.id.rcvCurrentOrder);
        orderHistoryView = findViewById(R.id.rcvOrderHistory);
        filterIcon = findViewById(R.id.ivFilter);
        currentOrdersContainer = findViewById(R.id.llCurrentOrder);
        orderHistoryContainer = findViewById(R.id.llHistory);
        emptyStateView = findViewById(R.id.ivEmpty);
        currentOrdersContainer.setVisibility(View.GONE);
        orderHistoryContainer.setVisibility(View.GONE);
        emptyStateView.setVisibility(View.VISIBLE);
    }

    /**
     * The from and to listeners route picker results into onFromDateSet and onToDateSet.
     */
    protected void setupViews() {
        filterIcon.setOnClickListener(this);
        filterCalendar = Calendar.getInstance();
        selectedDay = filterCalendar.get(Calendar.DAY_OF_MONTH);
        selectedMonth = filterCalendar.get(Calendar.MONTH);
        selectedYear = filterCalendar.get(Calendar.YEAR);
        fromDateListener = (view, year, monthOfYear, dayOfMonth) ->
                onFromDateSet(view, year, monthOfYear, dayOfMonth);
        toDateListener = (view, year, monthOfYear, dayOfMonth) ->
                onToDateSet(view, year, monthOfYear, dayOfMonth);
    }

    /**
     * Each container is visible only when its list has rows, and the empty view shows only when
     * both are empty. For example, 0 current and 3 history rows shows only the history container.
     */
    public void updateEmptyState() {
        orderHistoryContainer.setVisibility(orderHistory.isEmpty() ? View.GONE : View.VISIBLE);
        currentOrdersContainer.setVisibility(currentOrders.isEmpty() ? View.GONE : View.VISIBLE);
        emptyStateView.setVisibility(orderHistory.isEmpty() && currentOrders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    /**
     * Refresh callback from the base class; it reloads current orders only, not history.
     */
    @Override
    public void loadOrders() {
        loadCurrentOrders();
    }
    @Override
    public void onBackPressed() {
        // When the screen was opened after completing an order, back goes to the home screen
        // instead of popping this activity.
        boolean isFromCompleteOrder = getIntent().getBooleanExtra("is_from_complete_order", false);
        if (isFromCompleteOrder) {
            goToHomeActivity();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }


    private void onHistoryItemClick(int position){
        openOrderDetail(null, orderHistory.get(position).getId(), true);
    }

    private void onCurrentOrderClick(ArrayList<Order> orderList, int position){
        openOrderDetail(orderList.get(position), "", false);
    }

    private void onFromDateClick(View view) {
        showFromDatePicker();
    }

    private void onToDateClick(View view) {
        showToDatePicker();
    }

    private void onResetClick(View view) {
        resetDateFilter();
        loadOrderHistory("", "");
    }

    private void onApplyClick(View view) {
        // Both ends must be picked; the pickers already keep the from day at or before the to day.
        if (fromDateMillis > 0 && toDateMillis > 0) {
            // The range is formatted with the plain date format, then the selection is cleared so
            // the next filter starts empty.
            loadOrderHistory(parseContent.dateFormat.format(new Date(fromDateMillis)),
                parseContent.dateFormat.format(new Date(toDateMillis)));
            resetDateFilter();
            filterDialog.dismiss();
        } else {
            AppUtils.showToast(getResources().getString(R.string.msg_plz_select_valid_date),
                    OrdersActivity.this);
        }
    }

    private void onCancelClick(View view) {
        filterDialog.dismiss();
    }

    private void onFromDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // clear() zeroes the hour, minute, second and millisecond fields, so the stored millis are
        // midnight at the start of the picked day in the device time zone. monthOfYear is
        // zero-based, as Calendar expects.
        filterCalendar.clear();
        filterCalendar.set(year, monthOfYear, dayOfMonth);
        fromDateMillis = filterCalendar.getTimeInMillis();
        fromDateSelected = true;
        fromDateView.setText(parseContent.shortDateFormat.format(filterCalendar.getTime()));
    }



    /**
     * Mirrors onFromDateSet for the end of the range, so the end is also stored as midnight at the
     * start of that day.
     */
    private void onToDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        filterCalendar.clear();
        filterCalendar.set(year, monthOfYear, dayOfMonth);
        toDateMillis = filterCalendar.getTimeInMillis();
        toDateSelected = true;
        toDateView.setText(parseContent.shortDateFormat.format(filterCalendar.getTime()));
    }

    /**
     * Builds a fresh picker on each tap, opened on the captured day.
     */
    private void showFromDatePicker() {
        DatePickerDialog fromDatePickerDialog =
                new DatePickerDialog(this, fromDateListener, selectedYear, selectedMonth, selectedDay);
        fromDatePickerDialog.setTitle(getResources().getString(R.string.text_select_from_date));
        fromDatePickerDialog.getDatePicker();
        if (toDateSelected) {
            // The to date caps the from-picker here.
            fromDatePickerDialog.getDatePicker().setMaxDate(toDateMillis);
        }else{
            // Without a to day, the latest from day that can be chosen is now.
            fromDatePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        }
        fromDatePickerDialog.show();
    }

    private void showFilterDialog() {
        // Keeps a second sheet from stacking over one already showing; otherwise a new sheet is
        // built each time, with fresh labels from the layout.
        if (filterDialog != null && filterDialog.isShowing()) {
            return;
        }
        filterDialog = new BottomSheetDialog(this);
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(R.layout.dialog_history_filter);
        fromDateView = filterDialog.findViewById(R.id.tvFromDate);
        toDateView = filterDialog.findViewById(R.id.tvToDate);
        fromDateView.setOnClickListener(this::onFromDateClick);
        toDateView.setOnClickListener(this::onToDateClick);
        filterDialog.findViewById(R.id.tvHistoryReset).setOnClickListener(this::onResetClick);
        filterDialog.findViewById(R.id.tvHistoryApply).setOnClickListener(this::onApplyClick);
        filterDialog.findViewById(R.id.btnNegative).setOnClickListener(this::onCancelClick);
        // Widens the sheet window to the full screen width.
        filterDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        filterDialog.show();
    }

    private void showToDatePicker() {
        DatePickerDialog endDatePickerDialog =
                new DatePickerDialog(this, toDateListener, selectedYear, selectedMonth, selectedDay);
        endDatePickerDialog.setTitle(getResources().getString(R.string.text_select_to_date));
        // The latest end day is always now, and once a from day is picked, the earliest end day is
        // that day, so the to day can never come before the from day.
        if (fromDateSelected) {
            endDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            endDatePickerDialog.getDatePicker().setMinDate(fromDateMillis);
        } else {
            endDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        endDatePickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId()== R.id.ivFilter) {
            showFilterDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        initToolBar();
        setTitleOnToolBar(getResources().getString(R.string.text_orders));
        findViews();
        setupViews();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered on pause, so this screen is registered as the refresh listener only while
        // resumed.
        setOnRefreshListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads both lists, so returning from the detail screen shows fresh data,
        // and history is reloaded with an empty range.
        setOnRefreshListener(this);
        loadCurrentOrders();
        loadOrderHistory("", "");
    }

    /**
     * Row tap callback given to the history adapter, carrying the tapped position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
