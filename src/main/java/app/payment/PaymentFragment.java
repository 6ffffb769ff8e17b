package app.payment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.veldedor.PaymentActivity;

/**
 * Abstract Fragment for all fragments that need to use callbacks to {@link PaymentActivity}.
 */
public abstract class PaymentFragment extends Fragment implements  View.OnClickListener {

    /**
     * Set in onCreate and null before it. The cast fails unless the host is a PaymentActivity.
     */
    protected PaymentActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (PaymentActivity) getActivity();
    }

}
