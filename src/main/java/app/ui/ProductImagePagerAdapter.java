/*
 * Supplies pager pages of product images, each sized to half the screen width after padding. A
 * stored preference decides whether images load at all. When it is off, the pager has a single
 * page that is inflated but never loaded, and tapping it does nothing. Each page's view serves as
 * its own key: it is added to the container on creation and removed on destruction.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;

import app.core.AppPreferences;
import app.core.CameraFileManager;
import app.core.GlideHelper;

import com.veldedor.ProductSpecificationActivity;
import com.iqdelivery.R;

import java.util.List;

public class ProductImagePagerAdapter extends PagerAdapter {
    private final List images;
    private final CameraFileManager imageLoader;
    private final ProductSpecificationActivity activity;
    private final int layoutRes;
    /**
     * A fixed pixel size set on every page. For example, a 1080 px screen with 16 px padding gives
     * (1080 - 64) / 2 = 508 wide and (int)(508 / 1.25) = 406 tall.
     */
    private int imageWidth, imageHeight;
    private final boolean clickable;

    public ProductImagePagerAdapter(ProductSpecificationActivity activity, List images,int layoutRes, boolean clickable){
        this.images = images;
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.clickable = clickable;
        this.imageLoader = new CameraFileManager(activity);
        int padding =  activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding);
        imageWidth = activity.getResources().getDisplayMetrics().widthPixels;
        imageWidth = (imageWidth - (padding * 4))/ 2;
        imageHeight = (int) (imageWidth / 1.25);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Read on every call, so the page count follows the current preference: all images when
        // loading is on, one page when it is off.
        return AppPreferences.getInstance(activity).isLoadProductImage() ? images.size() : 1;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
        if(AppPreferences.getInstance(activity).isLoadProductImage()) {
            // When loading is on, the root of layoutRes must itself be an ImageView, since the
            // inflated view is cast directly.
            final ImageView image = (ImageView) itemView;
            image.getLayoutParams().height = imageHeight;
            image.getLayoutParams().width = imageWidth;
            // Both the URL and the load listener come from the file manager for the page's path,
            // and the same drawable serves as placeholder and error image.
            GlideHelper.with(activity)
                    .load(imageLoader.getImageUrl((String) images.get(position), image))
                    .listener(imageLoader.getLoadListener(image, (String) images.get(position)))
                    .dontAnimate()
                    .placeholder(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_person_black_131dp, null))
                    .error(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_person_black_131dp, null))
                    .into(image);
        }

        if(clickable) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preference is checked again at tap time, so a page stays inert if
                    // loading was turned off after the page was built.
                    if (AppPreferences.getInstance(activity).isLoadProductImage())
                        activity.showImageDialog(position);
                }
            });
        }

        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity test works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }


}
