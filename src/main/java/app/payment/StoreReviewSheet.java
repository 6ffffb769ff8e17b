/*
 * Shows a store's reviews with a star-distribution summary inside a bottom sheet hosted by a
 * ReviewActivity, and lets the user like or dislike reviews and rate orders still awaiting a
 * review. loadStoreReviews fetches both lists for activity.store, refills the remainingReviews and
 * storeReviews lists in place, and recomputes the summary through updateStatistics. The adapter
 * built in setupReviewList is given those same list objects and reports clicks through its
 * overridden callbacks. Those callbacks post to the server, then change the lists and refresh the
 * adapter. onCreate must create the lists before onActivityCreated builds the adapter and starts
 * the first load.
 */
package app.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppLog;
import app.core.AppTheme;
import app.core.AppUtils;
import app.ui.ReviewAdapter;

import com.veldedor.ReviewActivity;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.RemainingReview;
import com.veldedor.models.datamodels.StoreReview;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.ReviewResponse;
import com.veldedor.parser.ApiClient;
import com.veldedor.parser.ApiInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.iqdelivery.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bottom sheet displaying the community reviews for a store.
 */
public class StoreReviewSheet extends BottomSheetDialogFragment {

    /**
     * Set in onCreate from getActivity(). Every request reads the session token, user id or store
     * from it, so the sheet must be hosted by a ReviewActivity.
     */
    private ReviewActivity activity;
    /**
     * Per-star count labels. Their names match the local counters in updateStatistics, which
     * reaches these fields through this.
     */
    private CustomFontTextView averageRatingView, fiveStarCount, fourStarCount, threeStarCount,
            twoStarCount, oneStarCount;
    /**
     * Each bar's progress is set to a whole-number percentage of all reviews.
     */
    private ProgressBar fiveStarBar, fourStarBar, threeStarBar, twoStarBar, oneStarBar;
    private RatingBar ratingBar;
    private RecyclerView reviewRecycler;
    /**
     * Created once in onCreate and refilled rather than replaced, because the adapter was given
     * these exact objects.
     */
    private List<RemainingReview> remainingReviews;
    private List<StoreReview> storeReviews;
    private ReviewAdapter reviewAdapter;

    /**
     * Sends the user's rating and comment for one order. On success it shows the server's message
     * and removes the entry at position from the adapter. A non-success body shows the error code
     * instead, and when checkResponse rejects the response nothing further is done here.
     */
    private void submitStoreFeedback(final String orderId, final int position, float rating, String comment) {
        AppUtils.showProgress(activity, false);
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_token", activity.preferenceHelper.getServerToken());
            jsonObject.put("user_id", activity.preferenceHelper.getUserId());
            jsonObject.put("order_id", orderId);
            jsonObject.put("user_rating_to_store", rating);
            jsonObject.put("user_review_to_store", comment);
            Call<IsSuccessResponse> call = apiInterface.setFeedbackStore(ApiClient.createJsonBody(jsonObject));
            call.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    AppLog.logThrowable(StoreReviewSheet.class.getName(), t);
                    AppUtils.dismissProgress();
                }

                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    AppUtils.dismissProgress();
                    if (activity.parseContent.checkResponse(response)) {
                        if (response.body().isSuccess()) {
                            AppUtils.showMessageCode(response.body().getMessage(), activity);
                            if (reviewAdapter != null) {
                                reviewAdapter.removeRemainingReview(position);
                            }
                        } else {
                            AppUtils.showErrorCode(response.body().getErrorCode(), activity);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            // JSONObject.put throws only for a NaN or infinite number, here the rating; the
            // request is then never sent.
            AppLog.logException(StoreReviewSheet.class.getName(), e);
        }
    }

