/*
 * Lists wallet transactions from a raw list whose items are cast to WalletHistory when bound. Each
 * row shows the description, the creation time converted from UTC by the shared ParseContent
 * formats, and the amount with a sign, colour and currency chosen by the wallet status.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iqdelivery.R;
import com.veldedor.models.datamodels.WalletHistory;
import com.veldedor.parser.ParseContent;

import java.text.ParseException;
import java.util.ArrayList;

import app.core.AppLog;

/**
 * The wallet's transactions: description, date and amount. The amount is signed and coloured as
 * WalletDetailActivity does: statuses 1, 3 and 5 add, 2, 4, 6, 8 and 10 deduct.
 */
public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.WalletViewHolder> {
    private final Context context;
    /**
     * Untyped: every element must be a WalletHistory, or binding its row throws a
     * ClassCastException.
     */
    private final ArrayList walletHistories;

    public WalletHistoryAdapter(Context context, ArrayList walletHistories) {
        this.context = context;
        this.walletHistories = walletHistories;
    }

    @Override
    public int getItemCount() {
        return walletHistories.size();
    }

    @Override
    public WalletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        return new WalletViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallet_history, parent, false));
    }

    @Override
    public void onBindViewHolder(WalletViewHolder holder, int position) {
        WalletHistory walletHistory = (WalletHistory) walletHistories.get(position);
        ParseContent parseContent = ParseContent.getInstance();
        holder.descriptionView.setText(walletHistory.getWalletDescription());
        try {
            holder.dateView.setText(parseContent.dateTimeFormat.format(parseContent.utcDateTimeFormat.parse(walletHistory.getCreatedAt())));
        } catch (ParseException e) {
            AppLog.logException(WalletHistoryAdapter.class.getName(), e);
        }
        // Formatted once by the shared price format; the sign comes only from the status below.
        String amount = parseContent.priceFormat.format(walletHistory.getAddedWallet());
        // A status outside both groups sets neither colour nor text, so a reused row keeps the
        // amount it showed before.
        switch (walletHistory.getWalletStatus()) {
            case 1:
            case 3:
            case 5:
                holder.amountView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_wallet_added, null));
                // Credits show the to-currency code, for example "+" + amount + " " +
                // toCurrencyCode.
                holder.amountView.setText("+" + amount + " " + walletHistory.getToCurrencyCode());
                break;
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
                holder.amountView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_wallet_deduct, null));
                // Debits show the from-currency code instead.
                holder.amountView.setText("-" + amount + " " + walletHistory.getFromCurrencyCode());
                break;
        }
    }

    static class WalletViewHolder extends RecyclerView.ViewHolder {
        private final TextView descriptionView, dateView, amountView;

        WalletViewHolder(View itemView) {
            super(itemView);
            descriptionView = itemView.findViewById(R.id.tvWalletDescription);
            dateView = itemView.findViewById(R.id.tvWalletDate);
            amountView = itemView.findViewById(R.id.tvWalletAmount);
        }
    }
}
