/*
 * Lists saved payment cards in a RecyclerView and routes taps to the payment fragment that owns
 * the list. Each row shows the last four digits with a card icon. The default card's icon and text
 * use the accent colour, and the others use theme colours. The Context is captured in
 * onCreateViewHolder and used later by binding and by the error toast. Tapping the delete icon
 * asks the fragment to confirm a delete. Tapping a non-default row asks it to select that card.
 * Only CreditCardFragment and StripeCardsFragment are handled.
 */
package app.ui;

import app.core.AppTheme;
import app.core.AppUtils;
import androidx.appcompat.content.res.AppCompatResources;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.CreditCardFragment;
import app.payment.PaymentFragment;
import app.payment.StripeCardsFragment;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Card;
import com.iqdelivery.R;

import java.util.ArrayList;

public class CardAdapter extends RecyclerView.Adapter {
    private final ArrayList cards;
    private final PaymentFragment listener;
    /**
     * Set in onCreateViewHolder; bindCard and onClick both need it, which holds because a holder
     * exists only after that call.
     */
    private Context context;

    public CardAdapter(PaymentFragment paymentFragment, ArrayList list) {
        cards = list;
        listener = paymentFragment;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; unlike the other adapters, there is no null guard.
        return cards.size();
    }

    public void bindCard(CardViewHolder holder, int position) {

        // A last four of "4242" is shown as "**** 4242".
        String cardNumber = "**** " + ((Card) cards.get(position)).getLastFour();
        holder.numberView.setText(cardNumber);

        if (((Card) cards.get(position)).isDefault()) {
            // mutate gives this row its own drawable state, so the tint does not carry over to
            // other uses of the same icon.
            Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.ic_credit_card_big).mutate();
            drawable.setTint(AppTheme.accentColor);
            holder.cardIcon.setImageDrawable(drawable);
            holder.numberView.setTextColor(AppTheme.accentColor);
        } else {
            Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.ic_credit_card_big).mutate();
            // The icon colour follows the dark or light theme, while the text uses the theme's
            // text colour.
            drawable.setTint(ResourcesCompat.getColor(context.getResources(), AppTheme.isDarkTheme(context) ? R.color.color_app_icon_dark : R.color.color_app_icon_light, null));
            holder.cardIcon.setImageDrawable(drawable);
            holder.numberView.setTextColor(AppTheme.getTextColor(context));
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCard((CardViewHolder) holder, position);
    }

    protected class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final CustomFontTextView numberView;
        private final ImageView deleteView;
        private final LinearLayout cardView;
        private final AppCompatImageView cardIcon;

        public CardViewHolder(View view) {
            super(view);
            numberView = view.findViewById(R.id.tvCardNumber);
            deleteView = view.findViewById(R.id.ivDeleteCard);
            cardView = view.findViewById(R.id.llCard);
            // The row and the delete icon share this holder as their listener, and onClick tells
            // them apart by view id.
            cardView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            cardIcon = view.findViewById(R.id.ivCard);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();

            // Any id other than the delete icon goes down the select path.
            if (id != R.id.ivDeleteCard) {
                // Taps on the default card, or on views other than the row, end here silently, so
                // a default card cannot be reselected.
                if (id != R.id.llCard || ((Card) cards.get(getAbsoluteAdapterPosition())).isDefault()) {
                    return;
                }
                // The position is read at click time and passed as an index into the fragment's
                // own list.
                if (listener instanceof CreditCardFragment) {
                    ((CreditCardFragment) listener).selectCard(getAbsoluteAdapterPosition());
                    return;
                }
                if (listener instanceof StripeCardsFragment) {
                    ((StripeCardsFragment) listener).selectCard(getAbsoluteAdapterPosition());
                    return;
                }
            } else {
                if (listener instanceof CreditCardFragment) {
                    ((CreditCardFragment) listener).confirmDeleteCard(getAbsoluteAdapterPosition());
                    return;
                }
                if (listener instanceof StripeCardsFragment) {
                    ((StripeCardsFragment) listener).confirmDeleteCard(getAbsoluteAdapterPosition());
                    return;
                }
            }
            // Reached only when the listener is neither handled fragment type, for either a select
            // or a delete tap.
            AppUtils.showToast(context.getString(R.string.something_went_wrong), context);
        }

    }
}
