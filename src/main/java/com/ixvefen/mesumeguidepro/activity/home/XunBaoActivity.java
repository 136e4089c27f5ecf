/*
 * Copies AppState.allXunBao into resultList, which the adapter displays, and rebuilds that list in
 * place on each search. A tap opens the entry's URL with ACTION_VIEW. A search runs on the
 * keyboard's search action or Enter, while emptying the box restores the full list at once.
 */
package com.ixvefen.mesumeguidepro.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvefen.http.models.XunBaoData;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.activity.BaseActivity;
import com.ixvefen.mesumeguidepro.adapter.XunBaoAdapter;
import com.ixvefen.util.AppState;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists shop entries from AppState.allXunBao in a two-column grid with a name search.
 */
public class XunBaoActivity extends BaseActivity {

     /**
      * Shared with XunBaoAdapter, so it is only ever cleared and refilled, never replaced; each
      * change must be followed by notifyDataSetChanged.
      */
     private List<XunBaoData.ResEntity> resultList = new ArrayList<>();
    XunBaoAdapter adapter;
    @Override
    public void setupContentView() {
        setContentView(R.layout.activity_xunbao);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        resultList.addAll(AppState.allXunBao);
        TextView titleView = this.findViewById(R.id.title);
        titleView.setText(AppState.museumName);
        adapter = new XunBaoAdapter(context,resultList);
        adapter.setOnXunBaoClickListener(new XunBaoAdapter.OnXunBaoClickListener() {
            @Override
            public void onItemClick(int position) {
                // Logs the tap under a fixed event label, with the museum name as the second
                // argument.
                TCAgent.onEvent(context,"内部文创店",AppState.museumName);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Reads from resultList, so position refers to the filtered list currently shown.
                Uri contentUrl = Uri.parse(resultList.get(position).getUrl());
                intent.setData(contentUrl);
                startActivity(intent);
            }
        });
        RecyclerView recyclerView =findViewById(R.id.RecyclerView) ;
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        recyclerView.setAdapter(adapter);


        final EditText searchEdit = this.findViewById(R.id.search_edit);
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
                // Only an emptied box is handled live; non-empty text waits for the search action.
                if (TextUtils.isEmpty(s.toString())) {

                    filterResults("");
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for IME actions, so the Enter key code is checked only when a key
                // event arrives.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String input = searchEdit.getText().toString();

                    if (TextUtils.isEmpty(input)) {
                        filterResults("");
                    } else {

                        filterResults(input);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds resultList as the entries whose names contain keyword, case-sensitive and in source
     * order. For example, "tea" keeps "Green tea" but drops "Tea set", and the empty keyword
     * matches every name. The loop walks AppState.allXunBao, not resultList, so removing from
     * resultList does not disturb the iteration.
     */
    public void filterResults(final String keyword) {
        resultList.clear();
        resultList.addAll(AppState.allXunBao);
        for (XunBaoData.ResEntity result : AppState.allXunBao)
           if (!result.getName().contains(keyword)) {
                resultList.remove(result);
            }
        // Only non-empty searches are logged, with a map whose key and value are both the keyword.
        if(!TextUtils.isEmpty(keyword)){

            Map<String,Object> map = new HashMap<>();
            map.put(keyword,keyword);
            TCAgent.onEvent(context,AppState.museumName,"文创搜索",map);
        }
       adapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }
}
