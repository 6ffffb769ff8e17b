/*
 * Watches touches on a RecyclerView without taking them over. Each event over a row goes to a
 * GestureDetector, which flags a completed tap so onItemClick fires, and calls back on a long
 * press so onItemLongClick fires. The row is found from the event's coordinates, and its position
 * comes from the adapter.
 */
package listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Reports taps and long presses on a RecyclerView's rows to an ItemClickListener. */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final ItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, ItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // True makes gestureDetector.onTouchEvent return true on the lifting event of a
                // tap, which is when the row's tap is reported.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // The position is RecyclerView.NO_POSITION (-1) for a row the adapter no
                    // longer holds.
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Events over empty space never reach the detector, so a gesture begun between rows
        // reports nothing.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Always false, so the list keeps scrolling and rows keep their own touch handling.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
