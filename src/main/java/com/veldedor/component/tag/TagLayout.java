/*
 * Keeps its own lists of tag texts and checked texts and drives TagView from them, so every change
 * rebuilds or repaints the children from those lists. A tap checks only the tapped tag, replacing
 * any earlier check, and then reports it to the check listener as checked.
 */
package com.veldedor.component.tag;

import android.content.Context;
import android.util.AttributeSet;

import com.veldedor.component.TagView;

import java.util.ArrayList;
import java.util.List;

/** A row of tags of which one is checked; a tap checks that tag and tells the listener. */
public class TagLayout extends TagView {

    public interface OnTagCheckListener {
        void onTagCheck(int position, String tag, boolean isChecked);
    }

    /**
     * Holds the texts in the same order as the children, so a child's position indexes this list.
     */
    private final List<String> tags = new ArrayList<>();
    /**
     * Holds texts rather than positions, because setPreviousSelectedTag matches children by text.
     */
    private final List<String> checkedTags = new ArrayList<>();
    private OnTagCheckListener checkListener;

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTagClickListener((view, position) -> {
            // Runs before the listener, so getCheckedTags already holds the tapped tag when the
            // callback runs.
            setCheckTag(new int[]{position});
            if (checkListener != null) {
                checkListener.onTagCheck(position, tags.get(position), true);
            }
        });
    }

    public void addTag(String tag) {
        tags.add(tag);
        // setTags clears every selection, so the checked texts are applied again straight after.
        setTags(tags);
        setPreviousSelectedTag(checkedTags);
    }

    public void cleanTags() {
        tags.clear();
        checkedTags.clear();
        setTags(tags);
    }

    /**
     * Replaces the whole check; every position must be a valid index into tags, or get throws.
     */
    public void setCheckTag(int[] positions) {
        checkedTags.clear();
        for (int position : positions) {
            checkedTags.add(tags.get(position));
        }
        setPreviousSelectedTag(checkedTags);
    }

    public void setCheckTag(String tag) {
        // The text must be in the list, because indexOf returns -1 otherwise and the call throws.
        setCheckTag(new int[]{tags.indexOf(tag)});
    }

    public List<String> getCheckedTags() {
        // Returns the live list, not a copy, so it changes with each later check.
        return checkedTags;
    }

    public void setTagCheckListener(OnTagCheckListener listener) {
        checkListener = listener;
    }
}
