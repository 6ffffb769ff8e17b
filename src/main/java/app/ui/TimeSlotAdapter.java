/*
 * Shows time slots as selectable labels with a single selection that starts at the first slot.
 * Tapping a label stores its position and rebinds every row, so both the old and the new choice
 * redraw. getSelectedTime returns the slot at that position. Colours follow AppTheme's dark or
 * light mode, and the selected slot uses the opposite scheme.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppTheme;

import com.veldedor.models.datamodels.DayTime;
import com.iqdelivery.R;

import java.util.ArrayList;

public class TimeSlotAdapter extends RecyclerView.Adapter {
    private ArrayList timeSlots;
    private Context context;
    /**
     * Starts at 0, so the first slot counts as chosen before any tap; getSelectedTime also treats
     * -1 as no selection.
     */
    private int selectedPosition = 0;
    private void setSelectedPosition(int position, View view) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }



    public DayTime getSelectedTime() {
        // Returns null when no list is set or the list is empty.
        if (selectedPosition != -1 && timeSlots != null && !timeSlots.isEmpty()) {
            return (DayTime) timeSlots.get(selectedPosition);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return timeSlots == null ? 0 : timeSlots.size();
    }

    public void bindTimeSlot(TimeSlotViewHolder holder, int position) {

        // The selected row gets a tinted rounded background with swapped colours: a light
        // background and dark text in dark theme, and the reverse in light theme. Every other row
        // gets the plain theme background and text colour. Both branches set the colours so a
        // recycled holder loses any old highlight.
        if (selectedPosition == position) {
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.selector_round_rect_shape_blue, null);
            drawable.setTint(ResourcesCompat.getColor(context.getResources(),
                    AppTheme.isDarkTheme(context) ? R.color.color_app_bg_light : R.color.color_app_bg_dark, null));
            holder.timeLabel.setBackground(drawable);
            holder.timeLabel.setTextColor(ResourcesCompat.getColor(context.getResources(),
                    AppTheme.isDarkTheme(context) ? R.color.color_app_bg_dark : R.color.color_app_bg_light, null));
        } else {
            holder.timeLabel.setBackgroundColor(ResourcesCompat.getColor(context.getResources(),
                    AppTheme.isDarkTheme(context) ? R.color.color_app_bg_dark : R.color.color_app_bg_light, null));

            holder.timeLabel.setTextColor((AppTheme.getTextColor(context)));

        }
        // The listener is set again on each bind, with that bind's position.
        holder.timeLabel.setOnClickListener(view -> TimeSlotAdapter.this.setSelectedPosition(position,view));
        DayTime dayTime = (DayTime) timeSlots.get(position);
        holder.timeLabel.setText(
                String.format("%s - %s", dayTime.getStoreOpenTime(), dayTime.getStoreCloseTime()));
    }

    @Override
    public TimeSlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here for bindTimeSlot, which only runs once a holder exists.
        context = parent.getContext();
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_slot, parent,
                        false);
        return new TimeSlotViewHolder(view);

    }
    public void clearSelection(){
        // Goes back to the first slot without calling notifyDataSetChanged, so rows redraw only
        // when they are next bound.
        selectedPosition = 0;
    }
    public void setTimeSlots(ArrayList timeSlots) {
        this.timeSlots = timeSlots;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTimeSlot((TimeSlotViewHolder) holder, position);
    }

    protected class TimeSlotViewHolder extends RecyclerView.ViewHolder {

        TextView timeLabel;

        public TimeSlotViewHolder(View itemView) {
            super(itemView);
            timeLabel = itemView.findViewById(R.id.tvTimeSlot);
        }
    }
}
