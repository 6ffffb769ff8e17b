/*
 * Shows an expanded, full-width bottom sheet with a search field and a list built from the given
 * products. The search field starts with the given query. When apply is tapped, the trimmed search
 * text goes to a FilterListener. All views are built in onCreate rather than in the constructor,
 * so searchField is null until the dialog has been created.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ProductFilterAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.iqdelivery.R;

import java.util.ArrayList;

public final class ProductFilterDialog extends BottomSheetDialog {

  private final ArrayList products;
  private final FilterListener listener;
  private final String initialQuery;
  /**
   * Not final because it is assigned in onCreate, so onApplyClick depends on the dialog having
   * been created first.
   */
  private EditText searchField;

  public ProductFilterDialog(Context context, ArrayList products, String query, FilterListener listener) {
    super(context);
    this.products = products;
    this.listener = listener;
    this.initialQuery = query;

  }

  private void onCloseClick(View view) {
    dismiss();
  }

  private void onApplyClick(View view) {
    // Applying does not dismiss the sheet. A field left blank reports an empty string.
    listener.onFilter(searchField.getText().toString().trim());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_product_filter);
    searchField = findViewById(R.id.etProductSearch);

    // A null or empty query leaves the field with the text the layout gives it.
    if (!TextUtils.isEmpty(initialQuery)) {
      searchField.setText(initialQuery);
    }
    findViewById(R.id.btnDialogAlertLeft).setOnClickListener(this::onCloseClick);
    findViewById(R.id.btnApplyProductFilter).setOnClickListener(this::onApplyClick);
    RecyclerView filterList = findViewById(R.id.rcvFilterList);
    filterList.setLayoutManager(new LinearLayoutManager(getContext()));
    filterList.setAdapter(new ProductFilterAdapter(products));
    getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
    // Starting in the expanded state shows the whole sheet at once rather than a partly collapsed
    // one.
    getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

  }

  public interface FilterListener {
    void onFilter(String query);
  }
}
