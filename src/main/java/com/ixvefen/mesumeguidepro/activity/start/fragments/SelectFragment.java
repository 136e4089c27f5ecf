/*
 * Shows the museum list in a one-column grid with pull-to-refresh. The list comes from
 * AppState.cultures when that cache has entries; otherwise the hosting HomeActivity is asked to
 * load it. Tapping a row copies the chosen museum's name, id, URLs, archive checksum and payment
 * options into AppState, then opens DownloadActivity and finishes HomeActivity. The adapter is
 * built in onViewCreated before initViews runs, because initViews attaches it and gives it a
 * header. The adapter shares the museums list by reference, so changes appear after
 * notifyDataSetChanged.
 */
package com.ixvefen.mesumeguidepro.activity.start.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ixvefen.http.ApiClient;
import com.ixvefen.http.models.SelectData;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.adapter.MuseumSearchAdapter;
import com.ixvefen.mesumeguidepro.activity.start.DownloadActivity;
import com.ixvefen.mesumeguidepro.activity.start.HomeActivity;
import com.ixvefen.util.ActionTracker;
import com.ixvefen.util.AppState;
import com.ixvefen.util.DimenUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    public boolean isLoading = false;
    Context context;
    RecyclerView museumList;
    public MuseumSearchAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Backing list handed to MuseumSearchAdapter; change it in place rather than reassigning it,
     * or the adapter keeps showing the old list.
     */
    public List<SelectData.MuseumsEntity> museums = new ArrayList<>();
    /**
     * Set in onCreate by casting the host activity, so any host other than HomeActivity fails
     * there with ClassCastException.
     */
    private HomeActivity homeActivity;

    public void initViews(View view) {
        refreshLayout = view.findViewById(R.id.id_swipe_ly);
        museumList = view.findViewById(R.id.museumListView);
        museumList.setAdapter(adapter);
        museumList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        View headerView = new View(getActivity());
        // A blank view 50dp tall, given to the adapter as its header, pads the top of the list.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(getActivity(), 50.0F)));
        adapter.setHeaderView(headerView);
        adapter.setOnItemClickListener(new MuseumSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions at or past museums.size() are dropped, so selectMuseum only receives
                // indices that are valid in the list.
                if (position < museums.size()) {
                    selectMuseum(position);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate follows onAttach, so both fields hold
        // the host for the fragment's lifetime.
        context = getActivity();
        homeActivity = ((HomeActivity) getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_select, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before initViews, which attaches it to the RecyclerView and sets
        // its header.
        adapter = new MuseumSearchAdapter(context, museums);
        initViews(view);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        // With an empty cache the spinner is started and a load is requested; nothing in this
        // class turns the spinner off.
        if (AppState.cultures.size() == 0) {
            refreshLayout.setRefreshing(true);
            homeActivity.loadMuseumList();
            homeActivity.pendingNetworkRetry = true;
        } else {
            museums.addAll(AppState.cultures);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * The stored logo and resource paths are relative, so each is joined to the museum host
     * prefix; the resource is downloaded from the API server's base URL.
     */
    public void selectMuseum(int position) {
        ActionTracker.track();
        AppState.museumName = museums.get(position).getMuseum_name();
        AppState.museumId = museums.get(position).getMuseum_id();
        String resourceurl = museums.get(position).getResourceurl();
        AppState.museumLogoUrl = "https://museum.museumguide.example/" + museums.get(position).getMuseum_logourl();
        AppState.homeLogoUrl = "https://museum.museumguide.example/" + museums.get(position).getHome_logourl();
        TCAgent.onEvent(context, "选择博物馆", AppState.museumName);
        AppState.resourceUrl = ApiClient.getBaseUrl() + resourceurl;
        AppState.zipMd5 = museums.get(position).getZip_md5();
        // Two payment entries are expected, and the "wechatpay" entry goes first. For example,
        // [alipay id 7, wechatpay id 9] takes the else branch, giving firstPayId 9 and secondPayId
        // 7. If the list is null or empty, the pay fields keep their earlier values.
        if (museums.get(position).getPayment() != null &&
                museums.get(position).getPayment().size() != 0) {
            if (museums.get(position).getPayment().get(0).getPayment().equals("wechatpay")) {
                AppState.firstPayId = museums.get(position).getPayment().get(0).getId();
                AppState.firstPayPrice = String.valueOf(museums.get(position).getPayment().get(0).getPrice());
                AppState.secondPayId = museums.get(position).getPayment().get(1).getId();
                AppState.secondPayPrice = String.valueOf(museums.get(position).getPayment().get(1).getPrice());
            } else {
                AppState.firstPayId = museums.get(position).getPayment().get(1).getId();
                AppState.firstPayPrice = String.valueOf(museums.get(position).getPayment().get(1).getPrice());
                AppState.secondPayId = museums.get(position).getPayment().get(0).getId();
                AppState.secondPayPrice = String.valueOf(museums.get(position).getPayment().get(0).getPrice());
            }
        }
        // Cleared before DownloadActivity starts, so that screen treats the newly chosen museum as
        // not yet downloaded.
        AppState.downloaded = false;
        startActivity(new Intent(context, DownloadActivity.class));
        // Finishing HomeActivity removes it from the back stack, so Back from DownloadActivity
        // does not return to this list.
        homeActivity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Same request as the empty-cache path; setRefreshing is not needed because the swipe
        // gesture already shows the spinner.
        homeActivity.loadMuseumList();
        homeActivity.pendingNetworkRetry = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("fragment", "fragment2");
    }
}
