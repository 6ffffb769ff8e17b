/*
 * Binds order history rows that show the creation time, a coloured status label, the order number
 * and the store name, and reports row taps to the listener as an adapter position. The creation
 * time is parsed as UTC and reformatted with the shared ParseContent formats. The status text
 * comes from getStatusText and the status colour from AppUtils.getColorResource.
 */
package app.ui;

import app.core.AppLog;
import app.core.AppUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.OrdersActivity;
import com.veldedor.models.datamodels.OrderHistory;
import com.veldedor.parser.ParseContent;
import com.iqdelivery.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class OrderHistoryAdapter extends RecyclerView.Adapter {


    private final OrdersActivity.OnItemClickListener listener;
    /**
     * Singleton whose date formats are used both to parse and to print the order time.
     */
    private final ParseContent parser = ParseContent.getInstance();
    private final ArrayList orders;
    private final Context context;

    public OrderHistoryAdapter(Context context, ArrayList orders, OrdersActivity.OnItemClickListener listener) {
        this.orders = orders;
        this.context = context;
        this.listener = listener;
    }

    // maps an order status code to its label
    private String getStatusText(int orderStatus) {
        // Codes not listed here fall through to the generic unknown text rather than failing.
        switch (orderStatus) {
            case 25:
                return context.getResources().getString(R.string.msg_delivery_man_complete_delivery);
            case 101:
                return context.getResources().getString(R.string.text_cancel_order);
            case 112:
                return context.getResources().getString(R.string.text_canceled_by_deliveryman);
            case 104:
                return context.getResources().getString(R.string.text_canceled_by_store);
            case 103:
                return context.getResources().getString(R.string.msg_store_rejected);
            default:
                return context.getResources().getString(R.string.text_unknown);


        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // If createdAt fails to parse, the error is only logged and the time is left empty; the
        // rest of the row is still set.
        final OrderHistory orderHistory = (OrderHistory) orders.get(position);
        final OrderHistoryViewHolder historyViewHolder = (OrderHistoryViewHolder) holder;
        try {
            final Date date = parser.utcDateTimeFormat.parse(orderHistory.getCreatedAt());
            // The day of month is printed and parsed back to an int so AppUtils.getOrdinalSuffix
            // can format it. That result is followed by a space and the month-year text, and the
            // next step adds a comma and the 12-hour time.
            final String dateTime =
                    AppUtils.getOrdinalSuffix(Integer.parseInt(parser.dayFormat.format(date))) + " " + parser.monthYearFormat
                            .format(date);

            historyViewHolder.timeLabel.setText(String.format("%s, %s", dateTime, parser.time12Format.format(date)));
        } catch (ParseException e) {
            historyViewHolder.timeLabel.setText("");
            AppLog.logException(OrderHistoryAdapter.class.getName(), e);
        }
        // The colour comes from AppUtils.getColorResource, given the "color_status" prefix and the
        // numeric status code.
        historyViewHolder.statusLabel.setTextColor(
                AppUtils.getColorResource(context, "color_status", orderHistory.getOrderStatus(), false));
        historyViewHolder.statusLabel.setText(getStatusText(orderHistory.getOrderStatus()));
        // Shown as the localized label followed by " #" and the unique id.
        String number = context.getResources().getString(R.string.text_order_number) + " #" + orderHistory.getUniqueId();
        historyViewHolder.numberLabel.setText(number);
        // The last row hides its divider and every other row shows one. Both cases are set because
        // holders are recycled.
        if (getItemCount() - 1 == position) {
            historyViewHolder.divider.setVisibility(View.GONE);
        } else {
            historyViewHolder.divider.setVisibility(View.VISIBLE);
        }
        historyViewHolder.storeNameLabel.setText(orderHistory.getStoreDetail().getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_hsitory,
                        parent, false);
        return new OrderHistoryViewHolder(view);

    }

    /**
     * Keeps the row's four labels and its divider from a single lookup per inflated view.
     */
    protected class OrderHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView timeLabel, statusLabel, numberLabel, storeNameLabel;
        View divider;

        public OrderHistoryViewHolder(View itemView) {
            super(itemView);
            timeLabel = itemView.findViewById(R.id.tvHistoryOrderTime);
            statusLabel = itemView.findViewById(R.id.tvHistoryOrderStatus);
            numberLabel = itemView.findViewById(R.id.tvHistoryOrderNumber);
            divider = itemView.findViewById(R.id.divHistory);
            storeNameLabel = itemView.findViewById(R.id.tvStoreName);
            itemView.setOnClickListener(view -> OrderHistoryViewHolder.this.onItemClicked(view));
        }

        /**
         * Passes the holder's current adapter position rather than the order, so the receiver has
         * to resolve it against the same list.
         */
        private void onItemClicked(View view) {
            listener.onItemClick(getAdapterPosition());
        }
    }
}
