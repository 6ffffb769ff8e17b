/*
 * Calls onTap whenever a touch lifts, even after moving off the view, and consumes every event so
 * the view's own touch handling never runs.
 */
package listener;

import android.view.MotionEvent;
import android.view.View;

/** A touch listener that reports a tap: a touch lifted on the view. */
public abstract class TapTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onTap();
        }
        return true;
    }

    protected abstract void onTap();
}
