/*
 * Shows one comment (exhibit image, name, date and text) and opens ExhibitActivity for that
 * exhibit when the layout row is tapped. setupContentView copies intent extras into fields before
 * setting the layout, and initData fills the bound views from those fields. Two sets of extras are
 * accepted. With "comment" true, all five fields come from the id, exhi, con, img and time keys.
 * Otherwise only exId and con are read, leaving the name and time null and the image path empty.
 */
package com.ixvefen.mesumeguidepro.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.activity.BaseActivity;
import com.ixvefen.mesumeguidepro.activity.home.ExhibitActivity;
import com.ixvefen.util.ActionTracker;
import com.ixvefen.util.TimeFormatter;

public class MyCommentMessageActivity extends BaseActivity {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.back_comment)
    ImageView back_comment;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;

    /**
     * exhibitId, content and imageUrl start empty, and exhibitName and time start null.
     * getStringExtra returns null for a missing key, which overwrites these defaults.
     */
    private String exhibitId = "",exhibitName,content = "",imageUrl = "",time;

    @Override
    public void setupContentView() {
        if (getIntent().getBooleanExtra("comment",false)){
            exhibitId = getIntent().getStringExtra("id");
            exhibitName = getIntent().getStringExtra("exhi");
            content = getIntent().getStringExtra("con");
            imageUrl = getIntent().getStringExtra("img");
            time = getIntent().getStringExtra("time");
        }else{
            exhibitId = getIntent().getStringExtra("exId");
            content = getIntent().getStringExtra("con");
        }
        titleText = getString(R.string.mycomment);
        setContentView(R.layout.activity_mycomment_message);
    }

    @Override
    public void initData() {
        // The image path is appended to a fixed base URL. With the empty default, only the base
        // URL itself is requested.
        Glide.with(context)
                .load("https://museum.example/"+imageUrl)
                .dontAnimate()
                .into(image);
        name.setText(exhibitName);
        message.setText(content);
        date.setText(TimeFormatter.format(time));
    }

    @OnClick(R.id.linearLayout)
    public void onClick(View view) {
        ActionTracker.track();
        // Only linearLayout is handled, which is the only view the binding attaches this method
        // to.
        switch (view.getId()) {
            case R.id.linearLayout:
                Intent intent = new Intent(context, ExhibitActivity.class);
                intent.putExtra("search", true);
                // The exhibit id travels under the key "exId", the same key this screen reads in
                // its non-comment branch.
                intent.putExtra("exId", exhibitId);
                startActivity(intent);
                break;
        }
    }
}
