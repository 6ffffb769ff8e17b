/*
 * Backs a small image-picking grid in which each chosen image gets a cell with a delete control,
 * and adding is handed to the subclass. The context used for icons and image loading is captured
 * from the parent when a holder is created, so it is set before the holder constructor uses it.
 * Deleting removes the entry by position and redraws every cell so the add control's placement is
 * recomputed.
 */
package app.ui;

import app.core.AppUtils;
import app.core.GlideHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqdelivery.R;

import java.util.ArrayList;

/**
 * Image picker grid capped at maxImageCount images, with a subclass supplying the add action. The
 * add button sits only on the last cell, and only while fewer than maxImageCount images are chosen.
 */
public abstract class ImageSelectionAdapter extends RecyclerView.Adapter {
    /**
     * Image sources as strings, loaded by Glide in the order chosen. The list's size drives both
     * the cell count and the add control.
     */
    private final ArrayList selectedImages;
    private Context context;
    private int maxImageCount = 3;

    public ImageSelectionAdapter() {
        selectedImages = new ArrayList<>();
    }

    protected class ImageSelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView productImageView;
        ImageView deleteView;
        ImageView addView;

        public ImageSelectionViewHolder(View itemView) {
            super(itemView);
            productImageView = itemView.findViewById(R.id.ivProduct);
            deleteView = itemView.findViewById(R.id.itemImageDelete);
            // Needs context already set, which onCreateViewHolder does just before it constructs
            // the holder.
            deleteView.setImageDrawable(AppUtils.createIconDrawable(context, R.drawable.ic_cross_small));
            addView = itemView.findViewById(R.id.ivAddImage);

            deleteView.setOnClickListener(this);
            addView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.itemImageDelete: // delete view clicked
                    // Removal goes by adapter position, which is unknown until the layout after a
                    // full refresh. The full refresh is needed so the add button moves to the new
                    // last cell.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) break;
                    selectedImages.remove(getAdapterPosition());
                    notifyDataSetChanged();
                    break;
                case R.id.ivAddImage:
                    onAddImageClicked();
                    break;

            }
        }
    }

    @Override
    public int getItemCount() {
        // With nothing chosen, one cell remains so the add control can still appear. Otherwise
        // there is exactly one cell per image, with no separate add cell.
        if (selectedImages.isEmpty()) {
            return 1;
        } else {
            return selectedImages.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ImageSelectionViewHolder viewHolder = (ImageSelectionViewHolder) holder;
        if (!selectedImages.isEmpty()) {
            GlideHelper.with(context)
                    .load((String) selectedImages.get(position))
                    .into(viewHolder.productImageView);
        }

        // Worked case with the cap of 3: with 2 images, cell 0 shows image and delete only, while
        // cell 1 shows image, delete and add. With 3 images, cell 2 drops add. With none, the
        // single cell shows add alone.
        if ((selectedImages.size() - 1 == position) || selectedImages.size() == 0) { // last item or 0 item

            if (selectedImages.size() == 0) {
                viewHolder.productImageView.setVisibility(View.GONE);
                viewHolder.deleteView.setVisibility(View.GONE);
            } else {
                viewHolder.productImageView.setVisibility(View.VISIBLE);
                viewHolder.deleteView.setVisibility(View.VISIBLE);
            }

            if (selectedImages.size() < maxImageCount) {
                viewHolder.addView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.addView.setVisibility(View.GONE);
            }
        } else {
            // Cells before the last never show add, even when a recycled holder last served as the
            // last cell.
            viewHolder.productImageView.setVisibility(View.VISIBLE);
            viewHolder.deleteView.setVisibility(View.VISIBLE);
            viewHolder.addView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ImageSelectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_courier_image, parent, false));
    }

    public abstract void onAddImageClicked();
}
