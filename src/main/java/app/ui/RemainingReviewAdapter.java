/*
 * Lists the orders that still await a store review. Each row has a rating bar, a text input and
 * the end icon of a TextInputLayout, which acts as the submit control. bind shows the order number
 * and wires the end icon. A tap submits through the abstract onSubmitRating only if a rating above
 * zero is set; otherwise it shows a toast. The host sheet supplies the resources and context for
 * the text and the toast.
 */
package app.ui;

import app.core.AppUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.StoreReviewSheet;

import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.RemainingReview;
import com.google.android.material.textfield.TextInputLayout;
import com.iqdelivery.R;

import java.util.List;
import java.util.Locale;

public abstract class RemainingReviewAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose elements are cast to RemainingReview in bind.
     */
    private final List remainingReviews;
    private final StoreReviewSheet host;

    public RemainingReviewAdapter(List remainingReviews,
                                  StoreReviewSheet host) {
        this.remainingReviews = remainingReviews;
        this.host = host;

    }


    public void bind(RemainingReviewViewHolder holder, final int position) {
        // For example, a label of "Order" and an id of 1042 give "Order #1042". The %d conversion
        // needs getOrderUniqueId to return an integer type, or formatting throws
        // IllegalFormatConversionException.
        holder.orderIdText.setText(String.format(Locale.getDefault(), "%s #%d", host.getResources().getString(R.string.text_order_number), ((RemainingReview) remainingReviews.get(position)).getOrderUniqueId()));
        // The position is captured at bind time. ReviewAdapter calls notifyDataSetChanged after a
        // removal, so the rows are rebound with fresh positions.
        holder.reviewLayout.setEndIconOnClickListener(view -> this.onSubmitClick(holder, position, view));
    }


    private void onSubmitClick(final RemainingReviewViewHolder holder,
                               final int position, final View view) {
        // A rating of 0 means the bar was not touched, so the toast is shown and nothing is
        // submitted.
        if (holder.ratingBar.getRating() > 0) {
            // The review text is read at tap time, so it can be empty.
            this.onSubmitRating(position, holder.ratingBar.getRating(), holder.reviewInput.getText().toString());
        } else {
            AppUtils.showToast(this.host.getContext().getResources().getString(R.string.msg_plz_give_rating), this.host.getContext());

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((RemainingReviewViewHolder) holder, position);
    }

    @Override
    public RemainingReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_review_1, parent, false);
        return new RemainingReviewViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.remainingReviews.size();
    }

    /**
     * Static, so it holds no adapter reference. The adapter reads its package-private fields
     * directly.
     */
    protected static class RemainingReviewViewHolder extends RecyclerView.ViewHolder {

        RatingBar ratingBar;
        CustomFontTextView orderIdText;
        CustomFontEditTextView reviewInput;
        TextInputLayout reviewLayout;


        public RemainingReviewViewHolder(View view) {
            super(view);
            ratingBar = view.findViewById(R.id.ratingBarReview);
            orderIdText = view.findViewById(R.id.tvOrderId);
            reviewLayout = view.findViewById(R.id.tilReview);
            reviewInput = view.findViewById(R.id.etReview);
        }
    }

    public abstract void onSubmitRating(int position, float rating, String review);
}
