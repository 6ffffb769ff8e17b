/*
 * Shows a horizontally sized list of ad images in a RecyclerView and hands clicks to a subclass.
 * Tile width and height are computed once from the screen width and padding. Each bind sets the
 * tile size on the ImageView, then loads the ad's image, with a placeholder and fallback drawable.
 * Clicks look the ad up by the holder's current position and pass it to onAdClick.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.models.datamodels.Ads;
import com.iqdelivery.R;

import java.util.List;

import app.core.CameraFileManager;
import app.core.GlideHelper;

public abstract class AdsAdapter extends RecyclerView.Adapter {
    private final int itemHeight;
    private final Context context;
    private final List ads;
    private final CameraFileManager imageLoader;
    private int itemWidth;

    public AdsAdapter(Context context, List ads) {
        this.ads = ads;
        this.context = context;
        imageLoader = new CameraFileManager(context);
        int horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding);
        // The cast comes after dividing by 2.5, so roughly two and a half tiles fit. With 1080 px
        // and 48 px padding, (1080-48)/2.5 = 412.8 gives 412.
        itemWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels - horizontalPadding) / 2.5);
        // Height keeps a 1.25 width-to-height ratio, so 412 wide gives 412/1.25 = 329.6, or 329
        // px.
        itemHeight = (int) (itemWidth / 1.25);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than failing.
        return ads == null ? 0 : ads.size();
    }

    public void bindAd(AdViewHolder holder, int position) {

        // The size is set before the load, so the view already has its final size when it is
        // passed to getImageUrl.
        holder.imageView.getLayoutParams().height = itemHeight;
        holder.imageView.getLayoutParams().width = itemWidth;

        // The placeholder shows while loading, and the fallback shows when the loaded model is
        // null; both use the same drawable.
        GlideHelper.with(context)
                .load(imageLoader.getImageUrl(((Ads) ads.get(position)).getImageUrl(), holder.imageView))
                .dontAnimate().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_person_black_131dp, null))
                .fallback(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_person_black_131dp, null))
                .into(holder.imageView);
    }

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads, parent, false);
        return new AdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindAd((AdsAdapter.AdViewHolder) holder, position);

    }

    /**
     * Subclasses decide what happens when an ad tile is tapped.
     */
    public abstract void onAdClick(Ads ad);

    public class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        @SuppressLint("ClickableViewAccessibility")
        public AdViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.ivAddImage);
            itemView.setOnClickListener(this::handleClick);
        }

        private void handleClick(View view) {
            // Reads the position at click time, so the ad matches the row's current place even
            // after the list shifts.
            onAdClick((Ads) ads.get(getAbsoluteAdapterPosition()));
        }
    }
}
