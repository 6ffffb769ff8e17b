/*
 * Shows a list of delivery addresses as rows with an address, an optional title and a divider, and
 * passes taps to two abstract callbacks that a subclass supplies. The list is set with
 * setAddresses and read by every bind and click, so getItemCount returns 0 until it is set. Each
 * holder hides or shows its delete button once, from the hideDelete flag given to the constructor.
 * A tap on the button or on the row looks up the address at the holder's current adapter position.
 */
package app.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqdelivery.R;

import java.util.List;

import app.address.DeliveryAddress;

public abstract class FavouriteAddressAdapter extends RecyclerView.Adapter {
    /**
     * Read in each holder's constructor, so it applies to every row for the adapter's lifetime.
     */
    private final boolean hideDelete;
    private List<DeliveryAddress> addresses;

    public FavouriteAddressAdapter(boolean hideDelete) {
        this.hideDelete = hideDelete;
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.size();
    }

    public void bindAddress(AddressViewHolder holder, int position) {
        final DeliveryAddress deliveryAddress = addresses.get(position);
        holder.addressLabel.setText(deliveryAddress.getAddress());
        holder.titleLabel.setText(deliveryAddress.getTitle());
        // An empty or null title collapses the title line with GONE rather than leaving a blank
        // gap.
        holder.titleLabel.setVisibility(TextUtils.isEmpty(deliveryAddress.getTitle()) ? View.GONE : View.VISIBLE);
        // Dividers appear only between rows: with 3 addresses, positions 0 and 1 get one and
        // position 2 does not.
        holder.divider.setVisibility(getItemCount() - 1 != position ? View.VISIBLE : View.GONE);
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favourite_address, parent, false));
    }

    public abstract void onDeleteAddress(DeliveryAddress address);

    /**
     * List.remove(Object) matches by equals and changes the held list in place, then every row
     * rebinds. Nothing happens before setAddresses has been called.
     */
    public void removeAddress(DeliveryAddress address) {
        if (addresses != null) {
            addresses.remove(address);
            notifyDataSetChanged();
        }
    }

    public abstract void onAddressSelected(DeliveryAddress address);

    public void setAddresses(List<DeliveryAddress> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAddress((AddressViewHolder) holder, position);
    }


    protected class AddressViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleLabel, addressLabel;
        private final View divider;

        public AddressViewHolder(View itemView) {
            super(itemView);
            this.titleLabel = itemView.findViewById(R.id.tvAddressTitle);
            this.addressLabel = itemView.findViewById(R.id.tvAddress);
            ImageView deleteImageView = itemView.findViewById(R.id.btnDeleteAddress);
            deleteImageView.setOnClickListener(view -> AddressViewHolder.this.onDeleteClicked(view));
            this.divider = itemView.findViewById(R.id.div);
            itemView.setOnClickListener(view -> AddressViewHolder.this.onItemClicked(view));
            if (hideDelete) {
                deleteImageView.setVisibility(View.GONE);
                deleteImageView.setClickable(false);
            } else {
                deleteImageView.setVisibility(View.VISIBLE);
                deleteImageView.setClickable(true);
            }
        }

        private void onDeleteClicked(View view) {
            onDeleteAddress(addresses.get(getAdapterPosition()));
        }

        private void onItemClicked(View view) {
            onAddressSelected(addresses.get(getAdapterPosition()));
        }
    }
}
