/*
 * Shows a museum's goods in a two-column grid, with a search box that filters them by name and a
 * dropdown for choosing another museum. When the page becomes visible with no museums loaded,
 * loadMuseumList fetches the museum list. It selects the entry whose id matches AppState.museumId,
 * or the first entry. loadXunBaoData then fills AppState.allXunBao and searchResults with that
 * museum's items. Each edit to the search box starts a SearchThread, which takes searchLock and
 * posts filterResults to the UI thread. Tapping an item opens its URL, in an installed app when
 * the package check passes.
 */
package com.ixvefen.mesumeguidepro.activity.start.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

import com.ixvefen.http.ApiClient;
import com.ixvefen.http.api.ApiService;
import com.ixvefen.http.models.XunBaoData;
import com.ixvefen.http.models.XunBaoListData;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.adapter.XunBaoAdapter;
import com.ixvefen.mesumeguidepro.adapter.XunBaoListAdapter;
import com.ixvefen.util.AppState;
import com.ixvefen.util.AppUtil;
import com.ixvefen.util.DimenUtil;
import com.tendcloud.tenddata.TCAgent;

import rx.Subscriber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XunBaoFragment extends Fragment {
    /**
     * Grid adapter over searchResults.
     */
    public XunBaoAdapter adapter;
    public TextView titleText;
    /**
     * Dropdown adapter over museums; it highlights the selected position.
     */
    public XunBaoListAdapter storeAdapter;
    public TextView allText;
    ImageView arrowImage;
    LinearLayout subMenuLayout;
    View rootView;
    LinearLayout closeLayout;
    public View backView;
    /**
     * Filtered subset of AppState.allXunBao shown in the grid; it is mutated in place because the
     * adapter holds this list.
     */
    public List<XunBaoData.ResEntity> searchResults = new ArrayList<>();
    public List<XunBaoListData.MuseumsEntity> museums = new ArrayList<>();
    // Fair, so waiting searches run in the order they were typed.
    private Lock searchLock = new ReentrantLock(true);
    /**
     * Read only by the closeLayout toggle to choose between show and hide. It is set by that
     * toggle and by a museum pick; showMenu and hideMenu do not change it.
     */
    boolean menuHidden = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("fragment", "fragment1");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_xunbao, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initViews(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The museum list loads the first time the page is shown, and again on later visits while
        // the list is still empty, for example after a failed request.
        if (isVisibleToUser) {
            if (museums.size() == 0) {
                loadMuseumList();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void initViews(View view) {
        storeAdapter = new XunBaoListAdapter(getActivity(), museums);
        backView = view.findViewById(R.id.backView);
        allText = view.findViewById(R.id.allText);
        arrowImage = view.findViewById(R.id.roowup);
        closeLayout = view.findViewById(R.id.onclose_view);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMenu();
            }
        });
        // backView and subMenuLayout are shown and hidden together, and a tap on either one closes
        // the menu.
        backView.setVisibility(View.GONE);
        subMenuLayout = view.findViewById(R.id.subMunAll);
        subMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMenu();
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the submenu is hidden, this tap shows it and switches the arrow icon.
                if (menuHidden) {
                    arrowImage.setImageResource(R.drawable.rrowp_up);
                    showMenu();
                    menuHidden = false;
                } else {
                    arrowImage.setImageResource(R.drawable.rrowp);
                    hideMenu();
                    menuHidden = true;
                }
            }
        });
        adapter = new XunBaoAdapter(getContext(), searchResults);
        adapter.setOnXunBaoClickListener(new XunBaoAdapter.OnXunBaoClickListener() {
            @Override
            public void onItemClick(int position) {
                TCAgent.onEvent(getActivity(), "首页文创店", AppState.museumName);
                String url = searchResults.get(position).getUrl();
                Uri uri = Uri.parse(url);
                if (AppUtil.isAppInstalled(getActivity(), "com.taobao.taobao")) {
                    String substring = url.substring(url.indexOf("://") + 1);
                    Uri taobaoUri = Uri.parse("taobao:" + substring);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(taobaoUri);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });
        View headerView = new View(getActivity());
        // Same 50dp blank header spacer as the museum list screen.
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(getActivity(), 50.0F)));
        adapter.setHeaderView(headerView);
        RecyclerView recyclerView = view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(adapter);
        final EditText searchEdit = view.findViewById(R.id.search_edit);
        searchEdit.requestFocusFromTouch();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new thread, including the setText("") done when a museum is
                // picked.
                new SearchThread(s.toString()).start();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter or the search action filters at once on the UI thread and also queues a
                // thread search for the same text, so the filter runs twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String searchText = searchEdit.getText().toString();
                    filterResults(searchText);
                    new SearchThread(searchText).start();
                    return true;
                }
                return false;
            }
        });
        titleText = view.findViewById(R.id.title);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        storeAdapter.setOnMuseumClickListener(new XunBaoListAdapter.OnMuseumClickListener() {
            @Override
            public void onMuseumClick(int position) {
                storeAdapter.setSelectedPosition(position);
                storeAdapter.notifyDataSetChanged();
                loadXunBaoData(museums.get(position).getMuseum_id());
                titleText.setText(museums.get(position).getMuseum_name());
                // Clearing the text queues a search for "", which keeps every item. onNext then
                // replaces searchResults with the full new list anyway.
                searchEdit.setText("");
                // Hides the soft keyboard through the search field's token; no view may have focus here.
                InputMethodManager imm = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                hideMenu();
                arrowImage.setImageResource(R.drawable.rrowp);
                menuHidden = true;
            }
        });
        RecyclerView allMuseumList = view.findViewById(R.id.allStore);
        allMuseumList.setLayoutManager(new LinearLayoutManager(getActivity()));
        allMuseumList.setAdapter(storeAdapter);
        // museums is usually still empty on first layout; loadMuseumList updates this label once
        // the list arrives.
        allText.setText("全部  " + museums.size());

        // The menu starts closed, matching menuHidden = true.
        hideMenu();
    }

    public void filterResults(String query) {
        // The analytics event is sent only for non-empty text, using the query as both key and
        // value.
        if (!TextUtils.isEmpty(query)) {
            Map<String, String> map = new HashMap<>();
            map.put(query, query);
            TCAgent.onEvent(getActivity(), AppState.museumName, "文创搜索", map);
        }
        searchResults.clear();
        for (XunBaoData.ResEntity item : AppState.allXunBao) {
            // contains is case-sensitive, and an empty query matches every name.
            if (item.getName().contains(query)) {
                searchResults.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on a SearchThread. If another search holds the lock, this call waits for it, so the
     * latest query is filtered last, on the UI thread.
     */
    public void filterResultsInThread(final String query, Thread thread) {
        // Held only while the runnable is posted. From a worker thread, runOnUiThread queues it,
        // so posting order equals lock order and the UI thread runs filters in that order.
        searchLock.lock();
        try {
            System.out.println(thread.getName() + "得到了锁");
            // Both lists change on the UI thread only, so the filter (with its analytics event)
            // runs there, where the adapter is notified.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    filterResults(query);
                }
            });
        } catch (Exception e) {
            // If the fragment is detached, getActivity() is null and the resulting exception drops
            // this search; finally still releases the lock.
            return;
        } finally {
            System.out.println(thread.getName() + "释放了锁");
            searchLock.unlock();
        }
    }

    public void showMenu() {
        backView.setVisibility(View.VISIBLE);
        subMenuLayout.setVisibility(View.VISIBLE);
    }

    public void hideMenu() {
        backView.setVisibility(View.GONE);
        subMenuLayout.setVisibility(View.GONE);
    }

    /**
     * One thread per query; threads are never reused or cancelled.
     */
    class SearchThread extends Thread {
        String query;

        SearchThread(String query) {
            this.query = query;

        }

        @Override
        public void run() {
            // The thread is passed in only so its name can appear in the lock log lines.
            filterResultsInThread(query, currentThread());
        }
    }


    /**
     * onNext replaces both AppState.allXunBao and searchResults with the full response, discarding
     * any active filter. onError ignores failures, so the previous items stay on screen.
     */
    public void loadXunBaoData(int id) {
        Subscriber<XunBaoData> callback = new Subscriber<XunBaoData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(XunBaoData xunBaoData) {
                List<XunBaoData.ResEntity> response = xunBaoData.getRes();
                AppState.allXunBao.clear();
                AppState.allXunBao.addAll(response);
                searchResults.clear();
                searchResults.addAll(AppState.allXunBao);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        new ApiService().fetchXunBao(callback, id);
    }

    public void loadMuseumList() {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(ApiClient.getBaseUrl() + "museumListBytaobaoke").build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull okhttp3.Call call, @NonNull okhttp3.Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for parsing.
                String json = response.body().string();
                try {
                    JSONObject data = new JSONObject(json).getJSONObject("data");
                    // Parsing data's string form yields an equal object, so localData holds the
                    // same fields as data.
                    JSONObject localData = new JSONObject(String.valueOf(data));
                    JSONArray museumArray = localData.getJSONArray("museums");
                    // The outer list is rebuilt from scratch into "found", which replaces it on the UI
                    // thread below.
                    final List<XunBaoListData.MuseumsEntity> found = new ArrayList<>();
                    // stays true until the current museum is found in the list
                    boolean currentMuseumMissing = true;
                    // getInt and getString throw JSONException when a field is missing, which
                    // jumps to the catch and abandons the whole list.
                    for (int i = 0; i < museumArray.length(); i++) {
                        JSONObject museum = (JSONObject) museumArray.get(i);
                        int museumId = museum.getInt("museum_id");
                        String museumName = museum.getString("museum_name");
                        XunBaoListData.MuseumsEntity museumsEntity = new XunBaoListData.MuseumsEntity();
                        museumsEntity.setMuseum_id(museumId);
                        museumsEntity.setMuseum_name(museumName);
                        found.add(museumsEntity);
                        // If several entries share the current id, each match posts a selection
                        // and the last one posted wins.
                        if (museumId == AppState.museumId) {
                            currentMuseumMissing = false;
                            AppState.museumName = museumName;
                            // i is the entry's index both in the JSON array and in found, which
                            // becomes museums.
                            final int position = i;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    titleText.setText(museumName);
                                    storeAdapter.setSelectedPosition(position);
                                    storeAdapter.notifyDataSetChanged();
                                    loadXunBaoData(museumId);
                                }
                            });
                        }
                    }
                    // Only the UI thread replaces museums, because storeAdapter reads that list
                    // there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            museums.clear();
                            museums.addAll(found);
                            storeAdapter.notifyDataSetChanged();
                        }
                    });
                    if (allText != null) {
                        final int count = found.size();
                        // post runs on the UI thread; count is copied into a final local for the
                        // runnable.
                        allText.post(new Runnable() {
                            @Override
                            public void run() {
                                allText.setText("全部  " + count);
                            }
                        });
                    }
                    if (found.size() != 0 && storeAdapter != null) {
                        // Fallback when no id matched. For ids [3, 8] with AppState.museumId 5,
                        // index 0 (museum 3) is selected and its name stored, while
                        // AppState.museumId stays 5.
                        if (currentMuseumMissing) {
                            final XunBaoListData.MuseumsEntity museum = found.get(0);
                            AppState.museumName = museum.getMuseum_name();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    storeAdapter.setSelectedPosition(0);
                                    storeAdapter.notifyDataSetChanged();
                                    titleText.setText(AppState.museumName);
                                    loadXunBaoData(museum.getMuseum_id());
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // A parse error leaves the museum list and the count label unchanged.
                    System.out.println("Json parse error");
                    e.printStackTrace();
                }
            }
        });
    }
}
