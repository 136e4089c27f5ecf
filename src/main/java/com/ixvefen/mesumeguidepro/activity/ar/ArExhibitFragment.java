/*
 * Shows one exhibit inside MainActivity. The exhibit record for mainActivity.exhibitId is fetched
 * and used to fill the name, description, audio controls, image and video pagers and the like
 * count. The comment pages come from a separate request. Control runs from onViewCreated to
 * bindViews and then to loadExhibit. The success callback of loadExhibit requests comment page 0,
 * builds the CommentAdapter over the shared comments list and starts startEntryAnimations. That
 * method's list animation ends in showHeaderAndList. The host hides and shows this fragment rather
 * than recreating it. onHiddenChanged clears state on hide and reloads on show, but only when
 * AppState.exhibitClosed is set. Audio goes through mainActivity.playService. Taps on gated
 * features open the donate dialog until dataLoaded becomes true.
 */
package com.ixvefen.mesumeguidepro.activity.ar;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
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
import com.ixvefen.mesumeguidepro.MainActivity;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.activity.home.BigImgActivity;
import com.ixvefen.mesumeguidepro.activity.home.PlayVideoActivity;
import com.ixvefen.mesumeguidepro.activity.home.ShareActivity;
import com.ixvefen.mesumeguidepro.activity.home.XunBaoActivity;
import com.ixvefen.mesumeguidepro.activity.user.LoginActivity;
import com.ixvefen.mesumeguidepro.adapter.CommentAdapter;
import com.ixvefen.util.ActionTracker;
import com.ixvefen.util.AppState;
import com.ixvefen.util.DimenUtil;
import com.ixvefen.util.DonateDialogUtil;
import com.ixvefen.util.NetworkUtil;
import com.ixvefen.view.ExpandableTextView;
import com.ixvefen.view.SeekBar;
import com.ixvefen.view.SpaceItemDecoration;
import com.ixvefen.view.rollViewpager.OnItemClickListener;
import com.ixvefen.view.rollViewpager.RollPagerView;
import com.ixvefen.view.rollViewpager.adapter.StaticPagerAdapter;
import com.ixvefen.view.rollViewpager.hint.HintViewDefault;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows one exhibit: name, description, image and video pagers, audio player controls, and a paged
 * comment list with pull-to-refresh and load-more. Listener callbacks onRefresh() refresh and onLoadMore() load
 * more, as wired in bindViews.
 */
