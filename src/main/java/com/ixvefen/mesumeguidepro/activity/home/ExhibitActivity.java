/*
 * Fetches one exhibit, fills the screen from the reply, and then pages through its comments.
 * initData wires the audio player and seek bar to PlayService, attaches the comment adapter and
 * starts fetchExhibit. A successful reply runs showExhibit, which builds the audio choices and
 * image pagers, reveals the content sections and ends with onRefresh for the first comment page.
 * Pull-to-refresh and load-more both go through loadComments, which fills the comments list that
 * the adapter shares. The screen owns its PlayService and releases it in onDestroy.
 */
package com.ixvefen.mesumeguidepro.activity.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.ixvefen.http.api.ApiService;
import com.ixvefen.http.models.ExhibitCommentEntitiy;
import com.ixvefen.http.models.ExhibitData;
import com.ixvefen.http.postData.CommentExGet;
import com.ixvefen.http.postData.CommentExhibit;
import com.ixvefen.http.postData.FavoriteExhibit;
import com.ixvefen.http.postData.LikeExhibit;
import com.ixvefen.http.subscriber.ProgressSubscriber;
import com.ixvefen.http.subscriber.ResultCallback;
import com.ixvefen.http.subscriber.ToastSubscriber;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.activity.BaseActivity;
import com.ixvefen.mesumeguidepro.activity.ar.PlayService;
import com.ixvefen.mesumeguidepro.activity.user.LoginActivity;
import com.ixvefen.mesumeguidepro.adapter.CommentAdapter;
import com.ixvefen.util.ActionTracker;
import com.ixvefen.util.AppState;
import com.ixvefen.view.ExpandableTextView;
import com.ixvefen.view.SeekBar;
import com.ixvefen.view.rollViewpager.OnItemClickListener;
import com.ixvefen.view.rollViewpager.RollPagerView;
import com.ixvefen.view.rollViewpager.adapter.StaticPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * One exhibit ("exId" extra) as a screen of its own: name, description, images, video cover, like
 * count, audio, comments, like, favourite, share and 3D. ExhibitActivity_ViewBinding binds the
 * views and sends every click to onClick.
 */
