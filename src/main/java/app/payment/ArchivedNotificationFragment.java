/*
 * Shows the notifications that DatabaseManager returns for the value 1 in a swipe-to-refresh
 * RecyclerView, with a placeholder view when there are none. onCreateView only finds the views.
 * onActivityCreated then attaches the adapter and the pull-to-refresh listener. A load runs on
 * every onResume and on every pull. The load callback replaces the adapter contents, switches
 * between the list and the placeholder, and stops the refresh spinner.
 */
package app.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veldedor.NotificationActivity;
import com.iqdelivery.R;

import java.util.List;

import app.ui.NotificationAdapter;

import database.DatabaseManager;

import callback.NotificationCallback;

public class ArchivedNotificationFragment extends Fragment {

    private NotificationAdapter adapter;
    private RecyclerView notificationList;
    private NotificationActivity activity;
    private LinearLayout emptyView;
    private SwipeRefreshLayout refreshLayout;

    public ArchivedNotificationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a NotificationActivity or this cast throws; it serves as the database
        // context and configures the refresh layout.
        activity = (NotificationActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_order_notification, container, false);
        notificationList = rootView.findViewById(R.id.rcvOrderNotification);
        emptyView = rootView.findViewById(R.id.ivEmpty);
        refreshLayout = rootView.findViewById(R.id.srlNotification);
        return rootView;
    }

    /**
     * Relies on adapter and the views already being set, which holds because onResume and the
     * refresh listener both come after onActivityCreated.
     */
    private void loadNotifications() {
        DatabaseManager.getInstance(activity).getNotifications(1, new NotificationCallback() {
            @Override
            public void onFailure() {
                // The spinner is cleared on failure too, or it would keep spinning after a failed
                // load.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(List list) {
                // The adapter gets the list before the null check, so a null result is passed to
                // it as is.
                adapter.setNotifications(list);

                // Null and empty results are treated alike: only the placeholder shows.
                if (list == null || list.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    notificationList.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    notificationList.setVisibility(View.VISIBLE);
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new NotificationAdapter();
        notificationList.setAdapter(adapter);
        // Each pull-to-refresh runs the whole query again.
        refreshLayout.setOnRefreshListener(() -> loadNotifications());
        activity.setupSwipeRefresh(refreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from another screen.
        loadNotifications();
    }
}
