/*
 * Shows a CustomVerificationDialog asking for the detail named by requiredParam. On confirm, only
 * the second input is read; it is put under requiredParam as the key, together with the reference,
 * and the map is handed to onSubmit. Subclasses decide what submitting and dismissing do.
 */
package app.dialog;

import android.content.Context;
import android.text.InputType;

import com.iqdelivery.R;
import com.veldedor.component.CustomFontEditTextView;

import java.util.HashMap;

/**
 * Asks for the one detail a card payment still needs (the gateway's required_param, such as its
 * code) and hands it on with the payment's reference.
 */
public abstract class VerifyPaymentDialog extends CustomVerificationDialog {
    private final String requiredParam, reference;

    public VerifyPaymentDialog(Context context, String requiredParam, String reference) {
        super(context, context.getString(R.string.text_verify_payment), context.getString(R.string.msg_payment_needs_detail, requiredParam),
                "", context.getString(R.string.text_submit), "", requiredParam, false, InputType.TYPE_CLASS_TEXT, InputType.TYPE_CLASS_TEXT);
        this.requiredParam = requiredParam;
        this.reference = reference;
    }

    @Override
    public void onLeftClick() {
        // Only forwards to onDismiss; closing the dialog is left to the subclass.
        onDismiss();
    }

    @Override
    public void onConfirm(CustomFontEditTextView firstInput, CustomFontEditTextView secondInput) {
        HashMap<String, Object> map = new HashMap<>();
        // The gateway's own parameter name is the key, so with requiredParam "pin" and input "
        // 1234 " the map holds pin=1234.
        map.put(requiredParam, secondInput.getText().toString().trim());
        // Written after the detail, so a requiredParam of "reference" would be overwritten by the
        // payment reference.
        map.put("reference", reference);
        onSubmit(map);
    }

    public abstract void onDismiss();

    public abstract void onSubmit(HashMap map);
}
