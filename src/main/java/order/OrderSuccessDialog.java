/*
 * Shows a non-cancelable confirmation once an order is placed; whichever of its two buttons is
 * pressed, openOrders closes it, starts OrdersActivity with is_from_complete_order set to true,
 * and finishes the hosting activity.
 */
package order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.dialog.CustomAlertDialog;

import com.iqdelivery.R;
import com.veldedor.OrdersActivity;

/** Tells that the order is placed, then opens the orders (whose back goes home) in place of the payment. */
public class OrderSuccessDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back and taps outside can't close it, so a button is the only way on.
        setCancelable(false);
        return new CustomAlertDialog(requireContext(), getString(R.string.text_order_placed),
                getString(R.string.msg_order_placed), getString(R.string.text_view_orders)) {
            @Override
            public void onLeftClick() {
                openOrders();
            }

            @Override
            public void onRightClick() {
                openOrders();
            }
        };
    }

    private void openOrders() {
        dismiss();
        startActivity(new Intent(requireContext(), OrdersActivity.class).putExtra("is_from_complete_order", true));
        // Finishing the host takes it out of the task, so back from the orders never returns to
        // it.
        requireActivity().finish();
    }
}
