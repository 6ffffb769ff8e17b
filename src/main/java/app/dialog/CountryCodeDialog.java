/*
 * Presents a full-width bottom sheet with a searchable list of countries and reports the tapped
 * one to the subclass through onCountrySelected. Every change to the search field is passed to the
 * adapter's filter. A tap is resolved against the adapter's current list, which may be filtered,
 * rather than against the list passed in, so the position matches what is on screen. The tap
 * listener is attached in onCreate, after the constructor has set up the views.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.ItemClickListener;
import listener.RecyclerItemClickListener;
import app.ui.CountryCodeAdapter;

import com.veldedor.models.datamodels.Country;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.iqdelivery.R;

import java.util.ArrayList;

public abstract class CountryCodeDialog extends BottomSheetDialog {

  /**
   * Kept so the item-touch listener and the input method service lookup can use it after
   * construction.
   */
  private final Context context;
  private final RecyclerView countryList;
  private final CountryCodeAdapter countryAdapter;
  private final EditText searchField;

  public CountryCodeDialog(Context context, ArrayList<Country> countries) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_country_code);
    this.context = context;
    countryList = findViewById(R.id.rcvCountryCode);
    countryList.setLayoutManager(new LinearLayoutManager(context));
    countryAdapter = new CountryCodeAdapter(countries);
    countryList.setAdapter(countryAdapter);
    searchField = findViewById(R.id.etSearchCountry);
    View closeButton = findViewById(R.id.btnDialogAlertLeft);
    closeButton.setOnClickListener(this::onCloseClick);
    searchField.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change is passed on, including clearing the field. What an empty string returns is
        // left to the adapter's filter.
        countryAdapter.getFilter().filter(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(layoutParams);
  }

  private void onCloseClick(View view) {
    dismiss();
  }

  public abstract void onCountrySelected(Country country);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Choosing a country does not dismiss the sheet; closing it is left to the subclass or to the
    // close button.
    countryList.addOnItemTouchListener(new RecyclerItemClickListener(context, countryList, new ItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // hide the keyboard before handing the selection over
        if (getCurrentFocus() != null) {
          InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        // Example: with a search typed, position 0 means the first entry of the filtered list, not
        // the first country that was passed to the constructor.
        onCountrySelected(countryAdapter.getCurrentCountries().get(position));
      }

      @Override
      public void onItemLongClick(View view, int position) {

      }
    }));

  }
}
