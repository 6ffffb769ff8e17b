/*
 * Shows stores as cards with an image, name, tags, price tag, delivery time, rating and a closed
 * or busy overlay, plus a favourite toggle for signed-in users. The constructor works out the card
 * size once from the screen width. Searches go through StoreFilter, which matches the query
 * against each store's product item names, its famous product tags or its name, depending on
 * filterType. The match list is then published as items. Row taps are routed, by the view that was
 * tapped, to the abstract onItemClick or onFavouriteClick that a subclass implements.
 */
package app.ui;

import app.core.AppPreferences;
import app.core.AppUtils;
import app.core.CameraFileManager;
import app.core.GlideHelper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.Store;
import com.veldedor.models.singleton.CurrentBooking;
import com.iqdelivery.R;

import java.util.ArrayList;
import java.util.List;

public abstract class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private final Context context;
    /**
     * The list the rows show, indexed by adapter position; setItems and every published filter
     * result replace it.
     */
    private ArrayList items;
    /**
     * A new list is made on every non-empty filter pass and handed out as the result, so the pass
     * never changes the list the rows show. After publishing, items is this same list.
     */
    private ArrayList filteredItems;
    private StoreFilter filter;
    /**
     * Compared with the text_item and text_tag strings; any other value, including null, makes the
     * filter search store names.
     */
    private String filterType;
    private int itemWidth;
    private final int itemHeight;

    public StoreAdapter(Context context, ArrayList items, List categories) {
        this.context = context;
        this.items = items;
        this.filteredItems = new ArrayList<Store>();

        this.imageLoader = new CameraFileManager(context);
        int horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding);

        // Width is the screen less four paddings; height is width / 1.25, truncated, then halved
        // with integer division. For example, 1080 px with 32 px padding gives 952 wide and (int)
        // 761.6 / 2 = 380 high.
        this.itemWidth = context.getResources().getDisplayMetrics().widthPixels - (horizontalPadding * 4);
        this.itemHeight = (int) (itemWidth / 1.25)/2;



    }

    @Override
    public Filter getFilter() {
        // Built lazily from the items present at the first call; setItems replaces it so it copies
        // the new list.
        if (filter == null) {
            filter = new StoreFilter(items);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }


    public String getFilterType() {
        return filterType;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public abstract void onItemClick(View view, int position);

    private final CameraFileManager imageLoader;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The store is read from the current items list, so after a filter pass positions refer to
        // the filtered list.
        Store store = (Store) items.get(position);


        ((StoreViewHolder) holder).image.getLayoutParams().height = this.itemHeight;
        ((StoreViewHolder) holder).image.getLayoutParams().width = this.itemWidth;


        ((StoreViewHolder) holder).card.getLayoutParams().height = this.itemHeight;
        ((StoreViewHolder) holder).card.getLayoutParams().width = this.itemWidth;

        // Image loading happens only when the store-image preference is on, and a thumbnail of the
        // same path is requested alongside.
        if (AppPreferences.getInstance(context).isLoadStoreImage()) {
            GlideHelper.with(context).load(imageLoader.getImageUrl(store.getImageUrl(), ((StoreViewHolder) holder).image))
                    .thumbnail(imageLoader.getThumbnailUrl(((StoreViewHolder) holder).image, store.getImageUrl()))
                    .dontAnimate()
                    .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_person_black_131dp, null))
                    .error(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_person_black_131dp, null))
                    .into(((StoreViewHolder) holder).image);

        }

        ((StoreViewHolder) holder).nameText.setText(store.getName());
        ((StoreViewHolder) holder).tagsText.setText(store.getTags());
        ((StoreViewHolder) holder).pricingText.setText(store.getPriceRattingTag());

        // A range is shown only when the maximum exceeds the minimum: 20 and 35 give "| 20 - 35
        // <unit> |", otherwise the text is just "20 <unit>" without the bars.
        if (store.getDeliveryTimeMax() > store.getDeliveryTime()) {
            ((StoreViewHolder) holder).approxTimeText.setText(String.format("%s %s - %s %s %s",
                    "|", store.getDeliveryTime(), store.getDeliveryTimeMax(), context.getResources().getString(R.string.unit_mins), "|"));
        } else {
            ((StoreViewHolder) holder).approxTimeText.setText(String.format("%s %s", store.getDeliveryTime(), context.getResources().getString(R.string.unit_mins)));
        }
        ((StoreViewHolder) holder).ratingsText.setText(String.valueOf(store.getRate()));


        // Closed takes precedence over busy. A closed store shows the closed text and its reopen
        // time, and a busy one shows the busy text with the reopen time hidden. Any other store
        // hides the overlay.
        if (store.isStoreClosed()) {
            ((StoreViewHolder) holder).closedLayout.setVisibility(View.VISIBLE);
            ((StoreViewHolder) holder).tagText.setText(context.getResources().getText(R.string.text_store_closed));
            ((StoreViewHolder) holder).reOpenTimeText.setVisibility(View.VISIBLE);
            ((StoreViewHolder) holder).reOpenTimeText.setText(store.getReOpenTime());

        } else {
            if(store.isBusy()){
                ((StoreViewHolder) holder).closedLayout.setVisibility(View.VISIBLE);
                ((StoreViewHolder) holder).tagText.setText(context.getResources().getText(R.string.text_store_busy));
                ((StoreViewHolder) holder).reOpenTimeText.setVisibility(View.GONE);
            }else{
                ((StoreViewHolder) holder).closedLayout.setVisibility(View.GONE);
            }
        }


        // Without a user id the favourite controls are hidden. Otherwise each bind recomputes the
        // store's favourite flag from the booking's favourite ids, and onClick later reads that
        // flag.
        if (TextUtils.isEmpty(AppPreferences.getInstance(context).getUserId())) {
            ((StoreViewHolder) holder).favouriteButton.setVisibility(View.GONE);
            ((StoreViewHolder) holder).favouriteLayout.setVisibility(View.GONE);
        } else {

            store.setFavourite(CurrentBooking.getInstance().getFavourite().contains(store.getId()));
            ((StoreViewHolder) holder).favouriteButton.setVisibility(View.VISIBLE);

            ((StoreViewHolder) holder).favouriteLayout.setVisibility(View.VISIBLE);
            ((StoreViewHolder) holder).favouriteButton.setChecked(store.isFavourite());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_list, parent, false);
        return new StoreViewHolder(itemView);
    }

    /**
     * The new filter copies the new list. No refresh is triggered here, so the rows change only
     * once one is triggered elsewhere.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        filter = new StoreFilter(this.items);
    }

    protected class StoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout closedLayout;
        ImageView image;
        CustomFontTextViewTitle nameText;
        CustomFontTextView pricingText;
        CustomFontTextView ratingsText;
        CustomFontTextView tagsText;
        CustomFontTextView reOpenTimeText;
        CustomFontTextView approxTimeText;
        ToggleButton favouriteButton;
        CustomFontTextView tagText;

        CardView card;
        FrameLayout favouriteLayout;

        public StoreViewHolder(View itemView) {
            super(itemView);

            this.closedLayout = itemView.findViewById(R.id.llStoreClosed);

            this.image = itemView.findViewById(R.id.ivStoreImage);
            this.nameText = itemView.findViewById(R.id.tvStoreName);
            this.pricingText = itemView.findViewById(R.id.tvStorePricing);
            this.ratingsText = itemView.findViewById(R.id.tvStoreRatings);
            this.tagsText = itemView.findViewById(R.id.tvStoreTags);
            this.reOpenTimeText = itemView.findViewById(R.id.tvStoreReOpenTime);
            this.approxTimeText = itemView.findViewById(R.id.tvStoreApproxTime);
            this.favouriteButton = itemView.findViewById(R.id.ivFavourites);
            // The row, the toggle and its frame share one listener, and onClick tells them apart
            // by view id.
            itemView.setOnClickListener(this);
            favouriteButton.setOnClickListener(this);
            this.tagText = itemView.findViewById(R.id.tvTag);
            this.card=itemView.findViewById(R.id.storeCard);
            this.favouriteLayout = itemView.findViewById(R.id.flFavourite);
            favouriteLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The position is unknown between a full refresh and the next layout, so such a tap
            // is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Any view other than the favourite toggle or its frame counts as a row tap. The
            // favourite callback gets the store's flag as set at the last bind, not the toggle's
            // checked state.
            if (id != R.id.flFavourite && id != R.id.ivFavourites) {
                onItemClick(v, getAdapterPosition());
            } else {
                onFavouriteClick(getAdapterPosition(), ((Store) items.get(getAdapterPosition())).isFavourite());
            }
        }
    }

    /**
     * Receives the position and whether the store was a favourite when its row was last bound.
     */
    public abstract void onFavouriteClick(int adapterPosition, boolean isFavorite);

    private class StoreFilter extends Filter {
        /**
         * Snapshot of the list the filter was built from; every search runs over it, not over the
         * narrowed items.
         */
        private final ArrayList items = new ArrayList<>();

        StoreFilter(ArrayList originalItems) {
            synchronized (this) {
                this.items.addAll(originalItems);
            }
        }


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterPattern = constraint.toString();

            FilterResults results = new FilterResults();

            // Leading and trailing spaces are dropped, so a blank query counts as empty and
            // restores the whole snapshot.
            String filterText = filterPattern.trim();
            if (filterText.length() > 0) {

                filteredItems = new ArrayList<Store>();

                if (TextUtils.equals(filterType, context.getResources().getString(R.string.text_item))) {
                    for (Store store : (ArrayList<Store>) items) {
                        for (String productName : store.getProductItemNameList()) {
                            // The contains check stops a store with several matching product names
                            // from being added more than once.
                            if (productName.toUpperCase().contains(filterText.toUpperCase()) && !filteredItems.contains(store)) {
                                filteredItems.add(store);

                            }
                        }
                    }

                } else if (TextUtils.equals(filterType, context.getResources().getString(R.string.text_tag))) {
                    for (Store store : (ArrayList<Store>) items) {
                        for (String tag : store.getFamousProductsTags()) {
                            // The same duplicate check applies when several of a store's tags
                            // match.
                            if (tag.toUpperCase().contains(filterText.toUpperCase()) && !filteredItems.contains(store)) {
                                filteredItems.add(store);

                            }
                        }
                    }

                } else {
                    // Each store's name is checked once, so no duplicate check is needed here.
                    for (Store store : (ArrayList<Store>) items) {
                        if (store.getName().toUpperCase()
                                .contains(filterText.toUpperCase()))
                            filteredItems.add(store);
                    }
                }


                results.count = filteredItems.size();
                results.values = filteredItems;

            } else {
                // An empty query hands out the snapshot list itself, so after publishing, items
                // and the filter share one list.
                synchronized (this) {
                    results.values = this.items;
                    results.count = this.items.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            StoreAdapter.this.items = (ArrayList) results.values;
            // A full refresh, since the number and order of rows can change completely.
            notifyDataSetChanged();
        }
    }
}
