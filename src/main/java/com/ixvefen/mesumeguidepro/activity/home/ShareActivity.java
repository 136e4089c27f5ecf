/*
 * Presents a grid of five share targets; a tap records an analytics event and sends a web link to
 * the chosen platform through ShareAction. onCreate reads url, menu, imgUrl, nameMain and desC
 * from the launching intent, sets the heading from the menu type, and fills shareItems through
 * loadShareItems before binding the grid. shareTo builds the link card from those fields, and
 * shareListener reports the outcome with a toast. Any touch that reaches the activity unconsumed
 * finishes it, and so does any returning activity result, which is also forwarded to UMShareAPI.
 */
package com.ixvefen.mesumeguidepro.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.util.AppState;
import com.ixvefen.util.ActionTracker;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActivity extends Activity {
    SimpleAdapter adapter;
    /**
     * Chooses both the heading text and, in shareTo, the thumbnail source: "menu" uses the
     * launcher icon, and any other value uses imgUrl.
     */
    String menuType ="";
    String shareUrl ="";
    /**
     * onCreate overwrites this twice, last with the nameMain extra, so this initial value never
     * reaches a share.
     */
    String shareTitle = "看倌";
    String shareDesc ="";
    String imgUrl ="";
    private Context context;
    private List<Map<String, Object>> shareItems;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        shareUrl = intent.getStringExtra("url");
        menuType = intent.getStringExtra("menu");
        imgUrl = intent.getStringExtra("imgUrl");
        setContentView(R.layout.activity_share);
        shareTitle = getString(R.string.app_name);
        TextView titleText =  findViewById(R.id.titleText);
        GridView gridView = findViewById(R.id.gridView);
        context = this;
        shareItems = new ArrayList<>();
        // Only these three menu values set a heading; any other value leaves the layout's default
        // text.
        switch (menuType){
            case "menu":titleText.setText(getString(R.string.shareAPP));break;
            case "museum":titleText.setText(getString(R.string.shareMuseum));break;
            case "ex":titleText.setText(getString(R.string.shareExhibit));break;
        }

        // Replaces the app name set above with the shared item's own name.
        shareTitle = intent.getStringExtra("nameMain");
        shareDesc = intent.getStringExtra("desC");
        // Caps the description at 30 characters: a 45-character text keeps its first 30, and an
        // empty one falls back to the app name.
        if (shareDesc.length() >30){
            shareDesc = shareDesc.substring(0,30);
        }else if (shareDesc.equals("")){
            shareDesc = getString(R.string.app_name);
        }
        // Must run before the adapter is built, because the adapter takes shareItems as its data.
        loadShareItems();
        // SimpleAdapter binds each map's "image" entry to R.id.image and its "text" entry to
        // R.id.text in grid_item.
        String[] from = new String[]{"image", "text"};
        int[] to = new int[]{R.id.image, R.id.text};
        adapter = new SimpleAdapter(context, shareItems, R.layout.grid_item, from, to);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ShareItemClickHandler());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }

    /**
     * Pairs each drawable with the label at the same index, so both arrays must keep equal length
     * and the order the click handler's positions expect (0 WEIXIN_CIRCLE, 1 WEIXIN, 2 SINA, 3
     * QZONE, 4 QQ). It appends to shareItems without clearing, so a second call would add all five
     * entries again.
     */
    public List<Map<String, Object>> loadShareItems() {
        int[] images = new int[]{
                R.drawable.weixinpy,
                R.drawable.weixin,
                R.drawable.sina,
                R.drawable.qqkj,
                R.drawable.qqshare};

        String[] names = new String[]{
                this.getString(R.string.weichat),
                this.getString(R.string.wei),
                this.getString(R.string.sina),
                this.getString(R.string.QQspace),
                this.getString(R.string.QQ)};

        for (int i = 0; i < images.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("image", images[i]);
            item.put("text", names[i]);
            shareItems.add(item);
        }
        return shareItems;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes the activity when a result comes back; the result is still passed on to
        // UMShareAPI after finish is requested.
        finish();
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Grid positions match loadShareItems order one-to-one. Each case logs a TCAgent event under
     * the museum name, with a per-platform label and a map whose key and value are both
     * shareTitle, and then calls shareTo with the matching platform.
     */
    private class ShareItemClickHandler implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ActionTracker.track();
            switch (position) {
                case 0:
                    Map<String, Object> map = new HashMap<>();
                    map.put(shareTitle, shareTitle);
                    TCAgent.onEvent(context, AppState.museumName, "微信朋友圈分享", map);
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case 1:
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put(shareTitle, shareTitle);
                    TCAgent.onEvent(context, AppState.museumName, "微信好友分享", map1);
                    shareTo(SHARE_MEDIA.WEIXIN);
                    break;
                case 2:
                    Map<String, Object> map2 = new HashMap<>();
                    map2.put(shareTitle, shareTitle);
                    TCAgent.onEvent(context, AppState.museumName, "新浪分享", map2);
                    shareTo(SHARE_MEDIA.SINA);
                    break;
                case 3:
                    Map<String, Object> map3 = new HashMap<>();
                    map3.put(shareTitle, shareTitle);
                    TCAgent.onEvent(context, AppState.museumName, "QQ空间分享", map3);
                    shareTo(SHARE_MEDIA.QZONE);
                    break;
                case 4:
                    Map<String, Object> map4 = new HashMap<>();
                    map4.put(shareTitle, shareTitle);
                    TCAgent.onEvent(context, AppState.museumName, "QQ分享", map4);
                    shareTo(SHARE_MEDIA.QQ);
                    break;


            }
        }
    }

    /**
     * Only onResult and onError give feedback, each as a short toast; the error toast prefixes the
     * platform name. Start and cancel are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context,getString(R.string.sharesuccessful),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context,platform + getString(R.string.sharefaile),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    /**
     * Builds a web card with link shareUrl, title shareTitle and description shareDesc. The
     * thumbnail is the launcher icon when menuType is "menu", otherwise the image at imgUrl,
     * shrunk with SCALE compression. Each call starts a fresh ShareAction that reports to
     * shareListener.
     */
    public void shareTo(SHARE_MEDIA thirdPlatform) {
        UMImage localImage ;
        if(menuType .equals("menu")){
             localImage = new UMImage(ShareActivity.this, R.mipmap.ic_launcher);
        }else {
             localImage = new UMImage(ShareActivity.this, imgUrl);
        }
        localImage.compressStyle = UMImage.CompressStyle.SCALE;
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setThumb(localImage);
        web.setDescription(shareDesc);


        new ShareAction(ShareActivity.this)
                .setPlatform(thirdPlatform)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI resources held for this activity.
        UMShareAPI.get(this).release();
    }
}