public class ExhibitActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    TextView imgBack;
    TextView mainName;
    RollPagerView rollPagerView1;
    RollPagerView rollPagerView2;
    ImageView pause;
    SeekBar seekBar;
    TextView startTextData;
    TextView endTextData;
    TextView soundsKinds;
    RelativeLayout head;
    RecyclerView collectionList;
    TextView comment;
    TextView commentNumber;
    ImageView praise;
    ImageView backTop;
    LinearLayout commentLayout;
    RelativeLayout activityMain;
    ImageView threeD;
    ImageView playVideoImageView;
    ImageView collection;
    ImageView exhibitshare;
    RelativeLayout linearLayoutEx;
    SwipeToLoadLayout swipeRefreshLayout;
    LinearLayout linearLayout;
    ExpandableTextView content;

    /**
     * Read from the "exId" extra in setupContentView and sent unchanged with the exhibit, comment,
     * like and favourite requests.
     */
    String exhibitId;
    /**
     * Null until the exhibit reply arrives; while it is null, onClick ignores every button but
     * back.
     */
    ExhibitData exhibit;
    PlayService playService;
    List<ExhibitCommentEntitiy.CommentsEntity> comments = new ArrayList<>();
    CommentAdapter commentAdapter;
    /**
     * Maps each audio type to its full URL; when two entries share a type, the later one is kept.
     */
    HashMap<String, String> audioUrls = new HashMap<>();
    ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * True while the Mandarin track is the one loaded; the toggle flips it.
     */
    boolean isMandarin = true;
    /**
     * The last comment page requested; 0 is the first page.
     */
    int pageIndex = 0;

    @Override
    public void setupContentView() {
        exhibitId = getIntent().getStringExtra("exId");
        setContentView(R.layout.activity_exhibit_fragment);
    }

    @Override
    public void initData() {
        // These two controls of the layout stay hidden on this screen.
        findViewById(R.id.xunbao).setVisibility(View.GONE);
        findViewById(R.id.dashang).setVisibility(View.GONE);
        playService = new PlayService();
        playService.setPlayListener(new PlayService.PlayListener() {
            // The track length from onDuration. It stays zero until the player is prepared, which
            // onProgress checks before dividing.
            int duration;

            @Override
            public void onDuration(int duration) {
                this.duration = duration;
                endTextData.setText(formatTime(duration));
            }

            @Override
            public void onProgress(int progress) {
                // Progress as a whole percentage of the track: at 30000 ms of a 120000 ms track,
                // the bar gets 30000 * 100 / 120000 = 25.
                seekBar.setMyProgress(duration == 0 ? 0 : progress * 100 / duration);
                startTextData.setText(formatTime(progress));
            }

            @Override
            public void onComplete() {
                // On completion the icon, bar and time return to their starting state; PlayService
                // has already stopped posting progress.
                pause.setImageResource(R.drawable.sound);
                seekBar.setMyProgress(0);
                startTextData.setText(formatTime(0));
            }

            @Override
            public void onPositionChanged(int newPosition) {
            }
        });
        // The bar's maximum equals SEEK_MAX, so its progress is already on the scale that seekTo
        // expects.
        seekBar.setMax(PlayService.SEEK_MAX);
        seekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar bar) {
                // Seeks once, when the finger lifts, not on every change during a drag; seekTo
                // does nothing before the player is prepared.
                playService.seekTo(bar.getProgress());
            }
        });
        collectionList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter keeps this same comments list, so loadComments changes it in place and then
        // notifies the adapter.
        commentAdapter = new CommentAdapter(context, comments, "");
        collectionList.setAdapter(commentAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
        // Only success continues to showExhibit; on failure, exhibit stays null and the buttons
        // stay inert.
        fetchExhibit(new ToastSubscriber<ExhibitData>(new ResultCallback<ExhibitData>() {
            @Override
            public void onSuccess(ExhibitData data) {
                showExhibit(data);
            }

            @Override
            public void onError(Throwable e) {
            }
        }, context));
    }

    /**
     * The one call that differs between the exhibit screens.
     */
    void fetchExhibit(Subscriber<ExhibitData> subscriber) {
        new ApiService().fetchExhibitData(subscriber, exhibitId);
    }

    void showExhibit(ExhibitData data) {
        exhibit = data;
        mainName.setText(data.getName());
        if (data.getDescription() != null) {
            // A '|' in the description stands for a line break, so "a|b" shows as two lines.
            content.setText(data.getDescription().replace('|', '\n'));
        }
        commentNumber.setText(String.valueOf(data.getLike()));
        // An is_favorited of 0 means the exhibit is not yet favourited. Any other value shows the
        // favourited icon and disables the button, so no second request is sent.
        collection.setImageResource(data.getIs_favorited() == 0 ? R.drawable.collect : R.drawable.collect_ed);
        collection.setEnabled(data.getIs_favorited() == 0);
        // A null or empty 3D URL switches the 3D button to its other icon and disables it.
        boolean hasThreeD = data.get_3d_url() != null && !data.get_3d_url().equals("");
        threeD.setImageResource(hasThreeD ? R.drawable.three_d : R.drawable.three_ed);
        threeD.setEnabled(hasThreeD);
        audioUrls.clear();
        if (data.getAudio() != null) {
            for (ExhibitData.AudioEntity audio : data.getAudio()) {
                // Each file name is relative and gets the media prefix.
                audioUrls.put(audio.getAudiotype(), "https://media.example/" + audio.getFilename());
            }
        }
        if (audioUrls.isEmpty()) {
            // With no audio at all, the whole player row is hidden.
            linearLayout.setVisibility(View.GONE);
        } else {
            // The language toggle appears only when both the dialect and the mandarin track exist.
            soundsKinds.setVisibility(audioUrls.containsKey("dialect") && audioUrls.containsKey("mandarin") ? View.VISIBLE : View.GONE);
            soundsKinds.setText(R.string.local_sounds);
            // Starts on Mandarin when it exists, otherwise on dialect. If neither key exists, the
            // URL is null and PlayService.play then does nothing. Loading the URL here does not
            // start playback.
            isMandarin = audioUrls.containsKey("mandarin");
            playService.setAudioUrl(audioUrls.get(isMandarin ? "mandarin" : "dialect"));
        }
        // Cleared first so that showing the exhibit again does not duplicate images. Each
        // ImageAdapter copies the list it is given, so later changes to imageUrls do not reach an
        // existing pager.
        imageUrls.clear();
        if (data.getImages() != null) {
            imageUrls.addAll(data.getImages());
        }
        rollPagerView2.setAdapter(new ImageAdapter(rollPagerView2, imageUrls));
        rollPagerView2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Every tap opens the full list at its first image, whatever position was tapped.
                startActivity(new Intent(context, BigImgActivity.class).putStringArrayListExtra("img", imageUrls));
            }
        });
        // An exhibit without a video object gives an empty URL, and a video object with a null URL
        // is caught by the check below; both cases fall back to showing the images.
        final String videoUrl = data.getVideo() == null ? "" : data.getVideo().getVideourl();
        if (videoUrl != null && !videoUrl.equals("")) {
            List<String> cover = new ArrayList<>();
            cover.add(data.getVideo().getImg());
            rollPagerView1.setAdapter(new ImageAdapter(rollPagerView1, cover));
            playVideoImageView.setVisibility(View.VISIBLE);
            rollPagerView1.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Audio is paused and its icon reset before the video screen opens, so the two
                    // do not play together.
                    playService.pause();
                    pause.setImageResource(R.drawable.sound);
                    startActivity(new Intent(context, PlayVideoActivity.class).putExtra("video", videoUrl));
                }
            });
        } else {
            rollPagerView1.setAdapter(new ImageAdapter(rollPagerView1, imageUrls));
            rollPagerView1.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    startActivity(new Intent(context, BigImgActivity.class).putStringArrayListExtra("img", imageUrls));
                }
            });
        }
        // The content sections become visible only once data has arrived.
        head.setVisibility(View.VISIBLE);
        linearLayoutEx.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        commentLayout.setVisibility(View.VISIBLE);
        // Starts the comment list at its first page.
        onRefresh();
    }

    /**
     * Page 0 replaces the list and any later page appends to it; an empty later page shows the
     * no-more toast and adds nothing.
     */
    void loadComments(final int page) {
        new ApiService().fetchExhibitComments(new ToastSubscriber<ExhibitCommentEntitiy>(new ResultCallback<ExhibitCommentEntitiy>() {
            @Override
            public void onSuccess(ExhibitCommentEntitiy data) {
                // Both indicators are stopped, since either a refresh or a load-more could have
                // started this request.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoadingMore(false);
                if (page == 0) {
                    comments.clear();
                }
                if (data.getComments().size() == 0 && page != 0) {
                    Toast.makeText(context, getString(R.string.no_more_commen), Toast.LENGTH_LONG).show();
                }
                comments.addAll(data.getComments());
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the indicators stop and the list is left as it was.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoadingMore(false);
            }
        }, context), exhibitId, page);
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadComments(pageIndex);
    }

    @Override
    public void onLoadMore() {
        // pageIndex is raised before the request and stays raised if the page is empty or fails,
        // so the next load-more asks for the page after it.
        pageIndex++;
        loadComments(pageIndex);
    }

    public void onClick(View v) {
        ActionTracker.track();
        // Before the exhibit arrives, every button but back is ignored, because the handlers below
        // read exhibit.
        if (exhibit == null && v.getId() != R.id.imgBack) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.pause:
                // The drawable shown is "play" while audio plays and "sound" while it is paused.
                if (playService.isPlaying()) {
                    playService.pause();
                    pause.setImageResource(R.drawable.sound);
                } else {
                    playService.play();
                    pause.setImageResource(R.drawable.play);
                }
                break;
            case R.id.soundsKinds:
                isMandarin = !isMandarin;
                soundsKinds.setText(isMandarin ? R.string.local_sounds : R.string.mandarin);
                // setAudioUrl stops and drops the current player, so the other language starts
                // from its beginning and plays at once.
                playService.setAudioUrl(audioUrls.get(isMandarin ? "mandarin" : "dialect"));
                playService.play();
                pause.setImageResource(R.drawable.play);
                break;
            case R.id.comment:
                showCommentDialog();
                break;
            case R.id.praise:
                LikeExhibit likeExhibit = new LikeExhibit();
                likeExhibit.setExhibit_id(exhibitId);
                new ApiService().likeExhibit(new ToastSubscriber<String>(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The count shown is the fetched like count plus one, not a new value from
                        // the server; disabling the button blocks a second like on this screen.
                        commentNumber.setText(String.valueOf(exhibit.getLike() + 1));
                        praise.setImageResource(R.drawable.zan_ed);
                        praise.setEnabled(false);
                        Toast.makeText(context, getString(R.string.dianzhanchengong), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }, context), AppState.token, likeExhibit);
                break;
            case R.id.back_top:
                collectionList.scrollToPosition(0);
                break;
            case R.id.threeD:
                startActivity(new Intent(context, ThreeDActivity.class).putExtra("td", exhibit.get_3d_url()));
                break;
            case R.id.collection:
                // Without a token, the login screen opens instead of the request being sent.
                if (AppState.token == null) {
                    startActivity(new Intent(context, LoginActivity.class));
                    break;
                }
                FavoriteExhibit favoriteExhibit = new FavoriteExhibit();
                // The ids travel as a JSON array inside a string, so id 42 becomes ["42"].
                favoriteExhibit.setExhibit_ids("[\"" + exhibitId + "\"]");
                new ApiService().favoriteExhibit(new ProgressSubscriber<String>(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Toast.makeText(context, getString(R.string.successfulcollect), Toast.LENGTH_LONG).show();
                        collection.setImageResource(R.drawable.collect_ed);
                        collection.setEnabled(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }, context), AppState.token, favoriteExhibit);
                break;
            case R.id.exhibitshare:
                // The shared description is the text as shown, with '|' already turned into line
                // breaks. With no images, the image URL is the bare media prefix.
                startActivity(new Intent(context, ShareActivity.class).putExtra("url", "https://media.example/" + exhibit.getShare_url())
                        .putExtra("nameMain", exhibit.getName()).putExtra("desC", content.getText().toString()).putExtra("menu", "ex")
                        .putExtra("imgUrl", "https://media.example/" + (imageUrls.size() > 0 ? imageUrls.get(0) : "")));
                break;
        }
    }

    /**
     * Sends a non-blank comment and reloads the first page of comments.
     */
    private void showCommentDialog() {
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context).setView(input).setNegativeButton(R.string.cancle, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Blank or whitespace-only input sends nothing, but accepted text is sent
                        // untrimmed.
                        if (input.getText().toString().trim().equals("")) {
                            return;
                        }
                        CommentExhibit commentExhibit = new CommentExhibit();
                        commentExhibit.setContent(input.getText().toString());
                        commentExhibit.setExhibit_id(exhibitId);
                        new ApiService().postCommentExhibit(new ProgressSubscriber<CommentExGet>(new ResultCallback<CommentExGet>() {
                            @Override
                            public void onSuccess(CommentExGet result) {
                                Toast.makeText(context, getString(R.string.successful), Toast.LENGTH_LONG).show();
                                // Reloading from page 0 brings in the new comment.
                                onRefresh();
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        }, context), commentExhibit);
                    }
                }).show();
    }

    private static String formatTime(int millis) {
        // Minutes and seconds from milliseconds: 125000 gives 2 and 125 % 60 = 5, so "02:05".
        // Minutes are not capped, so an hour shows as "60:00".
        return String.format("%02d:%02d", millis / 60000, millis / 1000 % 60);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the media player when the screen goes away.
        playService.stop();
    }

    @Override
    protected boolean isSlideEnabled() {
        return false;
    }

    private class ImageAdapter extends StaticPagerAdapter {
        List<String> urls = new ArrayList<>();

        ImageAdapter(RollPagerView pagerView, List<String> urls) {
            super(pagerView);
            // Copies the list so that the pager keeps the URLs it was built with.
            this.urls.addAll(urls);
        }

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            Glide.with(context).load("https://media.example/" + urls.get(position)).into(view);
            // FIT_XY stretches each image to fill the page without keeping its proportions.
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public int getCount() {
            return urls.size();
        }
    }
}
