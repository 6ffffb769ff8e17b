/*
 * Lists a product's specification groups as sections, with a header per group and one row per
 * option. Type 1 groups are single choice: they use radio buttons and hand each pick to the
 * activity. Type 2 groups use checkboxes; each toggle is checked against the group's range limits,
 * updates the group's selected count and asks the activity to recompute the total price. Option
 * state lives in the shared specification objects, which every bind reads back.
 */
package app.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.SectionedAdapterBase;

import com.veldedor.ProductSpecificationActivity;
import com.veldedor.component.CustomFontCheckBox;
import com.veldedor.component.CustomFontRadioButton;
import com.veldedor.models.datamodels.SpecificationSubItem;
import com.veldedor.models.datamodels.Specifications;
import com.veldedor.parser.ParseContent;
import com.iqdelivery.R;

import java.util.ArrayList;

public class SpecificationAdapter extends SectionedAdapterBase {
    protected static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView requiredView;
        View dividerView;
        TextView chooseUpToView;



        public HeaderViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvSpecificationName);
            requiredView = itemView.findViewById(R.id.tvRequired);
            dividerView = itemView.findViewById(R.id.divProductSpecification);
            chooseUpToView = itemView.findViewById(R.id.tvChooseUpTo);
        }
    }

    protected static class ItemViewHolder extends RecyclerView.ViewHolder {
        CustomFontRadioButton radioButton;
        CustomFontCheckBox checkBox;
        TextView descriptionView;
        TextView priceView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.rbSingleSpecification);
            checkBox = itemView.findViewById(R.id.rbMultipleSpecification);
            descriptionView = itemView.findViewById(R.id.tvSpecificationItemDescription);
            priceView = itemView.findViewById(R.id.tvSpecificationItemPrice);

        }
    }

    private final ParseContent parser;
    private final ArrayList<Specifications> specifications;
    private final ProductSpecificationActivity activity;

    public SpecificationAdapter(ProductSpecificationActivity activity, ArrayList<Specifications> specifications) {
        this.activity = activity;
        this.specifications = specifications;
        this.parser = ParseContent.getInstance();
    }

    /**
     * Returns the new selected state for a checkbox tap. With both limits zero, the tap simply
     * toggles. With maxRange zero, range caps the count: a selected option is cleared, and an
     * unselected one is selected only while the count is below range, so range 2 with 2 chosen
     * keeps it off. Otherwise, when range is not negative, maxRange caps the count the same way.
     * If neither test holds, the current state is returned unchanged.
     */
    private boolean isSelectionAllowed(int range, int maxRange, int  selectedCount, boolean isDefaultSelected){
        boolean isSelected = isDefaultSelected;
        if( range == 0 && maxRange == 0 ) {
            isSelected = !isDefaultSelected;
        } else if( selectedCount <= range && maxRange == 0){
            isSelected =  (isDefaultSelected || ((selectedCount)  == range)) ? false : true;
        } else if((range >= 0 ) && (selectedCount <= maxRange)) {
            isSelected = (isDefaultSelected || ((selectedCount)  == maxRange)) ? false : true;
        }
        return isSelected;
    }

    @Override
    public int getItemCountInSection(int section) {
        return specifications.get(section).getList().size();
    }

    @Override
    public int getSectionCount() {
        return specifications.size();
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int section) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.nameView.setText(specifications.get(section).getName());
        Specifications specification = specifications.get(section);
        // The required label shows only when the group is required, and the choose message only
        // when it is non-empty; TextUtils.isEmpty also treats null as empty.
        headerHolder.requiredView.setVisibility(specification.isRequired() ? View.VISIBLE : View.GONE);
        if(TextUtils.isEmpty(specification.getChooseMessage())) {
            headerHolder.chooseUpToView.setVisibility(View.GONE);
        } else {
            headerHolder.chooseUpToView.setText(specification.getChooseMessage());
            headerHolder.chooseUpToView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int section, final int item, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final Specifications specification = specifications.get(section);
        final SpecificationSubItem subItem = specification.getList().get(item);
        // Options costing zero or less show no price. Others show the product's currency prefixed
        // to the formatted amount.
        if(subItem.getPrice() >0) {
            String price = activity.productItem.getCurrency()+ parser.priceFormat.format(subItem.getPrice());
            itemHolder.priceView.setText(price);
            itemHolder.priceView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.priceView.setVisibility(View.GONE);
        }
        itemHolder.descriptionView.setText(subItem.getName());

            // Only types 1 and 2 set the controls; for any other type the row keeps the visibility
            // and listeners it had when last bound.
            switch (specifications.get(section).getType()) {
                case 1:
                    itemHolder.radioButton.setVisibility(View.VISIBLE);
                    itemHolder.checkBox.setVisibility(View.GONE);
                    // The checked state comes from the option's flag on every bind, so recycled
                    // rows reflect the model rather than the option they showed before.
                    itemHolder.radioButton.setChecked(subItem.isIsDefaultSelected());
                    itemHolder.radioButton.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // Only this option's flag is set here; clearing other options in the
                            // group is not done in this adapter. The activity receives the
                            // section, item and adapter position.
                            subItem.setIsDefaultSelected(true);
                            activity.selectSpecificationItem(section, item, position);
                        }
                    });
                    break;
                case 2:
                    itemHolder.radioButton.setVisibility(View.GONE);
                    itemHolder.checkBox.setVisibility(View.VISIBLE);
                    itemHolder.checkBox.setChecked(subItem.isIsDefaultSelected());
                    itemHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean isSelected = isSelectionAllowed(specification.getRange(), specification.getMaxRange(), specification.getSelectedCount(), subItem.isIsDefaultSelected());
                            // The count moves only on a real change: off to on adds one, on to off
                            // removes one, and a refused tap leaves it as is. For example, with
                            // range 0, maxRange 2, count 2 and an unselected option,
                            // isSelectionAllowed returns false, so neither branch runs.
                            if(!subItem.isIsDefaultSelected() && isSelected) {
                                specification.setSelectedCount(specification.getSelectedCount() + 1);
                            } else if(subItem.isIsDefaultSelected() && !isSelected){
                                specification.setSelectedCount(specification.getSelectedCount() - 1);
                            }
                            subItem.setIsDefaultSelected(isSelected);
                            // The checkbox has already toggled itself on tap, so it is set back to
                            // the computed state before the price is recomputed.
                            itemHolder.checkBox.setChecked(isSelected);
                            activity.updateTotalPrice();
                        }
                    });
                    break;
            }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -2: section header, -1: item
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specification_header, parent, false));
            case VIEW_TYPE_ITEM:
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specification_item, parent, false));
        }
        // Any view type besides the base class's header and item types yields no holder.
        return null;
    }
}
