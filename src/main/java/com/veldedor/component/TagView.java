/*
 * Builds a horizontal run of tappable text views from a list, one per element, and paints each as
 * selected or not. setTags rebuilds every child and clears all selection, so a caller that keeps a
 * selection, as TagLayout does, must apply it again afterwards. Taps are only reported to the
 * listener; this class never changes the selection when a tag is tapped.
 */
package com.veldedor.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import app.core.AppTheme;

import java.util.List;

/** A row of tags the user can select; the listener gets each tapped tag's position in the list. */
public class TagView extends LinearLayout {

    public interface OnTagClickListener {
        void onTagClick(View view, int position);
    }

    /**
     * May be null, in which case taps are ignored.
     */
    private OnTagClickListener listener;

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        // 8 dp of padding on every side, converted to pixels for this screen's density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < tags.size(); i++) {
            CustomFontTextView tag = new CustomFontTextView(getContext(), null);
            // String.valueOf gives every element a text, and that text is what
            // setPreviousSelectedTag later compares against.
            tag.setText(String.valueOf(tags.get(i)));
            tag.setPadding(padding, padding, padding, padding);
            int position = i;
            tag.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onTagClick(view, position);
                }
            });
            addView(tag);
            // Every new tag starts unselected.
            setTagSelected(tag, false);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setTagSelected(View view, boolean selected) {
        view.setSelected(selected);
        // Selected tags get the accent background with white text; unselected tags get a
        // transparent background with the theme's text colour.
        view.setBackgroundColor(selected ? AppTheme.accentColor : Color.TRANSPARENT);
        ((CustomFontTextView) view).setTextColor(selected ? Color.WHITE : AppTheme.getTextColor(getContext()));
    }

    /** Selects the tags whose texts the list holds. */
    public void setPreviousSelectedTag(List selectedTags) {
        // Matches by text through contains, so the list must hold Strings; tags with equal texts
        // are selected together.
        for (int i = 0; i < getChildCount(); i++) {
            CustomFontTextView tag = (CustomFontTextView) getChildAt(i);
            setTagSelected(tag, selectedTags.contains(tag.getText().toString()));
        }
    }

    public void clearSelectedTags() {
        for (int i = 0; i < getChildCount(); i++) {
            // Keeps every tag and only removes the selected look.
            setTagSelected(getChildAt(i), false);
        }
    }
}
