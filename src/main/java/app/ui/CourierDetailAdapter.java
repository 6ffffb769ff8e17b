/*
 * Shows courier images in a list, each entry a path string appended to a fixed base address and
 * loaded with a person placeholder until it arrives. The context needed for loading is taken from
 * the parent in onCreateViewHolder, which runs before the holder it creates is bound.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.GlideHelper;

import com.iqdelivery.R;

import java.util.ArrayList;

public class CourierDetailAdapter extends RecyclerView.Adapter {
    /**
     * An untyped list whose entries are cast to String when bound; a null list counts as empty in
     * getItemCount.
     */
    ArrayList courierImages;
    private Context context;

    public CourierDetailAdapter(ArrayList courierImages) {
        this.courierImages = courierImages;
    }

    protected class CourierImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public CourierImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivCourier);
        }
    }

    public void bindImage(CourierImageViewHolder holder, int pos) {

        if (!courierImages.isEmpty()) {
            String imageUrl = "https://files.example/" + (String) courierImages.get(pos);
            GlideHelper.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_person_black_131dp)
                    .into(holder.imageView);
        }
    }

    @Override
    public CourierImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_courier_detail, parent, false);
        return new CourierImageViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        if (courierImages == null) {
            return 0;
        }
        return courierImages.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((CourierImageViewHolder) holder, position);
    }
}
