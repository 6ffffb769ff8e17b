/*
 * Binds each Order to a row of item_current_order. The times use the shared ParseContent formats:
 * the stored creation time is parsed as UTC and shown as a short date and a 12-hour time. A row
 * click reports the holder's current adapter position to the OrdersActivity listener, which looks
 * the order up itself.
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
import com.veldedor.models.datamodels.Order;
import com.veldedor.parser.ParseContent;
import com.iqdelivery.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/** The current orders in OrdersActivity: number, status and time of each; a click hands its position to the listener. */
public class CurrentOrdersAdapter extends RecyclerView.Adapter<CurrentOrdersAdapter.OrderViewHolder> {

    private final Context context;
    /**
     * Kept by reference, so changes the caller makes to the list show after it notifies the
     * adapter.
     */
    private final ArrayList<Order> orders;
    private final OrdersActivity.OnItemClickListener listener;
    private final ParseContent parser = ParseContent.getInstance();

    public CurrentOrdersAdapter(Context context, ArrayList<Order> orders, OrdersActivity.OnItemClickListener listener) {
        this.context = context;
        this.orders = orders;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_order, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        Order order = orders.get(position);
        // The order's label followed by " #" and its unique id.
        holder.numberLabel.setText(context.getString(R.string.text_order_number) + " #" + order.getUniqueId());
        holder.statusLabel.setText(AppUtils.getOrderStatusText(context, order.getOrderStatus()));
        try {
            // An unparsable createdAt is logged and leaves the time label with whatever the reused
            // row showed last.
            Date date = parser.utcDateTimeFormat.parse(order.getCreatedAt());
            holder.timeLabel.setText(String.format("%s, %s", parser.shortDateFormat.format(date), parser.time12Format.format(date)));
        } catch (ParseException e) {
            AppLog.logException(CurrentOrdersAdapter.class.getName(), e);
        }
    }

    protected class OrderViewHolder extends RecyclerView.ViewHolder {
        final TextView numberLabel, statusLabel, timeLabel;

        OrderViewHolder(View itemView) {
            super(itemView);
            numberLabel = itemView.findViewById(R.id.tvOrderNumber);
            statusLabel = itemView.findViewById(R.id.tvOrderStatus);
            timeLabel = itemView.findViewById(R.id.tvOrderTime);
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the click lands during
            // a layout change, and the listener receives that value as is.
            itemView.setOnClickListener(view -> listener.onItemClick(getAdapterPosition()));
        }
    }
}
