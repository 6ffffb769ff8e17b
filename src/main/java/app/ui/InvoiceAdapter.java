/*
 * Shows an invoice's lines in item_invoice rows, from a list the caller owns. The subtitle view is
 * shown or hidden on every bind, because rows are reused between lines with and without one.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.models.datamodels.Invoice;
import com.iqdelivery.R;

import java.util.ArrayList;

/** The lines of an invoice: title, subtitle (when there is one) and price. */
public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder> {

    /**
     * Kept by reference; the adapter only reads it.
     */
    private final ArrayList<Invoice> invoices;

    public InvoiceAdapter(ArrayList<Invoice> invoices) {
        this.invoices = invoices;
    }

    @Override
    public int getItemCount() {
        return invoices.size();
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InvoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice, parent, false));
    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder holder, int position) {
        Invoice invoice = invoices.get(position);
        holder.titleLabel.setText(invoice.getTitle());
        holder.subTitleLabel.setText(invoice.getSubTitle());
        // getSubTitle must not be null, since isEmpty is called on it; an empty subtitle is hidden
        // so no blank gap is left.
        holder.subTitleLabel.setVisibility(invoice.getSubTitle().isEmpty() ? View.GONE : View.VISIBLE);
        holder.priceLabel.setText(invoice.getPrice());
    }

    /**
     * Static, as the holder needs nothing from the adapter.
     */
    protected static class InvoiceViewHolder extends RecyclerView.ViewHolder {
        final TextView titleLabel, subTitleLabel, priceLabel;

        InvoiceViewHolder(View itemView) {
            super(itemView);
            titleLabel = itemView.findViewById(R.id.tvInvoiceTitle);
            subTitleLabel = itemView.findViewById(R.id.tvInvoiceSubTitle);
            priceLabel = itemView.findViewById(R.id.tvInvoicePrice);
        }
    }
}
