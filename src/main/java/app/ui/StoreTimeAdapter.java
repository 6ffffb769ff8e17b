/*
 * Lists a store's weekly opening hours as one section per day, with a hidden header and one or
 * more time rows. getItemCountInSection and bindItem have to agree: a day that is open all day,
 * closed, or has no slots gets one row, and any other day gets one row per slot. The row for today
 * uses the theme text colour, while other days use a dark label colour. bindItem uses the context
 * captured in onCreateViewHolder, which RecyclerView calls before any bind.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppTheme;
import app.core.SectionedAdapterBase;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.DayTime;
import com.veldedor.models.datamodels.StoreTime;
import com.iqdelivery.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class StoreTimeAdapter extends SectionedAdapterBase {

    private final List storeTimes;
    /**
     * todayCalendar is read once at construction, so "today" stays the day the adapter was made.
     * dayCalendar is reused and overwritten on each bind.
     */
    private final Calendar todayCalendar, dayCalendar;
    private Context context;

    public StoreTimeAdapter(List storeTimes) {
        this.storeTimes = storeTimes;
        this.dayCalendar = Calendar.getInstance();
        this.todayCalendar = Calendar.getInstance();
    }

    @Override
    public int getItemCountInSection(int section) {
        // Three cases give a single row: open all day, not open, or open with an empty slot list.
        // An open day with two slots gives 2 rows.
        if (((StoreTime) storeTimes.get(section)).isStoreOpenFullTime()) {
            return 1;
        } else if (!((StoreTime) storeTimes.get(section)).isStoreOpenFullTime() && !((StoreTime) storeTimes.get(section)).isStoreOpen()) {
            return 1;
        } else if (((StoreTime) storeTimes.get(section)).getDayTime().size() == 0) {
            return 1;
        } else {
            return ((StoreTime) storeTimes.get(section)).getDayTime().size();
        }

    }

    @Override
    public int getSectionCount() {
        return storeTimes.size();
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int section) {
        EmptyViewHolder containerViewHolder = (EmptyViewHolder) holder;
        // Headers are hidden and given zero height, so the sections run together as a plain list.
        containerViewHolder.itemView.setVisibility(View.GONE);
        containerViewHolder.itemView.getLayoutParams().height = 0;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int section, int row,
            int absoluteRow) {
        StoreTimeViewHolder storeTimeViewHolder = (StoreTimeViewHolder) holder;
        StoreTime storeTime = ((StoreTime) storeTimes.get(section));
        // The day name starts invisible rather than gone, so every row keeps the same column space
        // while only the first row shows the name.
        storeTimeViewHolder.dayLabel.setVisibility(View.INVISIBLE);
        // getDay counts from 0, while Calendar.DAY_OF_WEEK starts at SUNDAY = 1. On a Monday, 2 -
        // 1 = 1, which matches a getDay of 1.
        if (todayCalendar
                .get(Calendar.DAY_OF_WEEK) - 1 == storeTime.getDay()) {
            storeTimeViewHolder.dayLabel
                    .setTextColor(AppTheme.getTextColor(context));
            storeTimeViewHolder.hoursLabel
                    .setTextColor(AppTheme.getTextColor(context));

        } else {
            storeTimeViewHolder.dayLabel
                    .setTextColor(ResourcesCompat.getColor(context.getResources(),
                            R.color.color_app_label_dark, null));
            storeTimeViewHolder.hoursLabel
                    .setTextColor(ResourcesCompat.getColor(context.getResources(),
                            R.color.color_app_label_dark, null));

        }

        // Adding 1 maps back to Calendar's numbering before the localized long day name is read.
        dayCalendar
                .set(Calendar.DAY_OF_WEEK, storeTime.getDay() + 1);
        storeTimeViewHolder.dayLabel.setText(
                dayCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
        if (storeTime.isStoreOpenFullTime()) {
            storeTimeViewHolder.dayLabel.setVisibility(View.VISIBLE);

            storeTimeViewHolder.hoursLabel.setText(context.getResources().getString(R.string.text_open_24_hours));
        } else if (!storeTime.isStoreOpenFullTime() &&
                !storeTime.isStoreOpen() || storeTime.getDayTime().size() == 0) {
            // Java groups this condition as (not open all day and not open) or no slots, which
            // matches the single-row cases of getItemCountInSection. Closed days get the dark
            // colour even when they are today.
            storeTimeViewHolder.dayLabel.setVisibility(View.VISIBLE);

            storeTimeViewHolder.dayLabel
                    .setTextColor(ResourcesCompat.getColor(context.getResources(),
                            R.color.color_app_label_dark, null));

            storeTimeViewHolder.hoursLabel
                    .setTextColor(ResourcesCompat.getColor(context.getResources(),
                            R.color.color_app_label_dark, null));

            storeTimeViewHolder.hoursLabel.setText(context.getResources().getString(R.string.text_store_closed));
        } else {

            // Only a day's first slot shows the day name; later slots show only their hours.
            if (row == 0) {
                storeTimeViewHolder.dayLabel.setVisibility(View.VISIBLE);
            }
            storeTimeViewHolder.hoursLabel.setText(
                    ((DayTime) storeTime.getDayTime().get(row)).getStoreOpenTime() +

                            " - " + ((DayTime) storeTime.getDayTime().get(row)).getStoreCloseTime());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // -1 is the view type of a time row; any other type gets an empty holder
        if (viewType == VIEW_TYPE_ITEM) {
            final View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_time,
                            parent, false);
            return new StoreTimeViewHolder(view);
        } else {
            // The header holder inflates the same item layout and is then hidden in bindHeader.
            final View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_time,
                            parent, false);
            return new EmptyViewHolder(view);
        }
    }

    protected class StoreTimeViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextViewTitle dayLabel;
        CustomFontTextView hoursLabel;

        public StoreTimeViewHolder(View itemView) {
            super(itemView);
            dayLabel = itemView.findViewById(R.id.tvDow);
            hoursLabel = itemView.findViewById(R.id.tvStoreTime);

        }
    }

    protected class EmptyViewHolder extends RecyclerView.ViewHolder {


        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
