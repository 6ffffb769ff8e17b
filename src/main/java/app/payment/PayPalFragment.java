/*
 * Shows the PayPal payment screen by inflating its layout, with no data loading and no click
 * handling beyond what the parent payment fragment provides.
 */
package app.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.iqdelivery.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class PayPalFragment extends PaymentFragment {

    private final String className = PayPalFragment.class.getName();


    public PayPalFragment() {

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The container is passed only for layout parameters; attachToRoot is false because the
        // fragment framework adds the returned view itself.
        return inflater.inflate(R.layout.fragment_pay_pal, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View view) {

    }
}
