package app.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.singleton.CurrentBooking;
import com.veldedor.parser.ParseContent;
import com.iqdelivery.R;

/**
 * Shows how much cash to hand over. It has no requests or listeners of its own.
 */
public class CashFragment extends PaymentFragment{

    private CustomFontTextView payCashMessage;
    private Double cashAmount;

    public CashFragment(){
        //Required Empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash, container, false);
        payCashMessage = view.findViewById(R.id.tvPayCashMessage);
        if (cashAmount != null)
            setCashAmount(cashAmount);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Sets the cash amount to be displayed on the payment screen.
     * @param amount Cash to be given.
     */
    public void setCashAmount(final double amount){
        // Before onCreateView has bound the view the amount is kept, and shown once it is. A zero
        // or negative amount shows the no-cash text. Otherwise the currency is prefixed directly,
        // with no space, to the formatted amount.
        cashAmount = amount;
        if(payCashMessage!=null){
            payCashMessage.setText(amount > 0?
                    activity.getResources().getString(R.string.text_pay_cash_amount,
                            CurrentBooking.getInstance().getCurrency() +
                                    ParseContent.getInstance().priceFormat.format(amount))
                    :activity.getResources().getString(R.string.text_no_pay_cash_amount));
        }
    }
}
