/*
 * Fills the overview page from the Store held by the host ReviewActivity: three text fields
 * straight from the store, and a vertical list of its store times through StoreTimeAdapter.
 * Nothing is loaded here, so the store must be ready before the view is created.
 */
package app.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.StoreTimeAdapter;

import com.iqdelivery.R;
import com.veldedor.ReviewActivity;
import com.veldedor.models.datamodels.Store;

/** The store's details (name, address, delivery time) and its opening hours, day by day. */
public class OverviewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overview, container, false);
        // The host must be a ReviewActivity with its store field set, or this cast or the reads
        // below fail.
        Store store = ((ReviewActivity) getActivity()).store;
        ((TextView) view.findViewById(R.id.tvOverviewStoreName)).setText(store.getName());
        ((TextView) view.findViewById(R.id.tvOverviewAddress)).setText(store.getAddress());
        ((TextView) view.findViewById(R.id.tvOverviewDeliveryTime)).setText(getString(R.string.text_delivery_time_range,
                store.getDeliveryTime(), store.getDeliveryTimeMax()));
        RecyclerView storeTimes = view.findViewById(R.id.rcvStoreTime);
        storeTimes.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given the store's own list of times.
        storeTimes.setAdapter(new StoreTimeAdapter(store.getStoreTime()));
        return view;
    }
}
