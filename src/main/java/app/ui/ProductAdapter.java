/*
 * Shows a store's products as a sectioned list. Each Product is a section with a header row
 * carrying its name, followed by one row per ProductItem with image, name, description and prices.
 * The overrides supply section and item counts from products and bind headers and items by section
 * index. Searching runs through ProductFilter, which matches item names inside the products
 * flagged for filtering, builds trimmed copies of the matching products and swaps them in as
 * products. A tap on an item opens the product detail in the owning StoreProductActivity, gated by
 * its click guard.
 */
package app.ui;

import app.core.AppPreferences;
import app.core.CameraFileManager;
import app.core.GlideHelper;
import app.core.SectionAdapter;
import app.core.SectionedAdapterBase;
import androidx.appcompat.content.res.AppCompatResources;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.StoreProductActivity;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.Product;
import com.veldedor.models.datamodels.ProductItem;
import com.veldedor.models.datamodels.SpecificationSubItem;
import com.veldedor.models.datamodels.Specifications;
import com.veldedor.parser.ParseContent;
import com.iqdelivery.R;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends SectionedAdapterBase implements Filterable, SectionAdapter.SectionAdapterCallbacks {

    protected static class ProductHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;

        public ProductHeaderViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvStoreProductName);
        }
    }

    protected static class ProductItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final CustomFontTextViewTitle nameText,pricingWithoutOffer;
        private final CustomFontTextViewTitle pricingText;
        private final CustomFontTextView descriptionText;

        public ProductItemViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.ivProductImage);
            this.nameText = itemView.findViewById(R.id.tvProductName);
            this.descriptionText = itemView.findViewById(R.id.tvProductDescription);
            this.pricingText = itemView.findViewById(R.id.tvProductPricing);
            this.pricingWithoutOffer = itemView.findViewById(R.id.tvProductPricingWithoutOffer);
            // OR-ing keeps the existing paint flags and adds strike-through, so the pre-offer
            // price is drawn crossed out.
            this.pricingWithoutOffer.setPaintFlags(pricingWithoutOffer.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);

        }
    }

    private final StoreProductActivity activity;
    /**
     * The list that every section and item index refers to; getFilter copies it, and
     * publishResults and setProducts replace it.
     */
    private ArrayList products;
    private ArrayList filteredProducts;
    /**
     * Scratch list reused for every section in a filter pass. It is cleared at the start of each
     * section and then copied into that section's Product copy.
     */
    private final List filteredItems;
    private ProductFilter filter;
    private final ParseContent parser;
    private final CameraFileManager imageLoader;
    private int imageWidth;
    private final int imageHeight;

    public ProductAdapter(StoreProductActivity activity, ArrayList products) {
        this.products = products;
        this.activity = activity;
        this.parser = ParseContent.getInstance();
        this.filteredItems = new ArrayList();
        this.filteredProducts = new ArrayList();
        this.imageLoader = new CameraFileManager(activity);

        int horizontalPadding = activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding);
        this.imageWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Four images fit across after five paddings. For example, 1080 px with 32 px padding
        // gives (1080 - 160) / 4 = 230 px wide and 230 / 1.25 = 184 px high.
        this.imageWidth = (this.imageWidth - (horizontalPadding * 5)) / 4;
        this.imageHeight = (int) (imageWidth / 1.25);
    }


    @Override
    public boolean isHeaderPosition(int sectionedPosition) {
        return super.isHeaderPosition(sectionedPosition);
    }

    @Override
    public int getItemCountInSection(int section) {
        // One item row per ProductItem in the Product at this section index.
        return ((Product) products.get(section)).getItems().size();
    }

    @Override
    public Filter getFilter() {
        // The filter copies products when first built and keeps that copy, so later searches still
        // run over the full list even after publishResults has narrowed products. setProducts
        // drops the filter so the next call copies the new list.
        if (filter == null) {
            filter = new ProductFilter(products);
        }
        return filter;
    }

    @Override
    public int getSectionCount() {
        return products.size();
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder viewHolder, int section) {
        ((ProductHeaderViewHolder) viewHolder).titleText.setText(((Product) products.get(section)).getProductDetail().getName());
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int section, int itemPosition, int absolutePosition) {
        ProductItemViewHolder productViewHolder = (ProductItemViewHolder) holder;
        final ProductItem item = (ProductItem) ((Product) products.get(section)).getItems().get(itemPosition);

        // The item's currency is overwritten with the current booking's currency on every bind.
        item.setCurrency(activity.currentBooking.getCurrency());

        // The image shows only when the item has at least one URL and the product-image preference
        // is on. Only the first URL is used, with a thumbnail request for the same path.
        if (item.getImageUrl() != null && !item.getImageUrl().isEmpty() && AppPreferences.getInstance(activity).isLoadProductImage()) {
            productViewHolder.imageView.getLayoutParams().height = this.imageHeight;
            productViewHolder.imageView.getLayoutParams().width = this.imageWidth;
            productViewHolder.imageView.setVisibility(View.VISIBLE);

            GlideHelper.with(activity).load(imageLoader.getImageUrl(item.getImageUrl().get(0), productViewHolder.imageView))
                    .thumbnail(imageLoader.getThumbnailUrl(productViewHolder.imageView, item.getImageUrl().get(0)))
                    .dontAnimate()
                    .error(AppCompatResources.getDrawable(activity, R.drawable.ic_person_black_131dp))
                    .placeholder(AppCompatResources.getDrawable(activity, R.drawable.ic_person_black_131dp))
                    .into(productViewHolder.imageView);
        } else {
            productViewHolder.imageView.setVisibility(View.GONE);
        }

        productViewHolder.nameText.setText(item.getName());

        if (TextUtils.isEmpty(item.getDetails())) {
            productViewHolder.descriptionText.setVisibility(View.GONE);
        } else {
            productViewHolder.descriptionText.setVisibility(View.VISIBLE);
            productViewHolder.descriptionText.setText(item.getDetails());

        }

        // A positive base price is shown as is. Otherwise the sum of the default-selected
        // specification options is written, but the view is INVISIBLE and keeps its space. For
        // example, base 0 with defaults 2.5 and 1.0 sets the currency plus 3.5 without showing it.
        if (item.getPrice() > 0) {
            String price = activity.currentBooking.getCurrency() + parser.priceFormat.format(item.getPrice());
            productViewHolder.pricingText.setText(price);
            productViewHolder.pricingText.setVisibility(View.VISIBLE);
        } else {
            double defaultPrice = 0;
            for (Specifications specifications : item.getSpecifications()) {
                for (SpecificationSubItem subItem : specifications.getList()) {
                    if (subItem.isIsDefaultSelected()) {
                        defaultPrice += subItem.getPrice();
                    }
                }
            }

            productViewHolder.pricingText.setText(activity.currentBooking.getCurrency() + parser.priceFormat.format(defaultPrice));
            productViewHolder.pricingText.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on each bind so it captures this row's section and item. The guard
        // is switched off before the detail opens, so further taps are ignored while it stays off.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.productClickGuard.isClickable()) {
                    activity.productClickGuard.setClickable(false);
                    if (((Product) products.get(section)).getItems() != null) {
                        activity.openProductDetail(((Product) products.get(section)).getProductDetail(), item, holder.itemView, false);
                    }
                }
            }
        });
        // The struck-through pre-offer price appears only when it is positive.
        if (item.getItemPriceWithoutOffer() > 0) {
            String price = activity.currentBooking.getCurrency() + parser.priceFormat.format(item.getItemPriceWithoutOffer());
            productViewHolder.pricingWithoutOffer.setText(price);
            productViewHolder.pricingWithoutOffer.setVisibility(View.VISIBLE);
        } else {
            productViewHolder.pricingWithoutOffer.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Only the header and item view types are handled; any other type yields null.
        switch (type) {
            case VIEW_TYPE_HEADER: {
                return new ProductHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_product_header, parent, false));
            }
            case VIEW_TYPE_ITEM: {
                return new ProductItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_product_item, parent, false));
            }
        }
        return null;
    }

    public ArrayList getProducts() {
        return products;
    }

    /**
     * Clearing filter makes the next getFilter copy this new list. No refresh is triggered here.
     */
    public void setProducts(ArrayList products) {
        this.products = products;
        this.filter = null;
    }


    private class ProductFilter extends Filter {
        private final ArrayList items;

        /**
         * Copying the list means that replacing or changing the adapter's list afterwards does not
         * change which products are searched.
         */
        ProductFilter(ArrayList products) {
            this.items = new ArrayList();
            synchronized (this) {
                this.items.addAll(products);
            }
        }


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterPattern = constraint.toString();
            FilterResults results = new FilterResults();

            // The section list is new on each pass, so the pass never changes the list the rows
            // show. Item matches are moved into a copy per section.
            filteredProducts = new ArrayList();

            for (int index = 0; index < items.size(); index++) {
                filteredItems.clear();

                // Products not flagged by isProductFiltered are left out of every result, even for
                // an empty query, where flagged products keep all their items.
                if (((Product) items.get(index)).isProductFiltered()) {
                    if (TextUtils.isEmpty(constraint)) {
                        filteredItems.addAll(((Product) items.get(index)).getItems());
                    } else {
                        for (ProductItem item : ((Product) items.get(index)).getItems()) {
                            // Matching is a case-insensitive substring test done by upper-casing
                            // both sides, so "piz" matches "Pizza Roma".
                            if (item.getName().toUpperCase().contains(filterPattern.toUpperCase()))
                                filteredItems.add(item);
                        }
                    }

                    // Products with no matching items are dropped. The copy's item list is cleared
                    // and refilled from the scratch list, which the next section then clears.
                    if (!filteredItems.isEmpty()) {
                        Product filteredProduct = ((Product) items.get(index)).copy();
                        filteredProduct.getItems().clear();
                        filteredProduct.getItems().addAll(filteredItems);

                        filteredProducts.add(filteredProduct);
                    }
                }

            }

            // count is the number of surviving sections, not of matching items.
            results.count = filteredProducts.size();
            results.values = filteredProducts;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // products becomes this pass's result list, which no later filter pass changes.
            products = (ArrayList) results.values;
            // A full refresh is needed because both the number of sections and their sizes can
            // change.
            notifyDataSetChanged();
        }
    }
}
