/*
 * Lists the funeral services of the currently saved city with their coordinates and opens the
 * detail screen when a row is tapped. The page keeps no selection of its own. Each load reads the
 * city name and code that FuneralListFragment stores and reuses that fragment's static query with
 * type 0 and no keyword. Loading happens once the view exists and again whenever the pager reports
 * the page as visible, so a city changed on the list page shows here when the user returns.
 */
package com.master.familytree.funeral;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.funeral.data.FuneralItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 功能描述：殡葬服务地图页：地图是设备上的服务，这里按所选城市列出各机构的位置（地址与经纬度），点击查看详情
 */
public class FuneralMapFragment extends Fragment {

    private TextView cityTv;
    private PlaceAdapter placeAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_funeral_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cityTv = view.findViewById(R.id.funeral_map_city);
        RecyclerView places = view.findViewById(R.id.funeral_places);
        places.setLayoutManager(new LinearLayoutManager(getContext()));
        placeAdapter = new PlaceAdapter();
        places.setAdapter(placeAdapter);
        // First load, done here because an earlier visibility callback skips loading while the
        // views are missing.
        showPlaces();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onViewCreated; the adapter null check skips the
        // load until the views exist.
        if (isVisibleToUser && placeAdapter != null) {
            showPlaces();
        }
    }

    /**
     * 功能描述：所选城市的机构位置
     */
    private void showPlaces() {
        cityTv.setText(FuneralListFragment.getCityName(getContext()));
        // Type 0 and an empty name ask for every service type in the saved city.
        FuneralListFragment.getFuneralItems(getActivity(), FuneralListFragment.getCityCode(getContext()), 0, "",
                new FuneralListFragment.OnFuneralItemsListener() {
                    @Override
                    public void onFuneralItems(List<FuneralItem> items) {
                        placeAdapter.setItems(items);
                    }
                });
    }

    /**
     * Keeps its own copy of the items; setItems replaces the whole list and redraws every row.
     */
    private static class PlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<FuneralItem> items = new ArrayList<>();

        void setItems(List<FuneralItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Anonymous subclass because RecyclerView.ViewHolder is abstract. Rows look up their
            // child views on each bind instead of caching them.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_funeral_place, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Address line shows longitude then latitude to four decimals. For example, 104.065735
            // and 30.659462 print as "（104.0657, 30.6595）" after the address, and a null address
            // becomes empty text.
            FuneralItem item = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.place_name)).setText(item.getName());
            ((TextView) holder.itemView.findViewById(R.id.place_address)).setText(String.format(Locale.CHINA, "%s（%.4f, %.4f）",
                    item.getAddress() == null ? "" : item.getAddress(), item.getLongitude(), item.getLatitude()));
            // The tapped item travels as a Serializable extra under the key the detail screen
            // reads.
            holder.itemView.setOnClickListener(v -> v.getContext().startActivity(
                    new Intent(v.getContext(), FuneralDetailsActivity.class).putExtra("funeralItem", item)));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
