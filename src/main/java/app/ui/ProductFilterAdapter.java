/*
 * Lists products with a checkbox each, so the user can mark which products count as filtered.
 * Binding copies each product's name and its filtered flag into the row. Toggling a checkbox
 * writes the new state straight back to the product in the shared list. The caller reads the
 * selections from its own list without any extra callback.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontCheckBox;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Product;
import com.iqdelivery.R;

import java.util.ArrayList;

public class ProductFilterAdapter extends RecyclerView.Adapter {
    /**
     * The list is shared with the caller, and the product objects in it are changed in place.
     */
    private ArrayList<Product> products;

    public ProductFilterAdapter(ArrayList<Product> products) {
        this.products = products;
    }

    public void bind(ProductFilterViewHolder holder, int position) {
        // Reads the name through getProductDetail, so each product needs a detail object.
        holder.nameView.setText(products.get(position).getProductDetail().getName());
        // setChecked fires the listener set in the constructor whenever the state changes, which
        // writes the flag back to the product at the holder's adapter position.
        holder.checkBox.setChecked(products.get(position).isProductFiltered());
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return products == null ? 0 : products.size();
    }

    @NonNull
    @Override
    public ProductFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductFilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bind((ProductFilterAdapter.ProductFilterViewHolder) holder, position);
    }

    protected class ProductFilterViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontCheckBox checkBox;
        private final CustomFontTextView nameView;

        public ProductFilterViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvProductNameFilter);
            checkBox = itemView.findViewById(R.id.rbSelectProductFilter);
            // Registered once per holder, not per bind, so the same listener serves every product
            // this holder shows.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Uses the position at toggle time, so the write lands on the product the row
                    // currently shows.
                    products.get(getAdapterPosition()).setProductFiltered(isChecked);
                }
            });
        }

    }
}
