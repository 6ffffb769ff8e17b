/*
 * Shows a cart as sections, one per cart product, whose rows are that product's line items. The
 * base class maps flat positions to section and item indices and calls bindHeader or bindItem.
 * Headers get a divider layout that bindHeader hides, so rows run on without visible breaks. Each
 * row shows name, details, currency-prefixed price and quantity, and passes quantity changes,
 * removal and detail opening to the owning cart activity. The adapter keeps the list reference it
 * is given, so it reads whatever that list holds at bind time and at click time.
 */
package app.ui;

import app.core.AppUtils;
import app.core.SectionedAdapterBase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.CartActivity;
import com.veldedor.models.datamodels.CartProductItems;
import com.veldedor.models.datamodels.CartProducts;
import com.veldedor.models.datamodels.ProductDetail;
import com.veldedor.models.singleton.CurrentBooking;
import com.veldedor.parser.ParseContent;
import com.iqdelivery.R;

import java.util.ArrayList;

public class CartProductsAdapter extends SectionedAdapterBase {
        /**
         * Shared parser instance, used here only for its price formatter.
         */
        private final ParseContent parser;
        private final ArrayList<CartProducts> cartProducts;
        private final CartActivity activity;

        /**
         * Row holder whose views are looked up once per inflated row and reused each time the row
         * is recycled.
         */
        protected static class CartItemViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvName;
            private final TextView tvDescription;
            private final TextView tvPrice;
            private final ImageView tvRemoveCartItem;
            private final TextView btnIncrease;
            private final TextView tvItemQuantity;
            private final TextView btnDecrease;
            private final View viewDivProductItem;

            public CartItemViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvCartProductName);
                tvDescription = itemView.findViewById(R.id.tvCartProductDescription);
                tvPrice = itemView.findViewById(R.id.tvCartProductPricing);
                btnDecrease = itemView.findViewById(R.id.btnDecrease);
                tvItemQuantity = itemView.findViewById(R.id.tvItemQuantity);
                btnIncrease = itemView.findViewById(R.id.btnIncrease);
                tvRemoveCartItem = itemView.findViewById(R.id.tvRemoveCartItem);
                viewDivProductItem = itemView.findViewById(R.id.viewDivProductItem);
            }
        }

        /**
         * Header holder with no views of its own, because the divider layout is the whole header.
         */
        protected class DividerViewHolder  extends RecyclerView.ViewHolder {
            public DividerViewHolder(View itemView) {
                super(itemView);
            }
        }

        public CartProductsAdapter(CartActivity activity ,ArrayList<CartProducts> cartProducts) {
            this.activity = activity;
            this.cartProducts = cartProducts;
            this.parser = ParseContent.getInstance();
        }

        @Override
        public int getItemCountInSection(int section) {
            // A section's row count is the size of that cart product's item list, so an empty item
            // list yields no rows for it.
            return cartProducts.get(section).getItems().size();
        }

        @Override
        public int getSectionCount() {
            return cartProducts.size();
        }

        @Override
        public void bindHeader(RecyclerView.ViewHolder holder, int section) {
            DividerViewHolder headerHolder = (DividerViewHolder) holder;
            // GONE takes the header out of layout entirely, so the divider never shows between
            // sections.
            headerHolder.itemView.setVisibility(View.GONE);
        }



        @Override
        public void bindItem(RecyclerView.ViewHolder holder, final int section, final int item, final int position) {
            CartItemViewHolder itemHolder = (CartItemViewHolder) holder;
            final CartProductItems cartItem = cartProducts.get(section).getItems().get(item);
            itemHolder.tvName.setText(cartItem.getItemName());
            itemHolder.tvDescription.setText(cartItem.getDetails());
            // The cart-wide currency from the booking singleton is prefixed directly, with no
            // space, to the formatted total covering the item and its chosen specifications.
            final String price = CurrentBooking.getInstance().getCartCurrency() + parser.priceFormat.format(cartItem.getTotalItemAndSpecificationPrice());
            itemHolder.tvPrice.setText(price);
            itemHolder.tvItemQuantity.setText(String.valueOf(cartItem.getQuantity()));

            AppUtils.setStartBackground(activity, itemHolder.btnIncrease);
            AppUtils.setEndBackground(activity,itemHolder.btnDecrease);

            // These listeners capture section and item as they were at bind time and look the item
            // up again on click. They act on whatever entry sits at those indices when tapped,
            // which is not necessarily the object shown at bind time.
            itemHolder.btnIncrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.increaseItemQuantity(cartProducts.get(section).getItems().get(item));
                }
            });

            itemHolder.btnDecrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.decreaseItemQuantity(cartProducts.get(section).getItems().get(item));
                }
            });

            itemHolder.tvRemoveCartItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal is passed by indices, leaving the activity to locate and drop the
                    // entry.
                    activity.removeCartItem(section, item);
                }
            });

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail object carries only the product's name and unique id; the chosen
                    // line item goes alongside it with its indices.
                    ProductDetail detail = new ProductDetail();
                    detail.setName(cartProducts.get(section).getProductName());
                    detail.setUniqueId(cartProducts.get(section).getUniqueId());
                    activity.openCartItemDetail(section, item, cartProducts.get(section).getItems().get(item), detail);
                }
            });


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // -2: section header, -1: item
            switch (viewType) {
                case VIEW_TYPE_HEADER:
                    return new DividerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_divider_horizontal, parent, false));
                case VIEW_TYPE_ITEM:
                    return new CartItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_product_item, parent, false));
            }
            // Only the base class's header and item types are expected; any other type yields no
            // holder.
            return null;
        }

}
