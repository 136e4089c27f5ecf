/*
 * Shows the signed-in user's own comments in a list and opens a detail screen for the tapped one.
 * setupContentView sets the title and layout. initData attaches the adapter to the shared comments
 * list and, if a token exists, requests the comments; the success callback appends them and
 * refreshes the adapter. MyCommentActivity_ViewBinding forwards a row click's position to
 * onItemClick, which copies that comment's fields into extras for MyCommentMessageActivity.
 */
package com.ixvefen.mesumeguidepro.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.ixvefen.http.api.ApiService;
import com.ixvefen.http.models.MyCommentsData;
import com.ixvefen.http.models.MyCommentsEntity;
import com.ixvefen.http.subscriber.ProgressSubscriber;
import com.ixvefen.http.subscriber.ResultCallback;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.activity.BaseActivity;
import com.ixvefen.mesumeguidepro.adapter.MyCommentAdapter;
import com.ixvefen.util.ActionTracker;
import com.ixvefen.util.AppState;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCommentActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Backing list shared with the adapter. It is only appended to in onSuccess, so a row position
     * is also its index here, which onItemClick relies on.
     */
    List<MyCommentsEntity> comments = new ArrayList<>();
    MyCommentAdapter commentAdapter;

    @Override
    public void setupContentView() {
        titleText = getString(R.string.mycomment);
        setContentView(R.layout.activity_collectiont);
    }

    @Override
    public void initData() {
        // The adapter holds this same list object, so addAll followed by notifyDataSetChanged
        // updates the rows without a new adapter.
        commentAdapter = new MyCommentAdapter(context, comments);
        listView.setAdapter(commentAdapter);
        // Comments are only loaded for a signed-in user
        if (AppState.token != null) {

            ResultCallback<MyCommentsData> getMyCommentsCallback = new ResultCallback<MyCommentsData>() {
                @Override
                public void onSuccess(MyCommentsData myCommentsData) {
                    comments.addAll(myCommentsData.getRes());
                    // The empty-state view is hidden only when at least one comment is present; an
                    // empty result leaves it visible.
                    if (comments.size() != 0) {
                        findViewById(R.id.no_comment).setVisibility(View.GONE);}
                    commentAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {

                }
            };
            // The token is sent with the request; the result is delivered to the callback above.
            new ApiService().fetchMyComments(new ProgressSubscriber<MyCommentsData>(getMyCommentsCallback, context), AppState.token);
        }
    }


    @OnItemClick(R.id.listView)
    public void onItemClick(int position) {
        ActionTracker.track();
        HashMap<String, String> params = new HashMap<>();
        params.put(comments.get(position).getExhibitname(),comments.get(position).getExhibitname());
        TCAgent.onEvent(context, "看倌", "我的评论", params);

        // The "comment" extra set to true selects the branch in
        // MyCommentMessageActivity.setupContentView that reads the id, exhi, con, img and time
        // keys set below.
        Intent intent = new Intent(context, MyCommentMessageActivity.class);
        intent.putExtra("comment",true);
        intent.putExtra("id",comments.get(position).getExhibit_id());
        intent.putExtra("exhi",comments.get(position).getExhibitname());
        intent.putExtra("con",comments.get(position).getContent());
        intent.putExtra("img",comments.get(position).getImageurl());
        intent.putExtra("time",comments.get(position).getDatatime());
        startActivity(intent);
    }
}