public class ArExhibitFragment extends Fragment implements View.OnClickListener, com.aspsine.swipetoloadlayout.OnRefreshListener,
        com.aspsine.swipetoloadlayout.OnLoadMoreListener {

    /**
     * Set from getActivity() in onViewCreated. The cast to MainActivity requires the host to be
     * that activity, which supplies exhibitId, playService and threeDUrl.
     */
    Context context;
    MainActivity mainActivity;
    LinearLayout toolsLayout;
    TextView backButton;
    TextView nameText;
    RollPagerView videoPager;
    RollPagerView imagePager;
    ImageView backImageView;
    ImageView playButton;
    SeekBar seekBar;
    TextView startTimeText;
    TextView endTimeText;
    TextView soundKindText;
    RelativeLayout headView;
    RecyclerView recyclerView;
    TextView commentButton;
    TextView likeCountText;
    ImageView praiseButton;
    ImageView backTopButton;
    LinearLayout commentLayout;
    RelativeLayout rootLayout;
    EditText commentEdit;
    Button sendButton;
    ImageView threeDButton;
    ImageView playVideoButton;
    ImageView collectionButton;
    ImageView shareButton;
    RelativeLayout extraLayout;
    CommentAdapter commentAdapter;
    /**
     * Created once in bindViews and shared by reference with every CommentAdapter built in
     * loadExhibit. The fragment edits this list directly and then notifies the adapter.
     */
    List<ExhibitCommentEntitiy.CommentsEntity> comments;
    SwipeToLoadLayout swipeLayout;
    LinearLayout audioLayout;
    LinearLayout toolsBar;

    /**
     * Shows the description while the entry animations run. showHeaderAndList then hides it and
     * moves the text into the adapter header.
     */
    ExpandableTextView descriptionText;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public ArExhibitFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_exhibit_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // Throws ClassCastException if the fragment is attached to any activity other than
        // MainActivity.
        mainActivity = (MainActivity) getActivity();
        bindViews(view);
        // The play listener is registered only if the service already exists at this point. If
        // playService is still null, the time labels and progress never update for this view.
        if (mainActivity.playService != null) {
            mainActivity.playService.setPlayListener(new PlayService.PlayListener() {

                // Last duration reported by the service. It stays 0 until onDuration runs, and
                // onProgress treats 0 as "no percentage yet" instead of dividing by it.
                int durationMs;

                // format() is given an int, which DateFormat treats as milliseconds since the
                // epoch, so only the minute and second fields are shown. For example, 95000
                // formats as "01:35".
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

                @Override
                public void onDuration(int duration) {
                    durationMs = duration;
                    if (endTimeText != null)
                        endTimeText.setText(timeFormat.format(duration));
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onComplete() {
                    // Puts the player UI back to its start: paused icon, both progress values at 0
                    // and the start time at 00:00.
                    if (seekBar != null) {
                        playButton.setImageResource(R.drawable.sound);
                        seekBar.setMyProgress(0);
                        seekBar.setProgress(0);
                        startTimeText.setText("00:00");
                    }
                }

                @Override
                public void onProgress(int progress) {
                    // The percentage is integer math. For example, progress 30000 with durationMs
                    // 120000 gives 30000 * 100 / 120000 = 25, which setMyProgress receives on its
                    // 0 to 100 scale.
                    int percent;
                    if (durationMs == 0)
                        percent = 0;
                    else
                        percent = progress * 100 / durationMs;
                    if (seekBar != null) {
                        seekBar.setMyProgress(percent);
                        startTimeText.setText(timeFormat.format(progress));
                    }
                }

                @Override
                public void onPositionChanged(int newPosition) {

                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The back button is shown only while the fragment is resumed. onPause hides it again.
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        backButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Clears the same per-exhibit state as closing while hidden: audio choice, comment list, image
     * pager autoplay, video play overlay and adapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isMandarin = true;
        comments.clear();
        imagePager.pause();
        playVideoButton.setVisibility(View.GONE);
        commentAdapter = null;
        sizeLimit = 20;
    }

    /**
     * Acts only when the exhibit was closed through the back button or a failed load, both of
     * which set AppState.exhibitClosed first. Hiding drops the loaded data and resets paging.
     * Showing resets the audio and like controls and reloads for whatever mainActivity.exhibitId
     * is at that point.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (AppState.exhibitClosed) {
            if (hidden) {
                isMandarin = true;
                comments.clear();
                imagePager.pause();
                playVideoButton.setVisibility(View.GONE);
                // With the adapter null, a comment reply that arrives late returns early in
                // loadComments, and the list animation's end skips showHeaderAndList.
                commentAdapter = null;
                sizeLimit = 20;
                pageIndex = 0;
            } else {
                seekBar.setMyProgress(0);
                seekBar.setProgress(0);
                startTimeText.setText("00:00");
                playButton.setImageResource(R.drawable.sound);
                // The like button is re-enabled on every reload, because the server reply in
                // loadExhibit carries no "already liked" flag.
                praiseButton.setImageDrawable(getResources().getDrawable(R.drawable.zan));
                praiseButton.setEnabled(true);
                loadExhibit();
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Runs once per created view. It looks up every view, routes clicks to onClick, prepares the
     * list and seek bar, and starts the first load. Views with no case in onClick's switch, such
     * as the name or the time labels, do nothing when tapped.
     */
    public void bindViews(View view) {
        // The donate entry is wired unconditionally, apart from the gating that other features
        // use.
        view.findViewById(R.id.dashang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDonateDialog();
                TCAgent.onEvent(context, "打赏");
            }
        });
        // The treasure-hunt entry is shown only when AppState.allXunBao is non-empty at the
        // time the view is bound; it is not rechecked later.
        if (AppState.allXunBao.size() > 0) {
            view.findViewById(R.id.xunbao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TCAgent.onEvent(context, "寻宝");
                    startActivity(new Intent(getActivity(), XunBaoActivity.class));
                }
            });
        } else {
            view.findViewById(R.id.xunbao).setVisibility(View.GONE);
        }
        backButton = view.findViewById(R.id.imgBack);
        nameText = view.findViewById(R.id.mainName);
        videoPager = view.findViewById(R.id.rollPagerView1);
        imagePager = view.findViewById(R.id.rollPagerView2);
        playButton = view.findViewById(R.id.pause);
        seekBar = view.findViewById(R.id.seekBar);
        startTimeText = view.findViewById(R.id.startTextData);
        endTimeText = view.findViewById(R.id.endTextData);
        soundKindText = view.findViewById(R.id.soundsKinds);
        headView = view.findViewById(R.id.head);
        recyclerView = view.findViewById(R.id.swipe_target);
        commentButton = view.findViewById(R.id.comment);
        likeCountText = view.findViewById(R.id.comment_number);
        praiseButton = view.findViewById(R.id.praise);
        backTopButton = view.findViewById(R.id.back_top);
        commentLayout = view.findViewById(R.id.comment_layout);
        rootLayout = view.findViewById(R.id.activity_main);
        threeDButton = view.findViewById(R.id.threeD);
        descriptionText = view.findViewById(R.id.content);
        audioLayout = view.findViewById(R.id.linearLayout);
        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        extraLayout = view.findViewById(R.id.linearLayoutEx);
        playVideoButton = view.findViewById(R.id.playVideoImageView);
        collectionButton = view.findViewById(R.id.collection);
        shareButton = view.findViewById(R.id.exhibitshare);
        toolsLayout = view.findViewById(R.id.LinearLayoutc);
        backImageView = view.findViewById(R.id.back_image_view);
        toolsBar = view.findViewById(R.id.tools);
        backButton.setOnClickListener(this);
        nameText.setOnClickListener(this);
        playButton.setOnClickListener(this);
        seekBar.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        soundKindText.setOnClickListener(this);
        headView.setOnClickListener(this);
        recyclerView.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        likeCountText.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
        threeDButton.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // This one list instance is what CommentAdapter, onRefresh and loadComments all share.
        comments = new ArrayList<>();
        // Spaces comment rows 4 dp apart, converted to pixels for this device.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DimenUtil.dp2px(context, 4.0f)));
        seekBar.setIndeterminate(false);
        seekBar.setProgress(1);
        seekBar.setMyProgress(1);
        // The bar runs from 0 to PlayService.SEEK_MAX, and SeekProgressListener passes that same
        // scale to seekTo.
        seekBar.setMax(PlayService.SEEK_MAX);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekProgressListener());
        // The first exhibit load happens here. Later loads come from onHiddenChanged when the
        // fragment is shown again.
        loadExhibit();
    }

    /**
     * Sends an asynchronous request for mainActivity.exhibitId. Success fills the whole screen.
     * Failure marks the exhibit closed and asks the activity to close it, so that the next show
     * through onHiddenChanged reloads it.
     */
    public void loadExhibit() {
        ResultCallback<ExhibitData> callback = new ResultCallback<ExhibitData>() {
            @Override
            public void onSuccess(final ExhibitData model) {
                // Show the donate dialog once, when the sixth exhibit has been viewed
                if (getActivity().getSharedPreferences("dashang", Context.MODE_PRIVATE).getBoolean("dashang", true)) {
                    // The list is only appended to while it holds fewer than 7 entries. The dialog
                    // fires on the load that brings it to exactly 6. For example, with five
                    // entries stored, the next load adds one, the size reaches 6 and the dialog
                    // shows.
                    if (AppState.visitedExhibits.size() < 7) {
                        AppState.visitedExhibits.add(mainActivity.exhibitId);
                    }
                    if (AppState.visitedExhibits.size() == 6) {
                        showDonateDialog();
                        getActivity().getSharedPreferences("dashang", Context.MODE_PRIVATE).edit().putBoolean("dashang", false).apply();
                    }
                }
                // Requested before the adapter below exists. The reply's callback returns early if
                // commentAdapter is still null when it arrives.
                loadComments(0);
                // The exhibit name is passed to the adapter alongside the shared comments list.
                commentAdapter = new CommentAdapter(context, comments, model.getName());
                recyclerView.setAdapter(commentAdapter);
                exhibitName = model.getName();
                nameText.setText(exhibitName);
                AppState.currentExhibitName = exhibitName;
                description = model.getDescription();
                if (description != null) {
                    // Turns each '|' into a line break. For example, "a|b" becomes two lines. A
                    // null description skips this and leaves the text view unchanged.
                    description = description.replace('|', '\n');
                    descriptionText.setText(description);
                }
                List<ExhibitData.AudioEntity> audios = model.getAudio();
                // Cleared so that tracks from the previous exhibit cannot be played for this one.
                audioUrls.clear();
                // An earlier exhibit may have hidden or disabled these.
                audioLayout.setVisibility(View.VISIBLE);
                soundKindText.setVisibility(View.VISIBLE);
                soundKindText.setEnabled(true);
                if (audios != null && audios.size() > 0) {
                    for (int i = 0; i < audios.size(); i++) {
                        // Keyed by audio type. A later entry of the same type replaces an earlier
                        // one. The URL is the media host prefix plus the file name.
                        audioUrls.put(model.getAudio().get(i).getAudiotype(), "https://media.example/" + model.getAudio().get(i).getFilename());
                    }
                    // Without a dialect track there is nothing to switch to, so the toggle is
                    // hidden.
                    if (audioUrls.get("dialect") == null || audioUrls.get("dialect").equals("")) {
                        soundKindText.setVisibility(View.GONE);
                    }
                    // With no mandarin track, the dialect file becomes the default source and the
                    // toggle is disabled. Otherwise mandarin is the default, which matches
                    // isMandarin starting as true.
                    if (audioUrls.get("mandarin") == null || audioUrls.get("mandarin").equals("")) {
                        mainActivity.playService.setAudioUrl(audioUrls.get("dialect"));
                        soundKindText.setEnabled(false);
                        soundKindText.setText(getString(R.string.local_sounds_pre));
                    } else {
                        if (mainActivity.playService != null) {
                            mainActivity.playService.setAudioUrl(audioUrls.get("mandarin"));
                        }
                        soundKindText.setText(getString(R.string.local_sounds));
                    }
                } else {
                    // Exhibits with no audio entries hide the whole player row.
                    audioLayout.setVisibility(View.GONE);
                }
                // is_favorited is 0 for an exhibit the user has not collected, so the button stays
                // active. Any other value shows the collected icon and disables it.
                if (model.getIs_favorited() == 0) {
                    collectionButton.setImageDrawable(getResources().getDrawable(R.drawable.collect));
                    collectionButton.setEnabled(true);
                } else {
                    collectionButton.setImageDrawable(getResources().getDrawable(R.drawable.collect_ed));
                    collectionButton.setEnabled(false);
                }
                // Only an empty string disables 3D. A null URL falls into the else branch and
                // leaves the button enabled.
                if (model.get_3d_url() != null && model.get_3d_url().equals("")) {
                    threeDButton.setImageDrawable(getResources().getDrawable(R.drawable.three_ed));
                    threeDButton.setEnabled(false);
                } else {
                    threeDButton.setImageDrawable(getResources().getDrawable(R.drawable.three_d));
                    threeDButton.setEnabled(true);
                }
                // Stored on the activity so that openThreeD, called from the threeD click case,
                // can use it.
                mainActivity.threeDUrl = model.get_3d_url();
                // Assumes the video object is always present in the reply. An empty videourl makes
                // the top pager open images instead of the video player.
                videoUrl = model.getVideo().getVideourl();
                shareUrl = "https://media.example/" + model.getShare_url();
                // likeCountText shows the like count; the praise callback increments that same
                // number.
                likeCountText.setText(String.valueOf(model.getLike()));
                imageUrls.clear();
                imageUrls.addAll(model.getImages());
                String coverImg = model.getVideo().getImg();
                // A video cover gives the top pager a single page. Autoplay is paused and the
                // indicator is removed, and the play overlay marks the page as a video.
                if (coverImg != null && !coverImg.equals("")) {
                    List<String> urls = new ArrayList<>();
                    urls.add(coverImg);
                    videoPager.setHintView(new HintViewDefault(context, Color.WHITE, Color.GRAY));
                    videoPager.setAdapter(new VideoCoverAdapter(videoPager, urls));
                    videoPager.pause();
                    videoPager.setHintView(null);
                    playVideoButton.setVisibility(View.VISIBLE);
                } else {
                    if (imageUrls.size() > 0) {
                        // Same images, with the first one moved to the end
                        List<String> list = new ArrayList<>();
                        list.addAll(imageUrls);
                        list.remove(0);
                        // For example, images [a, b, c] become [b, c, a]. The top pager then opens
                        // on b while imagePager opens on a.
                        list.add(imageUrls.get(0));
                        videoPager.setHintView(new HintViewDefault(context, Color.WHITE, Color.GRAY));
                        videoPager.setAdapter(new VideoCoverAdapter(videoPager, list));
                    }
                }
                imagePager.setHintView(new HintViewDefault(context, Color.WHITE, Color.GRAY));
                // The adapter copies imageUrls when it is built, so a later clear of imageUrls
                // does not change the pages already shown.
                imagePager.setAdapter(new ImageSlideAdapter(imagePager, imageUrls));
                imagePager.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        TCAgent.onEvent(context, "查看大图", AppState.currentExhibitName);
                        // dataLoaded is set at the end of the first successful load and nothing in
                        // this class resets it. From then on, this branch always opens the
                        // full-screen images.
                        if (!dataLoaded) {
                            showDonateDialog();
                        } else {
                            ActionTracker.track();
                            HashMap<String, String> map = new HashMap<>();
                            map.put(exhibitName, exhibitName);
                            TCAgent.onEvent(context, AppState.eventId, "查看大图", map);
                            Intent intent = new Intent(context, BigImgActivity.class);
                            intent.putStringArrayListExtra("img", imageUrls);
                            startActivity(intent);
                        }
                    }
                });
                videoPager.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        ActionTracker.track();
                        // An empty videoUrl means the top pager holds rotated images, so a tap
                        // opens the same full-screen image viewer as imagePager.
                        if (videoUrl.equals("")) {
                            TCAgent.onEvent(context, "查看大图", AppState.currentExhibitName);
                            if (!dataLoaded) {
                                showDonateDialog();
                            } else {
                                HashMap<String, String> map = new HashMap<>();
                                map.put(exhibitName, exhibitName);
                                TCAgent.onEvent(context, AppState.eventId, "查看大图", map);
                                startActivity(new Intent(context, BigImgActivity.class).putStringArrayListExtra("img", imageUrls));
                            }
                        } else {
                            TCAgent.onEvent(context, "展品视频", AppState.currentExhibitName);
                            if (!dataLoaded) {
                                showDonateDialog();
                            } else {
                                // Audio is paused before the video starts, so the two never play
                                // together. The icon is set to its paused state on both paths.
                                if (mainActivity.playService.isPlaying()) {
                                    playButton.setImageResource(R.drawable.sound);
                                    mainActivity.playService.pause();
                                }
                                HashMap<String, String> map = new HashMap<>();
                                map.put(exhibitName, exhibitName);
                                TCAgent.onEvent(context, AppState.eventId, "展品视频", map);
                                playButton.setImageResource(R.drawable.sound);
                                startActivity(new Intent(context, PlayVideoActivity.class).putExtra("video", videoUrl));
                            }
                        }
                    }
                });
                // Both run last, after every view and listener is filled. Until this point the
                // gated taps show the donate dialog.
                startEntryAnimations();
                dataLoaded = true;
            }

            @Override
            public void onError(Throwable e) {
                // The flag is set before closeExhibit, so hiding this fragment clears its state
                // and the next show reloads it.
                AppState.exhibitClosed = true;
                e.printStackTrace();
                mainActivity.closeExhibit();
            }
        };
        new ApiService().fetchExhibitData(new ToastSubscriber(callback, context), mainActivity.exhibitId);
    }

    /**
     * Fetches one page of comments. On success, non-empty pages are appended to the shared list.
     * An empty page only shows a "no more" toast when it is not page 0, so an exhibit with no
     * comments shows nothing.
     */
    public void loadComments(final int page) {
        ResultCallback<ExhibitCommentEntitiy> callback = new ResultCallback<ExhibitCommentEntitiy>() {
            @Override
            public void onSuccess(ExhibitCommentEntitiy model) {
                // Returns when the view or adapter has gone, for example after a close set
                // commentAdapter to null. In that case the spinners are not touched.
                if (swipeLayout == null || comments == null || commentAdapter == null)
                    return;
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                if (model.getComments().size() == 0) {
                    if (page != 0)
                        Toast.makeText(context, getString(R.string.no_more_commen), Toast.LENGTH_LONG).show();
                } else {
                    // Appended in arrival order. Each new page goes below those already shown.
                    comments.addAll(model.getComments());
                    commentAdapter.notifyDataSetChanged();
                }
            }

            // A failed page stops the spinners, and a failed load-more page is asked for again
            // next time.
            @Override
            public void onError(Throwable e) {
                if (swipeLayout == null)
                    return;
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                // Steps back only if this failed page is still the current one. A stale failure
                // therefore cannot undo a newer increment. For example, with pageIndex 3 and page
                // 3 failing, pageIndex drops to 2, and the next load-more asks for page 3 again.
                if (page > 0 && page == pageIndex)
                    pageIndex--;
            }
        };
        new ApiService().fetchExhibitComments(new ToastSubscriber(callback, context), mainActivity.exhibitId, page);
    }

    /**
     * Load-more callback: advances the page counter and fetches it. A failed request steps the
     * counter back.
     */
    @Override
    public void onLoadMore() {
        // Incremented before the request, so the failure path in loadComments can compare its page
        // against pageIndex.
        pageIndex++;
        HashMap<String, String> map = new HashMap<>();
        // The analytics maps in this class use the exhibit name as both key and value.
        map.put(exhibitName, exhibitName);
        TCAgent.onEvent(context, AppState.eventId, "上拉评论", map);
        loadComments(pageIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // Set before closeExhibit so that onHiddenChanged clears and later reloads this
                // fragment. Any playing audio is then stopped.
                AppState.exhibitClosed = true;
                mainActivity.closeExhibit();
                if (mainActivity.playService != null) {
                    mainActivity.playService.stop();
                }
                ActionTracker.track();
                break;
            case R.id.back_top:
                recyclerView.scrollToPosition(0);
                ActionTracker.track();
                break;
            case R.id.comment:
                showCommentPopup(v);
                ActionTracker.track();
                break;
            // Every toggle press requires loaded data and a network connection. It stops any
            // current playback, switches to the other track and starts playing it immediately.
            case R.id.soundsKinds:
                TCAgent.onEvent(context, "播放语音", AppState.currentExhibitName);
                if (!dataLoaded) {
                    showDonateDialog();
                    break;
                }
                if (!NetworkUtil.isConnected(context)) {
                    Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                    break;
                }
                if (mainActivity.playService != null) {
                    if (mainActivity.playService.isPlaying())
                        mainActivity.playService.stop();
                }
                // Toggle between the dialect and the mandarin audio track
                String type;
                // isMandarin names the track currently selected. Pressing it selects the opposite
                // track and updates both the flag and the label.
                if (isMandarin) {
                    type = "dialect";
                    HashMap<String, String> map = new HashMap<>();
                    map.put("方言", "方言");
                    TCAgent.onEvent(context, AppState.eventId, "展品语音", map);
                    soundKindText.setText(R.string.mandarin);
                    isMandarin = false;
                } else {
                    type = "mandarin";
                    soundKindText.setText(R.string.local_sounds);
                    isMandarin = true;
                }
                // The "play" drawable is the icon shown while audio is playing. The pause case
                // sets "sound" when playback stops.
                playButton.setImageResource(R.drawable.play);
                if (mainActivity.playService != null) {
                    // A missing entry for the chosen type hands null to setAudioUrl.
                    mainActivity.playService.setAudioUrl(audioUrls.get(type));
                    mainActivity.playService.play();
                }
                break;
            case R.id.threeD:
                TCAgent.onEvent(context, "展品3D", AppState.currentExhibitName);
                if (!dataLoaded) {
                    showDonateDialog();
                    break;
                }
                ActionTracker.track();
                HashMap<String, String> map = new HashMap<>();
                map.put(exhibitName, exhibitName);
                TCAgent.onEvent(context, AppState.eventId, "3D", map);
                // The activity opens the 3D view using the threeDUrl stored by loadExhibit.
                mainActivity.openThreeD();
                break;
            case R.id.pause:
                TCAgent.onEvent(context, "播放语音", AppState.currentExhibitName);
                if (!dataLoaded) {
                    showDonateDialog();
                    break;
                }
                // A tap while audio is playing only pauses it. Otherwise playback starts, but only
                // if the network is available.
                if (mainActivity.playService != null && mainActivity.playService.isPlaying()) {
                    mainActivity.playService.pause();
                    playButton.setImageResource(R.drawable.sound);
                    break;
                }
                if (!NetworkUtil.isConnected(context)) {
                    Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                } else {
                    if (mainActivity.playService != null) {
                        playButton.setImageResource(R.drawable.play);
                        mainActivity.playService.play();
                        HashMap<String, String> map2 = new HashMap<>();
                        map2.put("普通话", "普通话");
                        TCAgent.onEvent(context, AppState.eventId, "展品语音", map2);
                    }
                }
                break;
            case R.id.praise:
                ActionTracker.track();
                // Both success and failure leave the like button disabled. Only success raises the
                // shown count.
                ResultCallback<String> callback = new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String model) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put(exhibitName, exhibitName);
                        TCAgent.onEvent(context, AppState.eventId, "展品点赞", map);
                        // Reads the number back from likeCountText and adds one. For example, "12"
                        // becomes "13". This works because loadExhibit wrote a plain integer
                        // there.
                        likeCountText.setText(String.valueOf(Integer.valueOf(likeCountText.getText().toString()) + 1));
                        praiseButton.setImageDrawable(getResources().getDrawable(R.drawable.zan_ed));
                        praiseButton.setEnabled(false);
                        Toast.makeText(context, context.getString(R.string.dianzhanchengong), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        praiseButton.setImageDrawable(getResources().getDrawable(R.drawable.zan_ed));
                        praiseButton.setEnabled(false);
                    }
                };
                LikeExhibit likeExhibit = new LikeExhibit();
                likeExhibit.setExhibit_id(mainActivity.exhibitId);
                // Unlike collection, no login check comes first. AppState.token is sent as it is,
                // even when null.
                new ApiService().likeExhibit(new ToastSubscriber(callback, context), AppState.token, likeExhibit);
                break;
            case R.id.collection:
                ActionTracker.track();
                // Collecting needs a signed-in user. Without a token, the login screen opens and
                // nothing is sent.
                if (AppState.token == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    break;
                }
                HashMap<String, String> map3 = new HashMap<>();
                map3.put(exhibitName, exhibitName);
                TCAgent.onEvent(context, AppState.eventId, "收藏", map3);
                ResultCallback<String> collectionCallback = new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String model) {
                        Toast.makeText(context, getString(R.string.successfulcollect), Toast.LENGTH_LONG).show();
                        collectionButton.setImageDrawable(getResources().getDrawable(R.drawable.collect_ed));
                        collectionButton.setEnabled(false);
                    }

                    // A failure is ignored, and the button stays enabled so the user can try
                    // again.
                    @Override
                    public void onError(Throwable e) {
                    }
                };
                FavoriteExhibit favoriteExhibit = new FavoriteExhibit();
                // The id is sent as a one-element JSON array string. For example, id 42 becomes
                // ["42"].
                favoriteExhibit.setExhibit_ids("[\"" + mainActivity.exhibitId + "\"]");
                new ApiService().favoriteExhibit(new ProgressSubscriber(collectionCallback, context), AppState.token, favoriteExhibit);
                break;
            case R.id.exhibitshare:
                ActionTracker.track();
                // The share image is the media prefix plus the first image path. With no images,
                // only the prefix is sent.
                startActivity(new Intent(context, ShareActivity.class).putExtra("url", shareUrl).putExtra("nameMain", exhibitName).putExtra("desC", description).putExtra("menu", "ex").putExtra("imgUrl", "https://media.example/" + (imageUrls.size() > 0 ? imageUrls.get(0) : "")));
                break;
        }
    }

    /**
     * Makes the layouts visible and slides the head in from the right and the description in from
     * the left, each over 300 ms. A Timer then starts the comment list slide at 200 ms and the
     * comment bar slide at 300 ms. When the list animation ends, showHeaderAndList runs.
     */
    private void startEntryAnimations() {
        extraLayout.setVisibility(View.VISIBLE);
        toolsBar.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        // RELATIVE_TO_SELF with -1 starts the view one full width to the left of its resting
        // place.
        TranslateAnimation descriptionAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        descriptionAnimation.setRepeatMode(Animation.REVERSE);
        descriptionAnimation.setDuration(300);
        descriptionAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // A starting value of +1 slides the head in from one width to the right.
        TranslateAnimation headAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        headAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                extraLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        headAnimation.setDuration(300);
        final TranslateAnimation listAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        listAnimation.setDuration(300);
        listAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closing mid-animation drops the adapter; the list animation then ends once the
                // next exhibit is shown, before its reply has made a new adapter.
                if (commentAdapter != null)
                    showHeaderAndList();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        final TranslateAnimation commentBarAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        commentBarAnimation.setDuration(300);

        headView.startAnimation(headAnimation);
        descriptionText.startAnimation(descriptionAnimation);
        headView.setVisibility(View.VISIBLE);
        // Slide in the comment list and the comment bar one after the other
        final Timer timer = new Timer();
        TimerTask listTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the view changes are posted back to
                // the UI thread.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeLayout != null) {
                            // The animation starts at the same moment the list becomes visible, so
                            // the list never appears at rest before sliding in.
                            swipeLayout.startAnimation(listAnimation);
                            swipeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
        TimerTask commentBarTask = new TimerTask() {
            @Override
            public void run() {
                if (commentLayout != null) {
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (commentLayout != null) {
                                commentLayout.startAnimation(commentBarAnimation);
                                commentLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                // The last task ends the Timer's thread.
                timer.cancel();
            }
        };
        timer.schedule(listTask, 200);
        // Both tasks share one Timer thread and run in delay order. commentBarTask, at 300 ms,
        // always runs after listTask, which makes its cancel safe.
        timer.schedule(commentBarTask, 300);
    }

    /**
     * Builds a new comment popup on each tap. The sendButton and commentEdit fields are pointed at
     * this popup's views, so commentWatcher and the send handler act on the popup currently open.
     */
    private void showCommentPopup(View v) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_window_exhibit, null);
        sendButton = popView.findViewById(R.id.sure);
        commentEdit = popView.findViewById(R.id.edit_text);
        // Send starts disabled. commentWatcher enables it once the trimmed text is non-empty.
        sendButton.setEnabled(false);
        commentEdit.addTextChangedListener(commentWatcher);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false lets every touch go through normal popup handling.
                return false;
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (popupWindow.isShowing()) {
                    // Blank or whitespace-only text sends nothing. Text that passes the check is
                    // posted untrimmed.
                    if (!commentEdit.getText().toString().trim().equals("")) {
                        final String commentText = commentEdit.getText().toString();
                        ResultCallback<CommentExGet> commentCallback = new ResultCallback<CommentExGet>() {
                            @Override
                            public void onSuccess(CommentExGet model) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put(exhibitName, exhibitName);
                                TCAgent.onEvent(context, AppState.eventId, "评论", map);
                                ExhibitCommentEntitiy.CommentsEntity commentsEntity = new ExhibitCommentEntitiy.CommentsEntity();
                                // The row is built locally from the posted text, not re-fetched.
                                // It has a zero date and an empty avatar.
                                commentsEntity.setAdddate(0);
                                commentsEntity.setAvatar("");
                                // The author name is the guest string when no token exists. A
                                // signed-in user with an empty nickname is shown by phone number
                                // instead.
                                if (AppState.token == null) {
                                    commentsEntity.setUsername(getString(R.string.tourists));
                                } else {
                                    if (AppState.userInfo.getNickname().equals(""))
                                        commentsEntity.setUsername(AppState.userInfo.getPhone());
                                    else
                                        commentsEntity.setUsername(AppState.userInfo.getNickname());
                                }
                                Toast.makeText(context, getString(R.string.successful), Toast.LENGTH_LONG).show();
                                commentsEntity.setContent(commentText);
                                // Added at the head of the shared list, so it shows first without
                                // reloading any page.
                                comments.add(0, commentsEntity);
                                // Inserts at adapter position 0, or 1 when a header view is set.
                                commentAdapter.notifyItemInserted(commentAdapter.getHeaderView() == null ? 0 : 1);
                                popupWindow.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        };
                        CommentExhibit commentExhibit = new CommentExhibit();
                        commentExhibit.setContent(commentText);
                        commentExhibit.setExhibit_id(mainActivity.exhibitId);
                        // The comment request carries no token, unlike the like and collect
                        // requests.
                        new ApiService().postCommentExhibit(new ProgressSubscriber(commentCallback, context), commentExhibit);
                    }
                }
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_back));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
        popupWindow.showAsDropDown(v);
        showKeyboard(commentEdit);
    }

    /**
     * Waits 100 ms so the popup window is attached before the keyboard is toggled. Because
     * toggleSoftInput flips the current state, it opens the keyboard only if it is hidden. new
     * Handler() binds to the calling thread's looper, so this must be called on the UI thread.
     */
    public void showKeyboard(final EditText et) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 100);
    }

    /**
     * Shared by every popup, but it always updates the current sendButton field, which
     * showCommentPopup sets for each new popup.
     */
    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed empty text disables send and uses the hint color. Any other text enables it
            // and uses the active color.
            if (s.toString().trim().equals("")) {
                sendButton.setEnabled(false);
                sendButton.setTextColor(getResources().getColor(R.color.textColorHint1));
            } else {
                sendButton.setEnabled(true);
                sendButton.setTextColor(getResources().getColor(R.color.color4));
            }
        }
    };

    /**
     * Pull-to-refresh callback: empties the list and fetches page 0 again.
     */
    @Override
    public void onRefresh() {
        comments.clear();
        // The adapter can be null after a close while hidden. In that case only the list and page
        // counter are reset.
        if (commentAdapter != null)
            commentAdapter.notifyDataSetChanged();
        pageIndex = 0;
        loadComments(pageIndex);
    }

    /**
     * Pages for imagePager, built from a private copy of the given path list. Each page loads the
     * media prefix plus the path into a new ImageView.
     */
    private class ImageSlideAdapter extends StaticPagerAdapter {

        List<String> urls = new ArrayList<>();

        ImageSlideAdapter(RollPagerView pagerView, List<String> urls) {
            super(pagerView);
            this.urls.addAll(urls);
        }

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            com.bumptech.glide.Glide.with(context).load("https://media.example/" + urls.get(position)).dontAnimate().into(view);
            // FIT_XY stretches each image to fill the page exactly, ignoring its aspect ratio.
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            return view;
        }

        @Override
        public int getCount() {
            return urls.size();
        }
    }

    /**
     * Seeks only when the user lets go, using the last progress seen. The value is in seek bar
     * units, from 0 to PlayService.SEEK_MAX.
     */
    private class SeekProgressListener implements android.widget.SeekBar.OnSeekBarChangeListener {

        /**
         * Updated on every change, whether from the user or from code, so it holds whatever the
         * bar showed last.
         */
        int progress;

        @Override
        public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
            this.progress = progress;
        }

        @Override
        public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
            // Assumes playService exists. No null check is made here.
            mainActivity.playService.seekTo(progress);
        }
    }

    /**
     * Pages for videoPager, holding either the single video cover or the rotated image list.
     * Rendering matches ImageSlideAdapter.
     */
    private class VideoCoverAdapter extends StaticPagerAdapter {

        VideoCoverAdapter(RollPagerView view, List<String> urls) {
            super(view);
            this.urls.addAll(urls);
        }

        /**
         * Field initializers run right after super() and before the constructor body, so this list
         * already exists when addAll runs above.
         */
        List<String> urls = new ArrayList<>();

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            com.bumptech.glide.Glide.with(context).load("https://media.example/" + urls.get(position)).dontAnimate().into(view);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            return view;
        }

        @Override
        public int getCount() {
            return urls.size();
        }
    }

    /**
     * Holds the converted description from the last load. It is assigned even when the server
     * sends null, and it is used by the header and the share screen.
     */
    String description = "";

    public void showDonateDialog() {
        // Passes the host activity for both arguments of the donate dialog helper.
        DonateDialogUtil.show(getActivity(), getActivity());
    }

    /**
     * Moves the description out of the standalone view and into the adapter's header, so it
     * scrolls with the comments. It requires commentAdapter to be non-null, which the list
     * animation's end checks first.
     */
    public void showHeaderAndList() {
        descriptionText.setVisibility(View.GONE);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view, null);
        ExpandableTextView textView = headerView.findViewById(R.id.content);
        textView.setText(description);
        commentAdapter.setHeaderView(headerView);
        // Scrolls to the top so the new header is in view. The full notify redraws every row,
        // because the header shifts all positions by one.
        recyclerView.scrollToPosition(0);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Stays empty when the exhibit has no video, which sends top-pager taps to the image viewer.
     */
    private String videoUrl = "";
    private String shareUrl = "";
    /**
     * True while mandarin is the selected track. It is reset to true whenever a new exhibit's
     * state is cleared.
     */
    private boolean isMandarin = true;
    private String exhibitName = "";
    /**
     * Kept as an ArrayList because it is passed whole to BigImgActivity through
     * putStringArrayListExtra.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Maps an audio type from the server, such as "mandarin" or "dialect", to its full URL.
     */
    HashMap<String, String> audioUrls = new HashMap<>();
    /**
     * The comment page last requested. onRefresh resets it to 0, onLoadMore increments it, and
     * loadComments steps it back when that page fails.
     */
    int pageIndex = 0;
    /**
     * Becomes true at the end of the first successful exhibit load. Before that, the gated taps
     * show the donate dialog.
     */
    boolean dataLoaded = false;
    int sizeLimit = 1;
}
