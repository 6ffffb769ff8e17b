/*
 * Builds the user menu from two parallel resource arrays of titles and icons, both read at the
 * same position. The row count is the length of the titles array. A book-taxi entry in the last
 * position is collapsed for apps whose package name differs from one fixed value.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextView;
import com.iqdelivery.R;

public class UserMenuAdapter extends RecyclerView.Adapter {

    /**
     * Both arrays are indexed together, so icons needs an entry for every title.
     */
    private final TypedArray titles, icons;
    private final Context context;

    public UserMenuAdapter(Context context) {
        this.titles = context.getResources().obtainTypedArray(R.array.user_menu_item);
        this.icons = context.getResources().obtainTypedArray(R.array.user_menu_icons);
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void bindMenuItem(UserMenuViewHolder holder, int position) {
        // An entry that holds no resource gives the default id 0.
        holder.iconView.setImageResource(icons.getResourceId(position, 0));
        holder.titleLabel.setText(titles.getString(position));
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // The row is hidden only when it is the last one, its title equals the book-taxi string,
        // and the package name is not the fixed one.
        if ((titles.length() - 1 == position) && TextUtils
                .equals(titles.getString(position), context.getResources().getString(R.string.text_book_taxi)) && !TextUtils
                .equals(context.getPackageName(), "com.example.courierapp")) {
            params.height = 0;
            holder.itemView.setVisibility(View.GONE);

        } else {
            // Height and visibility are reset here because a recycled holder may have been hidden.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setVisibility(View.VISIBLE);
        }

        holder.itemView.setLayoutParams(params);

        // The last row hides its divider.
        holder.divider.setVisibility(
                getItemCount() - 1 == position ? View.GONE : View.VISIBLE);

    }

    @Override
    public UserMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_menu, parent, false);
        return new UserMenuViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return titles.length();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMenuItem((UserMenuViewHolder) holder, position);
    }


    protected class UserMenuViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextView titleLabel;
        ImageView iconView;
        View divider;


        public UserMenuViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divMenu);
            titleLabel = itemView.findViewById(R.id.tvUserItemTitle);
            iconView = itemView.findViewById(R.id.ivUserItemIcon);
        }
    }
}
