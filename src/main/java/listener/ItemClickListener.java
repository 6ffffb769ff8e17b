/*
 * The row's view and adapter position, passed by RecyclerItemClickListener for a tap or a long
 * press.
 */
package listener;

import android.view.View;

/** A tap or a long press on a list row. */
public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
