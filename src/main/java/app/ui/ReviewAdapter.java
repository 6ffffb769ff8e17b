/*
 * Shows a store's reviews as one section. The header holds a horizontal, snapping list of orders
 * still to review, backed by a RemainingReviewAdapter that shares this adapter's remainingReviews
 * list. Each item shows one StoreReview: user image, name, rating, comment, like and dislike
 * counts, and date. A submit in the header is forwarded to onRemainingReviewSubmit with the order
 * id. A like or dislike tap toggles flags on the review model and calls onLike or onDislike, but
 * only after setReviewActionsEnabled(true). removeRemainingReview removes an entry from the shared
 * list and refreshes both lists.
 */
package app.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.core.AppLog;
import app.core.AppPreferences;
import app.core.GlideHelper;
import app.core.SectionedAdapterBase;
import app.payment.StoreReviewSheet;
import app.core.AppInitializer;
import androidx.appcompat.content.res.AppCompatResources;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.RemainingReview;
import com.veldedor.models.datamodels.StoreReview;
import com.veldedor.parser.ParseContent;
import com.iqdelivery.R;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public abstract class ReviewAdapter extends SectionedAdapterBase {

    private final List reviews;
    private final List remainingReviews;
    private final StoreReviewSheet host;
    private RemainingReviewAdapter remainingReviewAdapter;
    /**
     * Defaults to false, so the like and dislike views are not clickable until the setter is
     * called.
     */
    private boolean reviewActionsEnabled;

    public ReviewAdapter(List remainingReviews,
                         List reviews,
                         StoreReviewSheet host) {
        this.reviews = reviews;
        this.host = host;
        this.remainingReviews = remainingReviews;
    }

    @Override
    public int getItemCountInSection(int section) {
        // The section argument is ignored because there is only one section.
        return reviews.size();
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int section) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        // An empty list collapses the header to zero height as well as GONE. The else branch
        // restores WRAP_CONTENT, because a recycled header may have been collapsed earlier.
        if (remainingReviews.isEmpty()) {
            headerHolder.itemView.setVisibility(View.GONE);
            headerHolder.itemView.getLayoutParams().height = 0;
        } else {
            headerHolder.itemView.setVisibility(View.VISIBLE);
            headerHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // A new layout manager and inner adapter are created on every header bind. The inner
            // adapter uses the same list object, so a removal from this adapter's list shows up
            // there too.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.host.getContext(),
                    RecyclerView.HORIZONTAL, false);
            headerHolder.reviewList.setLayoutManager(layoutManager);
            remainingReviewAdapter = new RemainingReviewAdapter(this.remainingReviews, this.host) {
                @Override
                public void onSubmitRating(int position, float rating, String review) {
                    // Turns the inner position into an order id. The position must still index
                    // remainingReviews when the tap happens.
                    ReviewAdapter.this.onRemainingReviewSubmit(((RemainingReview) remainingReviews.get(position)).getOrderId(), position, rating, review);
                }
            };
            headerHolder.reviewList.setAdapter(remainingReviewAdapter);

        }
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int section, int position, int index) {
        ReviewViewHolder reviewViewHolder = (ReviewViewHolder) holder;
        StoreReview storeReview = (StoreReview) this.reviews.get(position);
        // The user's image path is appended to the image server's URL, so it must be relative.
        GlideHelper.with(host.getContext())
                .load(AppInitializer.imageUrl + storeReview.getUserDetail().getImageUrl())
                .dontAnimate()
                .placeholder(ResourcesCompat.getDrawable(host.getContext().getResources(), R.drawable.ic_person_black_131dp, null))
                .error(ResourcesCompat.getDrawable(host.getContext().getResources(), R.drawable.ic_person_black_131dp, null))
                .into(reviewViewHolder.userImage);
        // Shown as "First Last". A null part prints as the text "null".
        reviewViewHolder.userName.setText(String.format("%s %s", storeReview.getUserDetail().getFirstName(), storeReview.getUserDetail().getLastName()));
        reviewViewHolder.rateText.setText(String.valueOf(storeReview.getUserRatingToStore()));
        // An empty comment hides both the comment and the like row. The counts below are still
        // set.
        if (TextUtils.isEmpty(storeReview.getUserReviewToStore())) {
            reviewViewHolder.likeLayout.setVisibility(View.GONE);
            reviewViewHolder.commentText.setVisibility(View.GONE);
        } else {
            reviewViewHolder.commentText.setText(storeReview.getUserReviewToStore());
            reviewViewHolder.commentText.setVisibility(View.VISIBLE);
            reviewViewHolder.likeLayout.setVisibility(View.VISIBLE);
            // Both icons are reset to unselected before the user's own state is checked, because
            // recycled holders may show an earlier review's icons.
            reviewViewHolder.likeText.setCompoundDrawablesRelativeWithIntrinsicBounds(AppCompatResources.getDrawable(host.getContext(), R.drawable.ic_thumbs_up_01_unselect), null, null, null);
            reviewViewHolder.dislikeText.setCompoundDrawablesRelativeWithIntrinsicBounds(AppCompatResources.getDrawable(host.getContext(), R.drawable.ic_thumbs_down_01_unselect), null, null, null);
            reviewViewHolder.likeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Like and dislike exclude each other: a tap clears the other flag, toggles
                    // this one and reports the position. The icons and counts change only when the
                    // item is rebound.
                    storeReview.setDislike(false);
                    storeReview.setLike(!storeReview.isLike());
                    onLike(position);
                }
            });
            reviewViewHolder.dislikeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    storeReview.setLike(false);
                    storeReview.setDislike(!storeReview.isDislike());
                    onDislike(position);
                }
            });
            // The listeners are always set, but a tap reaches them only while reviewActionsEnabled
            // is true.
            reviewViewHolder.likeText.setClickable(reviewActionsEnabled);
            reviewViewHolder.dislikeText.setClickable(reviewActionsEnabled);
            // The model flags are rebuilt from the stored id lists. Like is checked first, so a
            // user id found in both lists counts as a like.
            storeReview.setDislike(false);
            storeReview.setLike(false);
            if (storeReview.getIdOfUsersLikeStoreComment().contains(AppPreferences.getInstance(host.getContext()).getUserId())) {
                reviewViewHolder.likeText.setCompoundDrawablesRelativeWithIntrinsicBounds(AppCompatResources.getDrawable(host.getContext(), R.drawable.ic_thumbs_up_01), null, null, null);
                storeReview.setLike(true);
            } else if (storeReview.getIdOfUsersDislikeStoreComment().contains(AppPreferences.getInstance(host.getContext()).getUserId())) {
                reviewViewHolder.dislikeText.setCompoundDrawablesRelativeWithIntrinsicBounds(AppCompatResources.getDrawable(host.getContext(), R.drawable.ic_thumbs_down_01), null, null, null);
                storeReview.setDislike(true);
            }
        }
        // The counts are the sizes of the id lists, so both lists must be non-null for every
        // review, even one with no comment.
        reviewViewHolder.likeText.setText(String.valueOf(storeReview.getIdOfUsersLikeStoreComment().size()));
        reviewViewHolder.dislikeText.setText(String.valueOf(storeReview.getIdOfUsersDislikeStoreComment().size()));
        try {
            // createdAt is parsed as UTC and shown in the short date format.
            Date date = ParseContent.getInstance().utcDateTimeFormat.parse(storeReview.getCreatedAt());
            reviewViewHolder.dateText.setText(ParseContent.getInstance().shortDateFormat.format(date));
        } catch (ParseException e) {
            // On a parse failure the date text is cleared, so no other review's date stays.
            reviewViewHolder.dateText.setText("");
            AppLog.logException(ReviewAdapter.class.getName(), e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // VIEW_TYPE_ITEM gets a review row; every other view type gets the header.
        if (VIEW_TYPE_ITEM == viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_2, parent, false);
            return new ReviewViewHolder(view);
        } else {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_2_header, parent, false));
        }

    }


    protected static class ReviewViewHolder extends RecyclerView.ViewHolder {

        CustomFontTextViewTitle userName;
        CustomFontTextView rateText;
        CustomFontTextView commentText;
        CustomFontTextView likeText;
        CustomFontTextView dislikeText;
        CustomFontTextView dateText;
        ImageView userImage;
        LinearLayout likeLayout;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.tvUserName);
            rateText = itemView.findViewById(R.id.tvRate);
            dateText = itemView.findViewById(R.id.tvDate);
            commentText = itemView.findViewById(R.id.tvUserComment);
            likeText = itemView.findViewById(R.id.tvLike);
            dislikeText = itemView.findViewById(R.id.tvDisLike);
            userImage = itemView.findViewById(R.id.ivUserImage);
            likeLayout = itemView.findViewById(R.id.llLike);
        }
    }

    protected static class HeaderViewHolder extends RecyclerView.ViewHolder {


        private final RecyclerView reviewList;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            reviewList = itemView.findViewById(R.id.rcvOrderReview);

            // snap helper attached to the horizontal list of reviews still to give
            new PagerSnapHelper().attachToRecyclerView(reviewList);


        }

    }


    /**
     * Does nothing until a non-empty header has been bound, because the inner adapter is still
     * null before that. Removing the last entry makes the outer rebind collapse the header.
     */
    public void removeRemainingReview(int position) {
        if (remainingReviewAdapter != null) {
            remainingReviews.remove(position);
            remainingReviewAdapter.notifyDataSetChanged();
            notifyDataSetChanged();
        }
    }

    /** Whether a tap on a review's like or dislike reaches onLike/onDislike. */
    public void setReviewActionsEnabled(boolean reviewActionsEnabled) {
        this.reviewActionsEnabled = reviewActionsEnabled;
    }

    /**
     * Receives the reviews index after the model's dislike flag has been toggled.
     */
    public abstract void onDislike(int position);

    /**
     * Receives the reviews index after the model's like flag has been toggled.
     */
    public abstract void onLike(int position);

    /**
     * Receives the order id of the reviewed entry together with its position in the remaining
     * list, which removeRemainingReview accepts.
     */
    public abstract void onRemainingReviewSubmit(String orderId, int position, float rating, String review);


}
