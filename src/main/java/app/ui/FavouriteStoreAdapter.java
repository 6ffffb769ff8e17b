/*
 * Lays out favourite stores as fixed-size cards, each with an image, name, tags, pricing, rating,
 * delivery time and a closed or busy overlay. The card size is worked out once in the constructor
 * from the screen width and applied on every bind. The remove icon takes a store out of the shared
 * list and records its id in removedStoreIds, which the activity can read with getRemovedStoreIds
 * and reset with clearRemoved. A tap elsewhere on the card passes the store to the activity's
 * openStore.
 */
package app.ui;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppPreferences;
import app.core.AppUtils;
import app.core.CameraFileManager;
import app.core.GlideHelper;

import com.veldedor.FavouriteStoreActivity;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.Store;
import com.iqdelivery.R;

import java.util.ArrayList;
import java.util.List;

public class FavouriteStoreAdapter extends RecyclerView.Adapter {
    private final FavouriteStoreActivity activity;
    /**
     * Ids of stores removed through a card's remove icon, in tap order; kept until clearRemoved is
     * called.
     */
    private final ArrayList removedStoreIds = new ArrayList();
    private final CameraFileManager imageLoader;
    private final int cardHeight;
    /**
     * The same list object the caller passed in, so removals here change it in place.
     */
    private final List stores;
    private int cardWidth;

    public FavouriteStoreAdapter(FavouriteStoreActivity activity, List<Store> stores) {
        this.stores = stores;
        this.activity = activity;
        imageLoader = new CameraFileManager(activity);
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        cardWidth = displayMetrics.widthPixels;

        // Two cards fit per row after four horizontal margins are taken off the screen width. With
        // a 1080 px screen and a 40 px margin, (1080 - 160) / 2 = 460 px wide, and 460 / 1.25 =
        // 368 px tall, truncated to int.
        cardWidth = (cardWidth - (margin * 4)) / 2;
        cardHeight = (int) ((cardWidth) / 1.25);
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    public void clearRemoved() {
        removedStoreIds.clear();
    }

    public List getRemovedStoreIds() {
        return removedStoreIds;
    }

    public void bindStore(FavouriteStoreViewHolder holder, int position) {
        final Store store = (Store) stores.get(position);
        // The image and the card both get the same size, so every card matches the grid computed
        // in the constructor.
        holder.storeImage.getLayoutParams().height = cardHeight;
        holder.storeImage.getLayoutParams().width = cardWidth;
        holder.storeCard.getLayoutParams().height = cardHeight;
        holder.storeCard.getLayoutParams().width = cardWidth;


        // Each store bound in this list is marked as a favourite on its model.
        store.setFavourite(true);

        // The image and its shadow background are set only for a logged-in user; the same drawable
        // serves as both the placeholder and the error image.
        if (AppPreferences.getInstance(activity).isLoggedIn()) {
            GlideHelper.with(activity).load(imageLoader.getImageUrl(store.getImageUrl(), holder.storeImage)).dontAnimate().placeholder(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_person_black_131dp, null)).error(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_person_black_131dp, null)).into(holder.storeImage);

            holder.storeImage.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.shadow_store_list, null));
        }


        holder.nameLabel.setText(store.getName());
        holder.tagsLabel.setText(store.getTags());

        holder.pricingLabel.setText(store.getPriceRattingTag());
        // A range is shown only when the maximum exceeds the minimum: 20 and 35 give "20 - 35"
        // plus the minutes unit, while 30 and 30 give "30" plus the unit.
        if (store.getDeliveryTimeMax() > store.getDeliveryTime()) {
            holder.approxTimeLabel.setText(
                    store.getDeliveryTime() + " - " + store.getDeliveryTimeMax() + " " + activity
                            .getResources().getString(R.string.unit_mins));
        } else {
            holder.approxTimeLabel.setText(
                    store.getDeliveryTime() + " " + activity.getResources().getString(R.string.unit_mins));
        }
        holder.ratingsLabel.setText(String.valueOf(store.getRate()));

        // Closed takes precedence over busy. Busy shows the overlay and its tag but hides the
        // reopen time, and a store that is open and not busy hides the whole overlay.
        if (store.isStoreClosed()) {
            holder.closedLayout.setVisibility(View.VISIBLE);
            holder.tagLabel.setText(activity.getResources().getText(R.string.text_store_closed));
            holder.reopenLabel.setVisibility(View.VISIBLE);
            holder.reopenLabel.setText(store.getReOpenTime());
        } else if (store.isBusy()) {

            holder.closedLayout.setVisibility(View.VISIBLE);
            holder.tagLabel.setText(activity.getResources().getText(R.string.text_store_busy));
            holder.reopenLabel.setVisibility(View.GONE);
        } else {
            holder.closedLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public FavouriteStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favourite_store, parent, false);
        return new FavouriteStoreViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStore((FavouriteStoreViewHolder) holder, position);
    }

    /**
     * Holds the card's views, looked up once per inflated item, and wires both click listeners in
     * its constructor.
     */
    protected class FavouriteStoreViewHolder extends RecyclerView.ViewHolder {

        ImageView storeImage, removeIcon;
        CustomFontTextViewTitle nameLabel;
        CustomFontTextView pricingLabel, ratingsLabel, tagsLabel, reopenLabel, approxTimeLabel, tagLabel;
        LinearLayout closedLayout;
        CardView storeCard;


        public FavouriteStoreViewHolder(View itemView) {

            super(itemView);
            removeIcon = itemView.findViewById(R.id.ivRemoveStore);
            // The cross icon drawable is built once per holder through
            // AppUtils.createIconDrawable.
            removeIcon.setImageDrawable(AppUtils.createIconDrawable(activity, R.drawable.ic_cross_small));
            removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is recorded before removing, because after the remove the same
                    // position holds the next store. The position is unknown until the layout
                    // after the full refresh, so such a tap is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    removedStoreIds.add(((Store) stores.get(getAdapterPosition())).getId());
                    stores.remove(getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped while the holder has no adapter position, such as before
                    // the layout that follows a refresh.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    activity.openStore((Store) stores.get(getAdapterPosition()));
                }
            });

            closedLayout = itemView.findViewById(R.id.llStoreClosed);
            storeImage = itemView.findViewById(R.id.ivStoreImage);
            nameLabel = itemView.findViewById(R.id.tvStoreName);
            pricingLabel = itemView.findViewById(R.id.tvStorePricing);
            ratingsLabel = itemView.findViewById(R.id.tvStoreRatings);
            tagsLabel = itemView.findViewById(R.id.tvStoreTags);
            reopenLabel = itemView.findViewById(R.id.tvStoreReOpenTime);
            approxTimeLabel = itemView.findViewById(R.id.tvStoreApproxTime);
            tagLabel = itemView.findViewById(R.id.tvTag);
            storeCard = itemView.findViewById(R.id.storeCard);

        }
    }
}
