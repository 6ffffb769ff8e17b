/*
 * Shows delivery entries as fixed-size cards, each with an image and a name, and keeps track of
 * one selected row. The constructor works out the card size once from the screen width, and every
 * bound row gets that size. A tap on a row goes to selectItem. For most delivery types, selectItem
 * stores the position and refreshes all rows, so only that row is drawn bold in the accent colour.
 * It then reports the position through the abstract onItemClicked in every case.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppTheme;
import app.core.CameraFileManager;
import app.core.GlideHelper;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Deliveries;
import com.iqdelivery.R;

import java.util.ArrayList;

public abstract class DeliveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList deliveries;
    /**
     * -1 means no row is selected; onBindViewHolder compares each position against it.
     */
    private int selectedPosition = -1;
    private int itemWidth;
    private final int itemHeight;

    protected class DeliveryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final CustomFontTextView nameText;
        private final CardView card;
        public DeliveryViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.ivDeliverySoreIcon);
            this.nameText = itemView.findViewById(R.id.tvDeliveryName);
            this.card=itemView.findViewById(R.id.llCardDeliveries);


            itemView.setOnClickListener(this :: onItemClick);
        }

        private void onItemClick(View view) {
            selectItem(getAdapterPosition());

        }
    }
    /**
     * Entries whose delivery type is 2 leave the current selection unchanged, yet onItemClicked
     * still runs for them, so the subclass hears about every tap. The full refresh is what removes
     * the highlight from the previously selected row.
     */
    public void selectItem(int position){
        if(((Deliveries) deliveries.get(position)).getDeliveryType()!=2) {
           selectedPosition = position;

            notifyDataSetChanged();
        }

        onItemClicked(position);

    }
    private final CameraFileManager imageLoader;

    public DeliveryAdapter(Context context, ArrayList deliveries) {
        this.imageLoader = new CameraFileManager(context);
        this.context = context;
        this.deliveries = deliveries;
        int horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding);
        // About three and a half cards fit across the screen after three paddings. For example,
        // 1080 px wide with 32 px padding gives (1080 - 96) / 3.5 = 281, and the height below is
        // then 281 / 1.25 = 224.
        this.itemWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels - (horizontalPadding * 3)) / 3.5);
        this.itemHeight = (int) (itemWidth / 1.25);
    }

    public abstract void onItemClicked(int position);


    @Override
    public int getItemCount() {
        return deliveries.size();
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the item id.
        return i;
    }

    /**
     * Sizes are written into the existing layout params on each bind, so every recycled row ends
     * up with the same card and icon size.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DeliveryViewHolder) holder).card.getLayoutParams().height = this.itemHeight;
        ((DeliveryViewHolder) holder).card.getLayoutParams().width = this.itemWidth;

        ((DeliveryViewHolder) holder).icon.getLayoutParams().height = this.itemHeight;
        ((DeliveryViewHolder) holder).icon.getLayoutParams().width = this.itemWidth;
        Deliveries delivery = (Deliveries) deliveries.get(position);
        // the tag holds the delivery type whose image the icon view was asked for, so a recycled
        // view asks for the image of its new row
        if (((DeliveryViewHolder) holder).icon.getTag(R.drawable.ic_person_black_131dp) != delivery) {
            // The placeholder and the error image are the same person drawable, so a failed image
            // looks the same as one still loading.
            GlideHelper.with(context).load(imageLoader.getImageUrl(delivery.getImageUrl(), ((DeliveryViewHolder) holder).icon))
                    .dontAnimate().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_person_black_131dp, null)).error(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_person_black_131dp, null)).into(((DeliveryViewHolder) holder).icon);
            ((DeliveryViewHolder) holder).icon.setTag(R.drawable.ic_person_black_131dp, delivery);
        }
        ((DeliveryViewHolder) holder).nameText.setText(delivery.getDeliveryName());
        ((DeliveryViewHolder) holder).nameText.setSelected(true);
            // Both branches set colour and style, since a recycled row may still carry the bold
            // accent look of an earlier selected row.
            if(selectedPosition==position) {
                ((DeliveryViewHolder) holder).nameText.setTextColor(AppTheme.accentColor);
                ((DeliveryViewHolder) holder).nameText.setTypefaceStyle(context, Typeface.BOLD);
            }else{
                ((DeliveryViewHolder) holder).nameText.setTextColor(AppTheme.getTextColor(context));
                ((DeliveryViewHolder) holder).nameText.setTypefaceStyle(context, Typeface.NORMAL);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery_store_list, parent, false);




        return new DeliveryViewHolder(itemView);
    }
}
