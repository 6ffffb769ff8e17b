/*
 * Shows a bottom sheet where the user picks price ratings, one delivery-time limit, one distance
 * limit and product tags, then filters a given store list with them. Every button click routes
 * through onClick, which changes state held in the dialog's fields and repaints the chosen
 * buttons. restoreSelection repaints a previous FilterParams once the views exist. Apply runs
 * applyFilters, which narrows the stores by limits and price and then by tags, hands the result
 * and a new FilterParams to the FilterListener, and closes the sheet. Reset tells the listener and
 * clears all state.
 */
package com.veldedor.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.res.ResourcesCompat;

import app.core.AppTheme;

import com.veldedor.models.datamodels.Deliveries;
import com.veldedor.models.datamodels.Store;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.iqdelivery.R;

import java.util.ArrayList;

/**
 * The dialog is its own click listener for every button in its layout, so all clicks arrive in one
 * onClick.
 */
public final class StoreFilterDialog extends BottomSheetDialog implements
        View.OnClickListener {

    private final FilterListener listener;
    private final Deliveries deliveries;
    /**
     * Reused output list: cleared and refilled on each Apply, and handed to the listener as this
     * same object.
     */
    private final ArrayList filteredStores;
    private final ArrayList stores;
    /**
     * Integer ratings 1 to 4. Several can be chosen at once, and an empty list means price is not
     * filtered.
     */
    private final ArrayList priceRatings;
    /**
     * Tag strings taken from the deliveries' famous-product tags. An empty list means no tag
     * filtering.
     */
    private final ArrayList selectedTags;
    private CustomFontButton applyButton;
    private CustomFontButton resetButton;
    /**
     * Last time button painted as selected, so clearTimeHighlight knows which one to unpaint. It
     * stays null until a time is chosen or restored.
     */
    private CustomFontTextView selectedTimeView;
    private CustomFontTextView distanceOneView;
    private CustomFontTextView distanceTwoView;
    private CustomFontTextView distanceThreeView;
    private CustomFontTextView timeOneView;
    private CustomFontTextView timeTwoView;
    private CustomFontTextView timeThreeView;
    private CustomFontTextView selectedDistanceView;
    private CustomFontTextView priceOneView;
    private CustomFontTextView priceTwoView;
    private CustomFontTextView priceThreeView;
    private CustomFontTextView priceFourView;
    /**
     * Only tested for null in clearPriceHighlights. Since several prices can be lit, it holds
     * whichever was painted last.
     */
    private CustomFontTextView selectedPriceView;
    private CustomFontTextView famousTagsLabel;
    private CustomFontEditTextView searchEdit;
    private TagView tagGroup;
    /**
     * 0 means no time chosen, and Apply treats any value above 0 as a selected limit. The buttons
     * set 20, 60 or 120.
     */
    private int deliveryTimeLimit = 0;
    /**
     * 0.00 means no distance chosen. The buttons set 5, 15 or 25.
     */
    private double distanceLimit = 0.00;

    /**
     * Stores the references and copies the limits. No views exist yet, so painting waits for
     * onCreate. A null params starts from FilterParams defaults: no prices, tags or limits.
     */
    public StoreFilterDialog(Context context, Deliveries deliveries, ArrayList stores, FilterListener listener, FilterParams params) {

        super(context);
        this.stores = stores;
        this.filteredStores = new ArrayList<>();
        FilterParams newParams;

        if (params == null)
            newParams = new FilterParams();
        else {
            newParams = params;
        }

        // Copies of the caller's FilterParams lists, so toggling prices or tags changes the
        // caller's object only when Apply hands the new params on.
        this.priceRatings = new ArrayList<>(newParams.priceRatings);
        this.selectedTags = new ArrayList<>(newParams.selectedTags);
        this.deliveryTimeLimit = newParams.deliveryTimeLimit;
        this.distanceLimit = newParams.distanceLimit;

        this.deliveries = deliveries;
        this.listener = listener;
    }

    /**
     * Repaints the buttons to match the copied params. Only exact values 20, 60 and 120 for time,
     * and 5, 15 and 25 for distance after truncation to int, light a button. Any other value, such
     * as 0, leaves them all plain while the field keeps that value.
     */
    private void restoreSelection() {
        if (!selectedTags.isEmpty()) {
            tagGroup.setPreviousSelectedTag(selectedTags);
        }

        if (!priceRatings.isEmpty()) {
            // Each rating in the list lights its button, and ratings outside 1 to 4 are skipped.
            // With [2, 4], both buttons are lit and selectedPriceView ends on the four button.
            for (Integer rating : (ArrayList<Integer>) priceRatings) {
                if (rating == 1) {
                    unhighlightPrice(priceOneView);
                    highlightPrice(priceOneView);
                }
                if (rating == 2) {
                    unhighlightPrice(priceTwoView);
                    highlightPrice(priceTwoView);
                }
                if (rating == 3) {
                    unhighlightPrice(priceThreeView);
                    highlightPrice(priceThreeView);
                }
                if (rating == 4) {
                    unhighlightPrice(priceFourView);
                    highlightPrice(priceFourView);
                }
            }
        }

        switch (deliveryTimeLimit) {
            case 20:
                clearTimeHighlight();
                highlightTime(timeOneView);
                break;

            case 60:
                clearTimeHighlight();
                highlightTime(timeTwoView);
                break;

            case 120:
                clearTimeHighlight();
                highlightTime(timeThreeView);
                break;
        }

        // The cast truncates, so 15.0 and 15.9 both select the second button.
        switch ((int) distanceLimit) {
            case 5:
                clearDistanceHighlight();
                highlightDistance(distanceOneView);
                break;

            case 15:
                clearDistanceHighlight();
                highlightDistance(distanceTwoView);
                break;

            case 25:
                clearDistanceHighlight();
                highlightDistance(distanceThreeView);
                break;
        }
    }

    // --------------------------------------------------------------------------------------------
    // Reset Functions
    // --------------------------------------------------------------------------------------------
    private void clearTimeHighlight() {
        // This is a no-op on a fresh dialog, because no time button has been highlighted yet.
        if (selectedTimeView != null) {
            selectedTimeView.setBackground(null);
            selectedTimeView.setTextColor(AppTheme.getTextColor(getContext()));
        }
    }

    private void clearDistanceHighlight() {
        if (selectedDistanceView != null) {
            selectedDistanceView.setBackground(null);
            selectedDistanceView.setTextColor(AppTheme.getTextColor(getContext()));
        }
    }

    private void clearPriceHighlights() {
        // Every highlightPrice call sets selectedPriceView, so a non-null value means at least one
        // price was lit. In that case all four buttons are unpainted, whichever ones were lit.
        if (selectedPriceView != null) {
            unhighlightPrice(priceOneView);
            unhighlightPrice(priceTwoView);
            unhighlightPrice(priceThreeView);
            unhighlightPrice(priceFourView);
        }
    }

    /**
     * Returns every filter to the values the constructor uses for null params: zero limits and
     * empty price, result and tag lists. It also unpaints the time, price and distance buttons.
     */
    private void resetAll() {
        clearTimeHighlight();
        clearPriceHighlights();
        clearDistanceHighlight();
        distanceLimit = 0.00;
        deliveryTimeLimit = 0;
        priceRatings.clear();
        filteredStores.clear();
        tagGroup.clearSelectedTags();
        selectedTags.clear();
    }

    // --------------------------------------------------------------------------------------------
    // Highlight Helpers
    // --------------------------------------------------------------------------------------------
    private void highlightTime(CustomFontTextView view) {
        // Recorded so the next clearTimeHighlight unpaints this view before another one is lit.
        selectedTimeView = view;
        // The fill shape is tinted with the theme accent and the text turns white. Clearing undoes
        // this by dropping the background and restoring the theme text color.
        view.setBackground(tintBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.shape_filter_button_fill, getContext().getTheme()), AppTheme.accentColor));
        view.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.color_white, getContext().getTheme()));
    }

    private void highlightDistance(CustomFontTextView view) {
        // Guards against a null view. With null, selectedDistanceView keeps its previous value.
        if (view != null) {
            selectedDistanceView = view;
            view.setBackground(tintBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.shape_filter_button_fill, getContext().getTheme()), AppTheme.accentColor));
            view.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.color_white, getContext().getTheme()));
        }
    }

    private void highlightPrice(CustomFontTextView view) {
        selectedPriceView = view;
        view.setBackground(tintBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.shape_filter_button_fill, getContext().getTheme()), AppTheme.accentColor));
        view.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.color_white, getContext().getTheme()));
    }

    private void unhighlightPrice(CustomFontTextView view) {
        view.setBackground(null);
        view.setTextColor(AppTheme.getTextColor(getContext()));
    }

    /**
     * Only a GradientDrawable gets the color. Any other drawable, or null, is returned untouched.
     */
    private Drawable tintBackground(Drawable drawable, int color) {
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        }
        return drawable;
    }

    // --------------------------------------------------------------------------------------------
    // Tag Handling
    // --------------------------------------------------------------------------------------------
    private void setupTags() {
        // The label is hidden when the deliveries have no famous tags.
        tagGroup.setTags(deliveries.getFamousProductsTags());
        if (deliveries.getFamousProductsTags() == null || deliveries.getFamousProductsTags().isEmpty()) {
            famousTagsLabel.setVisibility(View.GONE);
        }
        tagGroup.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                // position indexes the same list passed to setTags, so the tapped tag is looked up
                // there. A second tap on a chosen tag removes it and unselects the view. Because
                // add runs only when contains is false, taps never add a duplicate.
                if (selectedTags.contains(deliveries.getFamousProductsTags().get(position))) {
                    selectedTags.remove(deliveries.getFamousProductsTags().get(position));
                    tagGroup.setTagSelected(view, false);
                } else {
                    selectedTags.add(deliveries.getFamousProductsTags().get(position));
                    tagGroup.setTagSelected(view, true);
                }
            }
        });
    }

    /**
     * The four flags come from onClick and say which filter groups are active. With no stores it
     * returns at once: the listener gets no callback and the sheet stays open.
     */
    private void applyFilters(boolean priceSelected, boolean timeSelected, boolean distanceSelected, boolean tagSelected) {
        if (stores.isEmpty()) {
            return;
        }

        filteredStores.clear();

        // An unselected limit lets every store through
        if (!timeSelected) {
            // The field itself is overwritten, so the FilterParams built below carries
            // Integer.MAX_VALUE rather than 0 for an unselected time. The same holds for distance
            // with Double.MAX_VALUE.
            deliveryTimeLimit = Integer.MAX_VALUE;
        }

        if (!distanceSelected) {
            distanceLimit = Double.MAX_VALUE;
        }

        // Example: time 60, distance unset and prices [2, 3]. A store with delivery time 45, any
        // distance and rating 2 is kept. One with rating 1, or with time 75, is dropped.
        if (priceSelected || timeSelected || distanceSelected || tagSelected) {
            for (Store store : (ArrayList<Store>) stores) {
                if (store.getDeliveryTime() <= deliveryTimeLimit &&
                        store.getDistance() <= distanceLimit &&
                        (!priceSelected || priceRatings.contains(store.getPriceRating()))) {
                    filteredStores.add(store);
                }
            }

            // Tags work as OR: a store stays if any selected tag is among its own tags. With tags
            // [pizza, sushi], a store tagged only sushi is kept and one tagged only burgers is
            // dropped.
            if (tagSelected) {
                // Survivors gather in temp because removing from filteredStores while iterating
                // over it would throw ConcurrentModificationException.
                ArrayList temp = new ArrayList<>();
                for (Store store : (ArrayList<Store>) filteredStores) {
                    boolean containsTag = false;
                    for (String tag : (ArrayList<String>) selectedTags) {
                        if (store.getFamousProductsTags().contains(tag)) {
                            containsTag = true;
                        }
                    }
                    if (containsTag) {
                        temp.add(store);
                    }
                }
                filteredStores.clear();
                filteredStores.addAll(temp);
            }
        } else {
            // With no group active, every store passes unchanged.
            filteredStores.addAll(stores);
        }

        // The dialog's own filteredStores object is passed, so a later Apply or Reset in this
        // dialog clears and refills that same list.
        listener.onStoresFiltered(filteredStores);

        // Callback order is onStoresFiltered, then onSearchApplied only for non-blank search text,
        // then onFilterApplied. These params hold the dialog's selectedTags and priceRatings list
        // objects, not copies.
        FilterParams params = new FilterParams(selectedTags, deliveryTimeLimit, distanceLimit, priceRatings);
        if (!searchEdit.getText().toString().trim().isEmpty()) {
            params.setSearchText(searchEdit.getText().toString().trim());
            // The params keep the trimmed text, but onSearchApplied receives the raw text. The
            // second argument is the R.string.text_item resource string.
            listener.onSearchApplied(searchEdit.getText().toString(), getContext().getResources().getString(R.string.text_item));
        } else {
            params.setSearchText(null);
        }
        listener.onFilterApplied(params);
        dismiss();
    }


    // --------------------------------------------------------------------------------------------
    // Dialog Lifecycle
    // --------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Requested before setContentView, because Dialog rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_store_filter);

        famousTagsLabel = findViewById(R.id.tvTag);
        priceOneView = findViewById(R.id.btnPriceOne);
        priceTwoView = findViewById(R.id.btnPriceTwo);
        priceThreeView = findViewById(R.id.btnPriceThree);
        priceFourView = findViewById(R.id.btnPriceFour);
        applyButton = findViewById(R.id.btnApplyFilter);
        resetButton = findViewById(R.id.btnResetFilter);
        timeThreeView = findViewById(R.id.btnTimeThree);
        timeOneView = findViewById(R.id.btnTimeOne);
        timeTwoView = findViewById(R.id.btnTimeTwo);
        distanceOneView = findViewById(R.id.btnDistanceOne);
        distanceTwoView = findViewById(R.id.btnDistanceTwo);
        distanceThreeView = findViewById(R.id.btnDistanceThree);
        searchEdit = findViewById(R.id.etStoreSearch);
        tagGroup = findViewById(R.id.tag_group);

        // Needs tagGroup and famousTagsLabel bound above. It must come before restoreSelection,
        // which marks previously chosen tags in the group.
        setupTags();

        priceOneView.setOnClickListener(this);
        priceTwoView.setOnClickListener(this);
        priceThreeView.setOnClickListener(this);
        priceFourView.setOnClickListener(this);
        timeOneView.setOnClickListener(this);
        timeTwoView.setOnClickListener(this);
        timeThreeView.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        distanceOneView.setOnClickListener(this);
        distanceTwoView.setOnClickListener(this);
        distanceThreeView.setOnClickListener(this);
        findViewById(R.id.btnDialogAlertLeft).setOnClickListener(this);

        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        // Opens the sheet fully expanded instead of at its peek height.
        this.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);


        // Runs last because it paints the views found above.
        restoreSelection();

    }

    @Override
    public void onClick(View v) {
        // Close, Apply and Reset are handled here. After the switch, all three selection handlers
        // run for every click, and each returns at once unless the id is one of its own. A tap on
        // the two-price button, for example, passes through this switch, toggles rating 2 in
        // onPriceSelected and exits the other two handlers at their default.
        switch (v.getId()) {
            case R.id.btnDialogAlertLeft:
                dismiss();
                break;

            case R.id.btnApplyFilter:
                // A time or distance group counts as active only when its limit is above zero.
                applyFilters(!priceRatings.isEmpty(),
                        deliveryTimeLimit > 0,
                        distanceLimit > 0.00,
                        !selectedTags.isEmpty());
                // Runs after applyFilters has already read the text, and also when applyFilters
                // returned early on an empty store list.
                searchEdit.getText().clear();
                break;
            case R.id.btnResetFilter:
                // The listener is told before the fields are cleared. onFilterApplied gets fresh
                // FilterParams with new empty lists, and resetAll below empties the dialog's own.
                listener.onFilterReset();
                listener.onFilterApplied(new FilterParams());
                resetAll();
                break;
        }

        onPriceSelected(v);
        onTimeSelected(v);
        onDistanceSelected(v);
    }

    // --------------------------------------------------------------------------------------------
    // Click Handlers
    // --------------------------------------------------------------------------------------------
    private void onPriceSelected(View v) {
        // Toggles a rating. A tap on a lit price removes its rating and unpaints the button,
        // otherwise it adds the rating and paints it, so several prices can be active together.
        int ratingValue = 0;

        switch (v.getId()) {
            case R.id.btnPriceOne:
                if (priceRatings.contains(1)) {
                    // Integer.valueOf selects remove(Object). remove(1) with an int would drop
                    // whatever sits at index 1 instead.
                    priceRatings.remove(Integer.valueOf(1));
                    unhighlightPrice((CustomFontTextView) v);
                    return;
                }
                ratingValue = 1;
                break;
            case R.id.btnPriceTwo:
                if (priceRatings.contains(2)) {
                    priceRatings.remove(Integer.valueOf(2));
                    unhighlightPrice((CustomFontTextView) v);
                    return;
                }
                ratingValue = 2;
                break;
            case R.id.btnPriceThree:
                if (priceRatings.contains(3)) {
                    priceRatings.remove(Integer.valueOf(3));
                    unhighlightPrice((CustomFontTextView) v);
                    return;
                }
                ratingValue = 3;
                break;
            case R.id.btnPriceFour:
                if (priceRatings.contains(4)) {
                    priceRatings.remove(Integer.valueOf(4));
                    unhighlightPrice((CustomFontTextView) v);
                    return;
                }
                ratingValue = 4;
                break;
            default:
                return;
        }

        priceRatings.add(ratingValue);
        highlightPrice((CustomFontTextView) v);
    }

    /**
     * Time is single-choice: the new value replaces the old one and the old button is unpainted.
     * Tapping the lit button again keeps it selected. Only Reset returns the limit to 0.
     */
    private void onTimeSelected(View v) {
        int time = 0;

        switch (v.getId()) {
            case R.id.btnTimeOne:
                time = 20;
                break;
            case R.id.btnTimeTwo:
                time = 60;
                break;
            case R.id.btnTimeThree:
                time = 120;
                break;
            default:
                return;
        }

        deliveryTimeLimit = time;

        clearTimeHighlight();
        highlightTime((CustomFontTextView) v);
    }

    /**
     * Uses the same single-choice scheme as time, with 5, 15 and 25. These match the cases
     * restoreSelection checks after its int cast.
     */
    private void onDistanceSelected(View v) {
        double distance = 0.00;

        switch (v.getId()) {
            case R.id.btnDistanceOne:
                distance = 5.00;
                break;
            case R.id.btnDistanceTwo:
                distance = 15.00;
                break;
            case R.id.btnDistanceThree:
                distance = 25.00;
                break;
            default:
                return;
        }

        distanceLimit = distance;

        clearDistanceHighlight();
        highlightDistance((CustomFontTextView) v);
    }

    // --------------------------------------------------------------------------------------------
    // Listener Interface
    // --------------------------------------------------------------------------------------------
    public interface FilterListener {
        /**
         * Apply calls onStoresFiltered, optionally onSearchApplied, then this. Reset calls
         * onFilterReset, then this with default params.
         */
        void onFilterApplied(FilterParams params);

        /**
         * Receives the dialog's filteredStores list itself.
         */
        void onStoresFiltered(ArrayList stores);

        void onFilterReset();

        void onSearchApplied(String searchText, String hint);
    }

    // --------------------------------------------------------------------------------------------
    // Parameters Class
    // --------------------------------------------------------------------------------------------
    public static class FilterParams {

        /**
         * Defaults mean no filtering: empty lists, zero limits and null search text. The dialog
         * reads these private fields directly, which Java allows for a nested class.
         */
        private ArrayList selectedTags = new ArrayList<>();
        private int deliveryTimeLimit = 0;
        private double distanceLimit = 0.00;
        private ArrayList priceRatings = new ArrayList<>();
        /**
         * Null when the search box was blank at Apply.
         */
        private String searchText;

        public FilterParams() {
        }

        public String getSearchText() {
            return searchText;
        }

        public void setSearchText(String searchText) {
            this.searchText = searchText;
        }

        /**
         * Keeps the passed list objects as its own fields instead of copying them. The dialog's
         * constructor copies them when these params are passed back in.
         */
        public FilterParams(ArrayList selectedTags, int deliveryTimeLimit, double distanceLimit, ArrayList priceRatings) {

            this.selectedTags = new ArrayList<>();

            this.selectedTags = selectedTags;
            this.deliveryTimeLimit = deliveryTimeLimit;
            this.distanceLimit = distanceLimit;
            this.priceRatings = priceRatings;

        }

    }
}
