/*
 * Lists countries with their calling codes and narrows the list by a case-insensitive name search.
 * The full list stays untouched: the filter computes a matching subset, and publishResults swaps
 * it in as the displayed list and refreshes every row. Binding, the item count and
 * getCurrentCountries all read the displayed list, so positions refer to the filtered view.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Country;
import com.iqdelivery.R;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * The list currently displayed; it is replaced, never edited, by each filter result.
     */
    private List<Country> filteredCountries;
    private final ArrayList<Country> countries;


    protected static class CountryViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextView nameView;
        CustomFontTextView codeView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvItemCountryName);
            codeView = itemView.findViewById(R.id.tvItemCountryCode);
        }
    }

    public CountryCodeAdapter(ArrayList<Country> countries) {
        this.countries = countries;
        // Until a filter runs, the displayed list is the full list object itself, so every country
        // shows.
        this.filteredCountries = countries;

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                final String keyWord = charSequence.toString();
                List<Country> result;
                // An empty query restores the full list itself rather than a copy of it.
                if (keyWord.isEmpty()) {
                    result = countries;
                } else {
                    List filteredList = new ArrayList<>();
                    for (Country row : countries) {
                        // The match is a lower-cased substring test on the name, so typing "IN"
                        // keeps both India and Indonesia.
                        if (row.getName().toLowerCase().contains(keyWord.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // Only publishResults sets filteredCountries, on the UI thread before the refresh.
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // All rows are refreshed because the result can differ from the old list in length
                // and at any position.
                filteredCountries = (List) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public CountryCodeAdapter.CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_code, parent, false);
        return new CountryCodeAdapter.CountryViewHolder(itemView);
    }


    public void bindCountry(CountryViewHolder holder, int pos) {
        holder.nameView.setText(filteredCountries.get(pos).getName());
        holder.codeView.setText(filteredCountries.get(pos).getCallingCode());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCountry((CountryViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return filteredCountries.size();
    }

    /**
     * Returns the filtered list, so a position taken from a visible row indexes the right country
     * here.
     */
    public List<Country> getCurrentCountries() {
        return filteredCountries;
    }
}