    private void setupReviewList() {
        reviewRecycler.setLayoutManager(new LinearLayoutManager(activity));
        reviewAdapter = new ReviewAdapter(remainingReviews, storeReviews, this) {
            @Override
            public void onLike(int position) {
                // Sends the review's current isLike flag with dislike false; onDislike mirrors
                // this with like false and the current isDislike. The response handler reads the
                // same flags again to decide how the id lists change.
                reviewLikeOrDislike(position, storeReviews.get(position).isLike(), false);
            }

            @Override
            public void onDislike(int position) {
                reviewLikeOrDislike(position, false, storeReviews.get(position).isDislike());
            }

            @Override
            public void onRemainingReviewSubmit(String orderId, int itemId, float rating, String comment) {
                // The adapter's itemId is passed on as the position that later reaches
                // removeRemainingReview.
                submitStoreFeedback(orderId, itemId, rating, comment);
            }
        };
        reviewAdapter.setReviewActionsEnabled(true);
        reviewRecycler.setAdapter(reviewAdapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        // getDrawable can be null, hence the check. The divider uses the light tag colour on a
        // dark theme and the dark one otherwise.
        if (itemDecoration.getDrawable() != null) {
            itemDecoration.getDrawable().setTint(ResourcesCompat.getColor(
                    getResources(),
                    AppTheme.isDarkTheme(activity) ? R.color.color_app_tag_light : R.color.color_app_tag_dark,
                    null));
        }
        reviewRecycler.addItemDecoration(itemDecoration);
    }

    /**
     * Each rating is rounded to the nearest star to pick its bucket, while the average uses the
     * unrounded values. A rating that rounds outside 1 to 5 still counts toward the total and the
     * average but fills no bucket. Percentages use integer division and truncate: ratings 5, 4 and
     * 4 give a five-star bar of 100/3 = 33, a four-star bar of 200/3 = 66, and an average of 13/3
     * ≈ 4.33, shown as "4.0" with 4 stars.
     */
    private void updateStatistics(List<StoreReview> reviews) {
        int totalReviews = reviews.size();
        int oneStarCount = 0, twoStarCount = 0, threeStarCount = 0, fourStarCount = 0, fiveStarCount = 0;
        float totalRating = 0;

        for (StoreReview review : reviews) {
            int rating = (int) Math.round(review.getUserRatingToStore());
            totalRating += review.getUserRatingToStore();
            switch (rating) {
                case 1:
                    oneStarCount++;
                    break;
                case 2:
                    twoStarCount++;
                    break;
                case 3:
                    threeStarCount++;
                    break;
                case 4:
                    fourStarCount++;
                    break;
                case 5:
                    fiveStarCount++;
                    break;
            }
        }

        this.oneStarCount.setText(String.valueOf(oneStarCount));
        this.twoStarCount.setText(String.valueOf(twoStarCount));
        this.threeStarCount.setText(String.valueOf(threeStarCount));
        this.fourStarCount.setText(String.valueOf(fourStarCount));
        this.fiveStarCount.setText(String.valueOf(fiveStarCount));

        // With no reviews the division is skipped, the bars are not updated, and the average shows
        // "0.0".
        if (totalReviews > 0) {
            int oneStarPercentage = (oneStarCount * 100) / totalReviews;
            int twoStarPercentage = (twoStarCount * 100) / totalReviews;
            int threeStarPercentage = (threeStarCount * 100) / totalReviews;
            int fourStarPercentage = (fourStarCount * 100) / totalReviews;
            int fiveStarPercentage = (fiveStarCount * 100) / totalReviews;

            fiveStarBar.setProgress(fiveStarPercentage);
            fourStarBar.setProgress(fourStarPercentage);
            threeStarBar.setProgress(threeStarPercentage);
            twoStarBar.setProgress(twoStarPercentage);
            oneStarBar.setProgress(oneStarPercentage);

            totalRating /= totalReviews;
        }

        // Math.round rounds halves up, so an average of 4.5 displays as "5.0" and fills 5 stars.
        averageRatingView.setText(String.valueOf((float) Math.round(totalRating)));
        ratingBar.setRating(Math.round(totalRating));
    }

    private void reviewLikeOrDislike(final int itemPosition, boolean isLike, boolean isDislike) {
        // Nothing happens, and no request is sent, when the user is not logged in.
        if (activity.preferenceHelper.isLoggedIn()) {
            AppUtils.showProgress(activity, false);
            JSONObject jParam = new JSONObject();
            try {
                jParam.put("user_id", activity.preferenceHelper.getUserId());
                jParam.put("server_token", activity.preferenceHelper.getServerToken());
                jParam.put("is_user_clicked_like_store_review", isLike);
                jParam.put("is_user_clicked_dislike_store_review", isDislike);
                // itemPosition indexes storeReviews both here and in the response, so that list
                // must hold the same review at that position when the reply arrives.
                jParam.put("review_id", storeReviews.get(itemPosition).getId());
            } catch (JSONException e) {
                AppLog.logThrowable("STORES_ACTIVITY", e);
            }

            Call<IsSuccessResponse> call = ApiClient.getRetrofit().create(ApiInterface.class)
                    .setUserReviewLikeAndDislike(ApiClient.createJsonBody(jParam));
            call.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    AppLog.logThrowable("STORES_ACTIVITY", t);
                    AppUtils.dismissProgress();
                }

                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    if (activity.parseContent.checkResponse(response)) {
                        if (response.body().isSuccess()) {
                            StoreReview review = storeReviews.get(itemPosition);
                            // Mirrors the server change locally without reloading. A liked review
                            // moves the user's id from the dislike list to the like list, a
                            // disliked review does the reverse, and one that is neither removes
                            // the id from both.
                            if (review.isLike()) {
                                review.getIdOfUsersDislikeStoreComment().remove(activity.preferenceHelper.getUserId());
                                review.getIdOfUsersLikeStoreComment().add(activity.preferenceHelper.getUserId());
                            } else if (!review.isDislike()) {
                                review.getIdOfUsersLikeStoreComment().remove(activity.preferenceHelper.getUserId());
                                review.getIdOfUsersDislikeStoreComment().remove(activity.preferenceHelper.getUserId());
                            } else {
                                review.getIdOfUsersLikeStoreComment().remove(activity.preferenceHelper.getUserId());
                                review.getIdOfUsersDislikeStoreComment().add(activity.preferenceHelper.getUserId());
                            }
                            reviewAdapter.notifyDataSetChanged();
                        } else {
                            AppUtils.showErrorCode(response.body().getErrorCode(), activity);
                        }
                    }
                    // Unlike the other handlers, this one dismisses the progress dialog after
                    // handling the response, on every response path.
                    AppUtils.dismissProgress();
                }
            });
        }
    }

    private void loadStoreReviews(String storeId) {
        AppUtils.showProgress(activity, false);
        JSONObject jsonObject = new JSONObject();
        try {
            // Guests still get reviews using store_id alone; the user id and token are added only
            // for a logged-in user.
            if (activity.preferenceHelper.isLoggedIn()) {
                jsonObject.put("user_id", activity.preferenceHelper.getUserId());
                jsonObject.put("server_token", activity.preferenceHelper.getServerToken());
            }
            jsonObject.put("store_id", storeId);
        } catch (JSONException e) {
            AppLog.logThrowable("STORES_ACTIVITY", e);
        }

        Call<ReviewResponse> call = ApiClient.getRetrofit().create(ApiInterface.class)
                .getStoreReview(ApiClient.createJsonBody(jsonObject));
        call.enqueue(new Callback<ReviewResponse>() {
            @Override
            public void onFailure(Call<ReviewResponse> call, Throwable t) {
                AppLog.logThrowable("STORES_ACTIVITY", t);
                AppUtils.dismissProgress();
            }

            @Override
            public void onResponse(Call<ReviewResponse> call, Response<ReviewResponse> response) {
                AppUtils.dismissProgress();
                if (activity.parseContent.checkResponse(response)) {
                    if (response.body().isSuccess()) {
                        // Clearing and refilling in place keeps the adapter's lists in step. On
                        // failure or an unsuccessful body, the previous contents stay.
                        remainingReviews.clear();
                        storeReviews.clear();
                        remainingReviews.addAll(response.body().getRemainingReviewList());
                        storeReviews.addAll(response.body().getStoreReviewList());
                        reviewAdapter.notifyDataSetChanged();
                        updateStatistics(storeReviews);
                    } else {
                        AppUtils.showErrorCode(response.body().getErrorCode(), activity);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before the load starts, because the response calls
        // reviewAdapter.notifyDataSetChanged.
        setupReviewList();
        loadStoreReviews(activity.store.getId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 18 reloads both lists and the summary.
        if (resultCode == Activity.RESULT_OK && requestCode == 18) {
            loadStoreReviews(activity.store.getId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity and both lists are set here, before any view or network code uses them.
        activity = (ReviewActivity) getActivity();
        synchronized (this) {
            storeReviews = new ArrayList<>();
        }
        remainingReviews = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_review, container, false);
        reviewRecycler = mView.findViewById(R.id.rcvPublicReview);
        averageRatingView = mView.findViewById(R.id.tvReviewAverage);
        fiveStarCount = mView.findViewById(R.id.tv5StarCount);
        fourStarCount = mView.findViewById(R.id.tv4StarCount);
        threeStarCount = mView.findViewById(R.id.tv3StarCount);
        twoStarCount = mView.findViewById(R.id.tv2StarCount);
        oneStarCount = mView.findViewById(R.id.tv1StarCount);
        ratingBar = mView.findViewById(R.id.ratingBar);
        fiveStarBar = mView.findViewById(R.id.bar5Star);
        fourStarBar = mView.findViewById(R.id.bar4Star);
        threeStarBar = mView.findViewById(R.id.bar3Star);
        twoStarBar = mView.findViewById(R.id.bar2Star);
        oneStarBar = mView.findViewById(R.id.bar1Star);

        // The left dialog button only closes the sheet.
        mView.findViewById(R.id.btnDialogAlertLeft).setOnClickListener(v -> onCloseClick(v));
        return mView;
    }

    private void onCloseClick(View v) {
        dismiss();
    }
}
