/*
 * Shows product categories as image tiles with names in a RecyclerView and tracks one selected
 * entry. Tile size is computed once so four tiles fit across the screen. Binding sizes the image
 * and loads it only when the holder last showed a different category object. The selected row gets
 * the accent colour in bold. A tap goes through selectCategory, which stores the position, rebinds
 * every row and then calls the subclass hook.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.ProductGroup;
import com.iqdelivery.R;

import java.util.ArrayList;

import app.core.AppTheme;
import app.core.CameraFileManager;
import app.core.GlideHelper;

public abstract class CategoryAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final ArrayList categories;
    private final int itemHeight;
    private final CameraFileManager imageLoader;
    private int itemWidth;
    /**
     * -1 means no category is selected, so no row is highlighted.
     */
    private int selectedPosition = -1;

    public CategoryAdapter(Context context, ArrayList categories) {
        this.context = context;
        this.categories = categories;
        imageLoader = new CameraFileManager(context);
        int horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding);
        itemWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Takes five paddings from the width (both edges plus three gaps) and splits the rest into
        // four. 1080 px with 48 px padding gives (1080-240)/4 = 210.
        itemWidth = (itemWidth - horizontalPadding * 5) / 4;
        // The 1.25 ratio makes 210 wide into 168 high.
        itemHeight = (int) (itemWidth / 1.25);
    }

    public void bindCategory(CategoryViewHolder holder, int position) {

        holder.imageView.getLayoutParams().height = itemHeight;
        holder.imageView.getLayoutParams().width = itemWidth;
        // the tag holds the category whose image load was started, so a holder rebound to another
        // category loads that one's image
        if (holder.nameView.getTag() != categories.get(position)) {
            GlideHelper.with(context)
                    .load(imageLoader.getImageUrl(((ProductGroup) categories.get(position)).getImageUrl(), holder.imageView))
                    .listener(imageLoader.getLoadListener(holder.imageView, ((ProductGroup) categories.get(position)).getImageUrl()))
                    .dontAnimate().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_person_black_131dp, null))
                    .fallback(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_person_black_131dp, null))
                    .into(holder.imageView);
            // Set only after the load is started, so the next bind of the same category on this
            // holder skips the load.
            holder.nameView.setTag(categories.get(position));
        }
        holder.nameView.setText(((ProductGroup) categories.get(position)).getName());
        // Both branches set colour and typeface, so a recycled holder never keeps the old
        // highlight.
        if(selectedPosition==position) {
            holder.nameView.setTextColor(AppTheme.accentColor);
            holder.nameView.setTypefaceStyle(context, Typeface.BOLD);
        }else {
            holder.nameView.setTextColor(AppTheme.getTextColor(context));
            holder.nameView.setTypefaceStyle(context, Typeface.NORMAL);
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_category, parent, false));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int position) {

        // The id equals the position, so it changes when items move.
        return position;
    }

    public void selectCategory(int position) {
        this.selectedPosition = position;
        // Rebinds all rows, so the old selection loses its highlight and the new one gains it
        // before the hook runs.
        notifyDataSetChanged();
        onCategorySelected(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryAdapter.CategoryViewHolder) holder, position);
    }


    public abstract void onCategorySelected(int position);

    protected class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CustomFontTextView nameView;

        @SuppressLint("ClickableViewAccessibility")
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.ivCategory);
            nameView = itemView.findViewById(R.id.tvCategoryName);
            itemView.setOnClickListener(this::handleClick);
        }

        private void handleClick(View view) {
            // getAdapterPosition can be -1 while the list is changing, which selects nothing and
            // clears the highlight.
            selectCategory(getAdapterPosition());
        }
    }
}
