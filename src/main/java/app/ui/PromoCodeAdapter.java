/*
 * Renders promo codes as detail cards: an image, the code name, its details and a set of optional
 * condition rows. The rows cover completed orders, recursion count, minimum amount, maximum
 * discount, minimum items, date range, time window, weeks, months and days. Each row is shown only
 * when its flag and value allow it, and any row that is shown also reveals the terms button. The
 * apply button appears only when showApplyButton is set, and it is wired to the abstract
 * onApplyPromo only when a user id is stored. Dates and times are formatted with the formats
 * shared by the ParseContent singleton.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppLog;
import app.core.AppPreferences;
import app.core.CameraFileManager;
import app.core.GlideHelper;

import com.veldedor.models.datamodels.PromoCodes;
import com.veldedor.models.singleton.CurrentBooking;
import com.veldedor.parser.ParseContent;
import com.iqdelivery.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class PromoCodeAdapter extends RecyclerView.Adapter{


    /**
     * Raw list of PromoCodes; it must be non-null, because getItemCount calls size() on it without
     * a check.
     */
    private final List promoCodes;
    private final Context context;
    private final CameraFileManager imageLoader;
    private final ParseContent parser;
    private final boolean showApplyButton;
    private final int itemHeight;
    /**
     * Assigned only in the constructor, like itemHeight.
     */
    private int itemWidth;


    public PromoCodeAdapter(Context context, List promoCodes, boolean showApplyButton) {
        this.context = context;
        this.promoCodes = promoCodes;
        this.imageLoader = new CameraFileManager(context);
        this.showApplyButton = showApplyButton;
        this.parser = ParseContent.getInstance();
        int pad = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Four columns with five paddings, using integer division. For example, a width of 1080
        // and a pad of 16 give (1080 - 80) / 4 = 250, and the height is 250 / 1.25 = 200.
        itemWidth = (width - (pad * (4 + 1))) / 4;
        itemHeight = (int) (itemWidth / 1.25);
    }

    @Override
    public PromoCodeAdapter.PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_promo_detail, parent, false);
        return new PromoCodeAdapter.PromoViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((PromoCodeAdapter.PromoViewHolder) holder, position);

    }


    public abstract void onApplyPromo(PromoCodes promoCodes);


    /**
     * Runs when the apply button is tapped and passes on the PromoCodes item captured when the row
     * was bound.
     */
    private void onApplyClick(PromoCodes promoCodes,
                              View view) {
        this.onApplyPromo(promoCodes);
    }


    @Override
    public int getItemCount() {
        return promoCodes.size();
    }

    public class PromoViewHolder extends RecyclerView.ViewHolder {

        ImageView promoImage;
        TextView promoCode;
        TextView promoDetail;
        TextView applyButton;
        TextView completeOrderText;
        TextView firstUserText;
        TextView minOrderText;
        TextView upToDiscountText;
        TextView minItemText;
        TextView promoDate;
        TextView promoTime;
        TextView promoDay;
        TextView promoWeek;
        TextView promoMonth;
        TextView termsButton;
        View divider;

        public PromoViewHolder(View itemView) {
            super(itemView);
            promoImage = itemView.findViewById(R.id.ivPromo);
            promoCode = itemView.findViewById(R.id.tvPromoCode);
            promoDetail = itemView.findViewById(R.id.tvPromoCodeDetail);
            applyButton = itemView.findViewById(R.id.btnApplyPromo);
            completeOrderText = itemView.findViewById(R.id.tvCompleteOrder);
            firstUserText = itemView.findViewById(R.id.tvFirstUser);
            minOrderText = itemView.findViewById(R.id.tvMinOrderPrice);
            upToDiscountText = itemView.findViewById(R.id.tvUpToDiscount);
            minItemText = itemView.findViewById(R.id.tvMinItem);
            promoDate = itemView.findViewById(R.id.tvPromoDate);
            // The five schedule rows start hidden. bind then sets each one to visible or gone on
            // every call.
            promoDate.setVisibility(View.GONE);
            promoTime = itemView.findViewById(R.id.tvPromoTime);
            promoTime.setVisibility(View.GONE);
            promoDay = itemView.findViewById(R.id.tvPromoDay);
            promoDay.setVisibility(View.GONE);
            promoWeek = itemView.findViewById(R.id.tvPromoWeek);
            promoWeek.setVisibility(View.GONE);
            promoMonth = itemView.findViewById(R.id.tvPromoMonth);
            promoMonth.setVisibility(View.GONE);
            divider = itemView.findViewById(R.id.div);
            termsButton = itemView.findViewById(R.id.btnTC);

        }
    }


    public void bind(PromoCodeAdapter.PromoViewHolder holder, int position) {

        PromoCodes promoCodes = (PromoCodes) this.promoCodes.get(position);

        // Only the image is resized; the rest of the card keeps its layout size.
        holder.promoImage.getLayoutParams().width = itemWidth;
        holder.promoImage.getLayoutParams().height = itemHeight;


        // Unlike OffersAdapter, a load listener from imageLoader is attached in addition to the
        // placeholder and error drawables.
        GlideHelper.with(this.context)
                .load(imageLoader.getImageUrl(promoCodes.getImageUrl(), holder.promoImage))
                .listener(imageLoader.getLoadListener(holder.promoImage, promoCodes.getImageUrl()))
                .dontAnimate()
                .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_person_black_131dp, null))
                .error(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_person_black_131dp, null))
                .into(holder.promoImage);


        holder.promoCode.setText(promoCodes.getPromoCodeName());
        holder.promoDetail.setText(promoCodes.getPromoDetails());
        // The terms button is hidden at the start of each bind, and only a condition block that
        // shows its row turns it back on. This stops a recycled holder from keeping the button
        // from an earlier promo. The divider always ends up visible.
        holder.termsButton.setVisibility(View.GONE);
        holder.divider.setVisibility(View.VISIBLE);
        // Both parts must hold: a count of 3 with the flag false still hides the row.
        if (promoCodes.getPromoApplyAfterCompletedOrder() > 0 && promoCodes.isPromoApplyOnCompletedOrder()) {
            holder.completeOrderText.setVisibility(View.VISIBLE);
            holder.termsButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.completeOrderText.setText(context.getResources().getString(R.string.text_promo_appy_after_complete_order, String.valueOf(promoCodes.getPromoApplyAfterCompletedOrder())));
        } else {
            holder.completeOrderText.setVisibility(View.GONE);
        }

        // The recursion type value is formatted into the string as a count.
        if (promoCodes.getPromoRecursionType() > 0 && promoCodes.isPromoRequiredUses()) {
            holder.termsButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.firstUserText.setVisibility(View.VISIBLE);
            holder.firstUserText.setText(context.getResources().getString(R.string.text_promo_appy_first_users, String.valueOf(promoCodes.getPromoRecursionType())));
        } else {
            holder.firstUserText.setVisibility(View.GONE);
        }

        if (promoCodes.getPromoCodeApplyOnMinimumAmount() > 0 && promoCodes.isPromoHaveMinimumAmountLimit()) {
            holder.termsButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.minOrderText.setVisibility(View.VISIBLE);
            // The currency is placed directly before the amount, with no separator added.
            holder.minOrderText.setText(context.getResources().getString(R.string.text_promo_appy_min_order, CurrentBooking.getInstance().getCurrency() + promoCodes.getPromoCodeApplyOnMinimumAmount()));
        } else {
            holder.minOrderText.setVisibility(View.GONE);
        }
        // For example, a maximum of 20 shows as "20%" when the type is 1, and as the currency
        // followed by 20 for any other type.
        if (promoCodes.getPromoCodeMaxDiscountAmount() > 0 && promoCodes.isPromoHaveMaxDiscountLimit()) {
            holder.termsButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.upToDiscountText.setVisibility(View.VISIBLE);
            // promo code type 1 is a percentage discount
            holder.upToDiscountText.setText(context.getResources().getString(R.string.text_promo_discount, promoCodes.getPromoCodeType() == 1 ? promoCodes.getPromoCodeMaxDiscountAmount() + "%" : CurrentBooking.getInstance().getCurrency() + promoCodes.getPromoCodeMaxDiscountAmount()));
        } else {
            holder.upToDiscountText.setVisibility(View.GONE);
        }
        if (promoCodes.getPromoCodeApplyOnMinimumItemCount() > 0 && promoCodes.isPromoHaveItemCountLimit()) {
            holder.termsButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.minItemText.setVisibility(View.VISIBLE);
            holder.minItemText.setText(context.getResources().getString(R.string.text_promo_min_item, String.valueOf(promoCodes.getPromoCodeApplyOnMinimumItemCount())));
        } else {
            holder.minItemText.setVisibility(View.GONE);
        }
        if (showApplyButton) {
            holder.applyButton.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(AppPreferences.getInstance(context).getUserId())) {
                // With no stored user id, the button is shown dimmed to half opacity and no
                // listener is set on this bind.
                holder.applyButton.setAlpha(.5f);
            } else {
                holder.applyButton.setAlpha(1f);
                // The lambda captures this row's PromoCodes, so a tap applies the item as it was
                // at bind time.
                holder.applyButton.setOnClickListener(view -> this.onApplyClick(promoCodes, view));
            }

        } else {
            holder.applyButton.setVisibility(View.GONE);
        }

        // isPromoHaveDate gates both the date range and the time window below. Both dates are
        // parsed with utcDateTimeFormat and shown with shortDateFormat. A ParseException hides the
        // row.
        try {
            if (promoCodes.isPromoHaveDate() && !TextUtils.isEmpty(promoCodes.getPromoStartDate()) && !TextUtils.isEmpty(promoCodes.getPromoExpireDate())) {
                Date start = parser.utcDateTimeFormat.parse(promoCodes.getPromoStartDate());
                Date end = parser.utcDateTimeFormat.parse(promoCodes.getPromoExpireDate());
                holder.promoDate.setText(context.getResources().getString(R.string.text_promo_date, parser.shortDateFormat.format(start), parser.shortDateFormat.format(end)));
                holder.promoDate.setVisibility(View.VISIBLE);
                holder.termsButton.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.promoDate.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            holder.promoDate.setVisibility(View.GONE);
        }
        try {
            // Times are "hour:minute" strings split on the colon. For example, "14:30" sets the
            // hour to 14 and the minute to 30, and the result is formatted with time12Format.
            if (promoCodes.isPromoHaveDate() && !TextUtils.isEmpty(promoCodes.getPromoStartTime()) && !TextUtils.isEmpty(promoCodes.getPromoEndTime())) {
                String[] startSplit = promoCodes.getPromoStartTime().split(":");
                String[] endSplit = promoCodes.getPromoEndTime().split(":");
                // The calendar starts from the current date and time in the default zone. Only its
                // time of day is set here, and only that part is formatted.
                Calendar startTime = Calendar.getInstance();
                startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startSplit[0]));
                startTime.set(Calendar.MINUTE, Integer.parseInt(startSplit[1]));
                startTime.set(Calendar.SECOND, 0);
                startTime.set(Calendar.MILLISECOND, 0);
                Calendar endTime = Calendar.getInstance();
                endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endSplit[0]));
                endTime.set(Calendar.MINUTE, Integer.parseInt(endSplit[1]));
                endTime.set(Calendar.SECOND, 0);
                endTime.set(Calendar.MILLISECOND, 0);
                holder.promoTime.setText(context.getResources().getString(R.string.text_promo_time, parser.time12Format.format(startTime.getTime()), parser.time12Format.format(endTime.getTime())));
                holder.promoTime.setVisibility(View.VISIBLE);
                holder.termsButton.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.promoTime.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            // A non-numeric hour or minute is logged under this tag and the time row is hidden.
            AppLog.logException("CHECKOUT_ACTIVITY", e);
            holder.promoTime.setVisibility(View.GONE);
        }

        // The entries are joined with ", ". For example, a list holding 1 and 3 gives "1, 3". The
        // same joining is used for months and days below.
        if (promoCodes.getWeeks() != null && !promoCodes.getWeeks().isEmpty()) {
            StringBuilder builder = new StringBuilder();
            // The size is read once. The last entry is appended without a separator, so there is
            // no trailing comma.
            for (int i = 0, size = promoCodes.getWeeks().size(); i < size; i++) {
                if (i == size - 1) {
                    builder.append(promoCodes.getWeeks().get(i));
                } else {
                    builder.append(promoCodes.getWeeks().get(i)).append(", ");
                }
            }
            holder.promoWeek.setText(context.getResources().getString(R.string.text_promo_week, builder.toString()));
            holder.promoWeek.setVisibility(View.VISIBLE);
            holder.termsButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.promoWeek.setVisibility(View.GONE);
        }

        // Built the same way as weeks: entries joined with ", ", and the terms button revealed
        // when the list is non-empty.
        if (promoCodes.getMonths() != null && !promoCodes.getMonths().isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0, size = promoCodes.getMonths().size(); i < size; i++) {
                if (i == size - 1) {
                    builder.append(promoCodes.getMonths().get(i));
                } else {
                    builder.append(promoCodes.getMonths().get(i)).append(", ");
                }
            }
            holder.promoMonth.setText(context.getResources().getString(R.string.text_promo_month, builder.toString()));
            holder.promoMonth.setVisibility(View.VISIBLE);
            holder.termsButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.promoMonth.setVisibility(View.GONE);
        }

        // Same joining as weeks and months. An empty or null list hides the day row.
        if (promoCodes.getDays() != null && !promoCodes.getDays().isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0, size = promoCodes.getDays().size(); i < size; i++) {
                if (i == size - 1) {
                    builder.append(promoCodes.getDays().get(i));
                } else {
                    builder.append(promoCodes.getDays().get(i)).append(", ");
                }
            }
            holder.promoDay.setText(context.getResources().getString(R.string.text_promo_day, builder.toString()));
            holder.promoDay.setVisibility(View.VISIBLE);
            holder.termsButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.promoDay.setVisibility(View.GONE);
        }

    }
}
