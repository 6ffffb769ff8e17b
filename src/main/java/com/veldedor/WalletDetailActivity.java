/*
 * Shows one wallet transaction that arrives through the intent. The screen gives a title from the
 * transaction's comment id, a signed amount and running wallet total coloured by status, its id,
 * date and time, its description, and an exchange-rate line when the rate is not 1. onCreate binds
 * the views before populateDetails, because that method writes into them and into the toolbar
 * title. populateDetails also sets walletHistory before applyAmountStyle reads it.
 */
package com.veldedor;

import app.core.AppLog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.veldedor.models.datamodels.WalletHistory;
import com.veldedor.parser.ParseContent;
import com.iqdelivery.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;

public class WalletDetailActivity extends BaseActivity {

    private TextView totalWalletView;
    private TextView amountView;
    private TextView currentRateView;
    private TextView descriptionView;
    private TextView idView;
    private TextView dateView;
    private TextView timeView;
    private TextView currentRateTagView;
    private TextView amountTagView;
    private WalletHistory walletHistory;

    /**
     * Without extras nothing is filled in and the layout's defaults remain. The transaction is
     * read from the "bundle" extra that WalletHistoryActivity's openWalletDetail puts there.
     */
    private void populateDetails() {

        if (getIntent().getExtras() != null) {
            walletHistory = getIntent().getExtras().getParcelable("bundle");

            setTitleOnToolBar(getWalletStatusLabel(walletHistory.getWalletCommentId()));
            applyAmountStyle(walletHistory.getWalletStatus());
            idView.setText(getResources().getString(R.string.text_id) + " " + walletHistory.getUniqueId());
            try {
                // createdAt is parsed with the UTC format, then shown as a short date and a
                // 12-hour time. If parsing fails, both fields stay unset and the rest of the
                // screen still fills in.
                Date date = ParseContent.getInstance().utcDateTimeFormat.parse(walletHistory.getCreatedAt());
                dateView.setText(ParseContent.getInstance().shortDateFormat.format(date));
                timeView.setText(ParseContent.getInstance().time12Format.format(date));
            } catch (ParseException e) {
                AppLog.logException(WalletDetailActivity.class.getName(), e);
            }

            descriptionView.setText(walletHistory.getWalletDescription());
            double currentRate = walletHistory.getCurrentRate();
            // A rate of exactly 1 hides both rate views. Otherwise, with rate 3.5 from USD to EUR
            // the line reads "1USD (3.5000EUR)", with four decimals from the 0.0000 pattern.
            if (currentRate == 1) {
                currentRateTagView.setVisibility(View.GONE);
                currentRateView.setVisibility(View.GONE);
            } else {
                currentRateTagView.setVisibility(View.VISIBLE);
                currentRateView.setVisibility(View.VISIBLE);
                DecimalFormat df = new DecimalFormat("0.0000");
                currentRateView.setText("1" + walletHistory.getFromCurrencyCode() + " (" + df.format(walletHistory.getCurrentRate()) + walletHistory.getToCurrencyCode() + ")");

            }

        }
    }

    /**
     * Comment ids 1 to 8 each map to their own title string; any other id gives the literal "NA".
     */
    private String getWalletStatusLabel(int walletCommentId) {
        switch (walletCommentId) {
            case 1:
                return getResources().getString(R.string.text_wallet_status_added_by_admin);

            case 2:
                return getResources().getString(R.string.text_wallet_status_added_by_card);

            case 3:
                return getResources().getString(R.string.text_wallet_status_added_by_referral);

            case 4:
                return getResources().getString(R.string.text_wallet_status_order_charged);

            case 5:
                return getResources().getString(R.string.text_wallet_status_order_refund);

            case 6:
                return getResources().getString(R.string.text_wallet_status_order_profit);

            case 7:
                return getResources().getString(R.string.text_wallet_status_order_cancellation_charge);

            case 8:
                return getResources().getString(R.string.text_wallet_status_wallet_request_charge);


            default:
                return "NA";
        }
    }

    /**
     * Statuses 1, 3 and 5 show a plus sign with the to-currency code, while 2, 4, 6, 8 and 10 show
     * a minus sign with the from-currency code. Any other status leaves the amount, tag and total
     * views as laid out. Both branches print getAddedWallet, so the sign comes only from the
     * status.
     */
    private void applyAmountStyle(int walletStatus) {
        switch (walletStatus) {
            case 1:
            case 3:
            case 5:

                amountView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_wallet_added, null));
                amountTagView.setText(getResources().getString(R.string.text_added_amount));
                amountView.setText("+" + parseContent.priceFormat.format(walletHistory.getAddedWallet()) + " " + walletHistory.getToCurrencyCode());
                totalWalletView.setText(parseContent.priceFormat.format(walletHistory.getTotalWalletAmount()) + " " + walletHistory.getToCurrencyCode());
                break;

            case 2:
            case 4:
            case 6:
            case 8:
            case 10:

                amountView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_wallet_deduct, null));
                amountTagView.setText(getResources().getString(R.string.text_deducted_amount));
                amountView.setText("-" + parseContent.priceFormat.format(walletHistory.getAddedWallet()) + " " + walletHistory.getFromCurrencyCode());
                totalWalletView.setText(parseContent.priceFormat.format(walletHistory.getTotalWalletAmount()) + " " + walletHistory.getFromCurrencyCode());
                break;
        }
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse slide mirrors the one WalletHistoryActivity uses when opening this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallet_detail);
        initToolBar();
        bindViews();
        setupListeners();


        populateDetails();

    }

    /**
     * Runs before populateDetails in onCreate, since every write there needs these fields to be
     * non-null.
     */
    protected void bindViews() {
        totalWalletView = findViewById(R.id.tvTotalWalletAmount);
        amountView = findViewById(R.id.tvAmount);
        idView = findViewById(R.id.tvWithdrawalID);
        dateView = findViewById(R.id.tvTransactionDate);
        timeView = findViewById(R.id.tvTransactionTime);
        currentRateView = findViewById(R.id.tvCurrentRate);
        descriptionView = findViewById(R.id.tvDescription);
        currentRateTagView = findViewById(R.id.tvTagCurrentRate);
        amountTagView = findViewById(R.id.tvAmountTag);


    }

    protected void setupListeners() {

    }

    @Override
    public void onClick(View view) {

    }
}
