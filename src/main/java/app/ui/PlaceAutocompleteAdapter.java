/*
 * Feeds place autocomplete suggestions from the Places SDK into an AutoCompleteTextView-style
 * widget. The constructor initialises Places with a stored API key, or a resource key when none is
 * stored, and creates one client and one session token. The filter sends each typed query as an
 * asynchronous prediction request. The success callback replaces the shared predictions list and
 * notifies the view. getView shows each prediction's primary and secondary text with matched parts
 * in bold. Country and location bounds are optional, and each is read only when a request is
 * built.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.iqdelivery.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.AppLog;
import app.core.AppPreferences;

public class PlaceAutocompleteAdapter extends BaseAdapter implements Filterable {
    /**
     * Passed to getPrimaryText and getSecondaryText so the matched parts of each suggestion come
     * back in bold.
     */
    private final CharacterStyle highlightStyle = new StyleSpan(Typeface.BOLD);
    private final LayoutInflater inflater;
    PlacesClient placesClient;
    private final AutocompleteSessionToken sessionToken;
    private final ArrayList predictions;
    private final List placeFields;
    /**
     * Used as a scratch slot that getView reassigns on every call, not as state per row.
     */
    private PredictionViewHolder viewHolder;
    private String country;
    private RectangularBounds bounds;

    public PlaceAutocompleteAdapter(Context context) {

        // A stored key takes priority, and the bundled resource key is used only when the stored
        // one is empty or null.
        Places.initialize(context, TextUtils.isEmpty(AppPreferences.getInstance(context).getGoogleKey()) ? context.getResources().getString(R.string.GOOGLE_ANDROID_API_KEY) : AppPreferences.getInstance(context).getGoogleKey());
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        placesClient = Places.createClient(context);
        // One token serves every request from this adapter, so all queries count as one
        // autocomplete session.
        sessionToken = AutocompleteSessionToken.newInstance();
        predictions = new ArrayList();
        placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
    }

    public RectangularBounds getBounds() {
        return bounds;
    }

    public void setBounds(RectangularBounds bounds) {
        this.bounds = bounds;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public int getCount() {
        return predictions.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {

        return (AutocompletePrediction) predictions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row is inflated once, and its holder is stored as the view tag; recycled views
        // reuse that holder.
        if (view == null) {
            view = inflater.inflate(R.layout.item_autocomplete_list, viewGroup, false);
            viewHolder = new PredictionViewHolder();
            viewHolder.nameView = view.findViewById(R.id.tvPlaceName);
            viewHolder.addressView = view.findViewById(R.id.tvPlaceAddress);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PredictionViewHolder) view.getTag();
        }

        AutocompletePrediction item = getItem(i);
        viewHolder.nameView.setText(item.getPrimaryText(highlightStyle));
        viewHolder.addressView.setText(item.getSecondaryText(highlightStyle));

        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof AutocompletePrediction) {
                    // Returns the full text without styling, so the text field gets the plain
                    // place description when a suggestion is chosen.
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults result = new FilterResults();
                // A null constraint sends no request and returns zero results, which makes
                // publishResults invalidate the list.
                if (constraint != null) {
                    // The request only starts here, and its response arrives later through the
                    // success callback. The values below are therefore the list as it stands now,
                    // which is the same list object the callback later refills.
                    fetchPredictions(constraint);
                    if (predictions != null) {
                        result.values = predictions;
                        result.count = predictions.size();
                    }
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Zero results invalidate the list, and any results notify a change.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    private void fetchPredictions(CharSequence constraint) {

        // Bounds and country are read at this moment, so setter calls affect only later requests.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setLocationBias(bounds)
                .setCountry(country)
                .setSessionToken(sessionToken)
                .setQuery(constraint.toString()).build();

        placesClient.findAutocompletePredictions(request).addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
            @Override
            public void onSuccess(FindAutocompletePredictionsResponse findAutocompletePredictionsResponse) {

                // Clears before adding, so each response fully replaces the previous suggestions.
                predictions.clear();
                predictions.addAll(findAutocompletePredictionsResponse.getAutocompletePredictions());
                notifyDataSetChanged();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failed request only logs under "AutoComplete" and leaves the current
                // suggestions in place.
                AppLog.logException("AutoComplete", e);
            }
        });
    }

    private class PredictionViewHolder {
        TextView nameView;
        TextView addressView;
    }
}
