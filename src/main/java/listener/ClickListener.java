/*
 * Turns View.OnClickListener into an abstract onViewClick, which onClick calls for every click
 * with the same view.
 */
package listener;

import android.view.View;

/** A click listener whose subclasses answer in onViewClick. */
public abstract class ClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        onViewClick(view);
    }

    public abstract void onViewClick(View view);
}
