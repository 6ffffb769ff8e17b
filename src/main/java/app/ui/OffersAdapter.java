/*
 * Shows promo offers as equally sized cards in a RecyclerView, sized so that about three and a
 * half cards fit across the screen width. The constructor works out the card size once.
 * onBindViewHolder casts the holder and hands it to bindOffer, which applies that size and loads
 * the offer image. A tap on a card is passed from the holder to the abstract onOfferClick with the
 * adapter position, so each subclass decides what a tap does.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.CameraFileManager;
import app.core.GlideHelper;

import com.veldedor.models.datamodels.PromoCodes;
import com.iqdelivery.R;

import java.util.List;

public abstract class OffersAdapter extends RecyclerView.Adapter {

    /**
     * Raw list; bindOffer casts each element to PromoCodes, so any other element type throws
     * ClassCastException on bind.
     */
    private final List offers;
    private final Context context;
    private final int itemHeight;
    private final CameraFileManager imageLoader;
    private int itemWidth;


    public OffersAdapter(final Context context,
                         final List offers) {
        this.imageLoader = new CameraFileManager(context);
        this.context = context;
        int pad = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Three paddings are taken off the width and the rest is split by 3.5, all in floating
        // point. For example, a width of 1080 and a pad of 16 give (1080 - 48) / 3.5 = 294.86, so
        // the width is 294 and the height is 294 / 1.25 = 235.2, which becomes 235.
        itemWidth = (int) ((width - (pad * 3)) / 3.5);
        itemHeight = (int) (itemWidth / 1.25);
        this.offers = offers;
    }


    public void bindOffer(final OfferViewHolder holder, final int position) {
        PromoCodes offer = (PromoCodes) this.offers.get(position);

        // The size is set on every bind because holders are recycled, so every card keeps the size
        // computed in the constructor.
        holder.offerCard.getLayoutParams().height = itemHeight;
        holder.offerCard.getLayoutParams().width = itemWidth;
        holder.offerImage.getLayoutParams().height = itemHeight;
        holder.offerImage.getLayoutParams().width = itemWidth;

        GlideHelper.with(this.context)
                .load(imageLoader.getImageUrl(offer.getImageUrl(), holder.offerImage))
                .dontAnimate()
                .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_person_black_131dp, null))
                .error(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_person_black_131dp, null))
                .into(holder.offerImage);
        holder.offerImage.setTag(R.drawable.ic_person_black_131dp, true);

    }

    @Override
    public OffersAdapter.OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_delivery_offers, parent, false);
        return new OfferViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so bindOffer is never called for it.
        return this.offers == null ? 0 : this.offers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindOffer((OfferViewHolder) holder, position);
    }


    protected class OfferViewHolder extends RecyclerView.ViewHolder {

        ImageView offerImage;
        CardView offerCard;


        public OfferViewHolder(final View itemView) {
            super(itemView);
            offerImage = itemView.findViewById(R.id.ivDeliveryOffers);
            offerCard = itemView.findViewById(R.id.llCardDeliveriesOffers);
            itemView.setOnClickListener(view -> this.onItemClick(view));
        }

        private void onItemClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the item left the
            // adapter before layout, and that value is passed on unchanged.
            onOfferClick(this.getAdapterPosition());
        }

    }

    /**
     * Gets an index into the offers list given to the constructor.
     */
    public abstract void onOfferClick(int position);
}
