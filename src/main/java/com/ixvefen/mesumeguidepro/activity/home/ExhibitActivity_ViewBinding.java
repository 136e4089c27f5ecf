/*
 * Connects an ExhibitActivity's view fields to the views in its layout and sends clicks on nine of
 * those views to the activity's one onClick method; unbind later undoes this. The constructor
 * finds each view by id under a root view, checks its type and stores it directly in the
 * activity's package-visible field. For each clickable view it also keeps a private reference, so
 * unbind can detach the listener after the activity's field is cleared. The binding holds the
 * activity in target from construction until unbind, and unbind may run only once.
 */
package com.ixvefen.mesumeguidepro.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.view.ExpandableTextView;
import com.ixvefen.view.SeekBar;
import com.ixvefen.view.rollViewpager.RollPagerView;

public class ExhibitActivity_ViewBinding implements Unbinder {
  private ExhibitActivity target;

  /**
   * Each of these nine fields keeps the same view instance that was stored in the activity, so its
   * click listener can still be removed after the activity's own field has been nulled.
   */
  private View imgBackView;
  private View pauseView;
  private View soundsKindsView;
  private View commentView;
  private View praiseView;
  private View backTopView;
  private View threeDView;
  private View collectionView;
  private View exhibitshareView;

  @UiThread
  public ExhibitActivity_ViewBinding(ExhibitActivity target) {
    // Uses the window's decor view as the root for every lookup, so this must run after the
    // activity has set its content view; before that the ids are not found and the first required
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExhibitActivity_ViewBinding(final ExhibitActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched untyped first so that one instance can be cast for the field,
    // kept for unbind and given a listener; the quoted text only names the field and method in the
    // error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", TextView.class);
    imgBackView = view;
    // The debouncing listener ignores rapid repeat clicks and forwards the rest to onClick, which
    // receives all nine clickable views and must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handling are found and type-checked in one call and need no private
    // reference, because unbind only has to null the activity's field.
    target.mainName = Utils.findRequiredViewAsType(source, R.id.mainName, "field 'mainName'", TextView.class);
    target.rollPagerView1 = Utils.findRequiredViewAsType(source, R.id.rollPagerView1, "field 'rollPagerView1'", RollPagerView.class);
    target.rollPagerView2 = Utils.findRequiredViewAsType(source, R.id.rollPagerView2, "field 'rollPagerView2'", RollPagerView.class);
    view = Utils.findRequiredView(source, R.id.pause, "field 'pause' and method 'onClick'");
    target.pause = Utils.castView(view, R.id.pause, "field 'pause'", ImageView.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.startTextData = Utils.findRequiredViewAsType(source, R.id.startTextData, "field 'startTextData'", TextView.class);
    target.endTextData = Utils.findRequiredViewAsType(source, R.id.endTextData, "field 'endTextData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.soundsKinds, "field 'soundsKinds' and method 'onClick'");
    target.soundsKinds = Utils.castView(view, R.id.soundsKinds, "field 'soundsKinds'", TextView.class);
    soundsKindsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", RelativeLayout.class);
    // The field name and the id differ here: the list is found under R.id.swipe_target, so
    // renaming that id in the layout breaks this lookup even though the field is called
    // collectionList.
    target.collectionList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'collectionList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.comment, "field 'comment' and method 'onClick'");
    target.comment = Utils.castView(view, R.id.comment, "field 'comment'", TextView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commentNumber = Utils.findRequiredViewAsType(source, R.id.comment_number, "field 'commentNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.praise, "field 'praise' and method 'onClick'");
    target.praise = Utils.castView(view, R.id.praise, "field 'praise'", ImageView.class);
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_top, "field 'backTop' and method 'onClick'");
    target.backTop = Utils.castView(view, R.id.back_top, "field 'backTop'", ImageView.class);
    backTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.threeD, "field 'threeD' and method 'onClick'");
    target.threeD = Utils.castView(view, R.id.threeD, "field 'threeD'", ImageView.class);
    threeDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.playVideoImageView = Utils.findRequiredViewAsType(source, R.id.playVideoImageView, "field 'playVideoImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.collection, "field 'collection' and method 'onClick'");
    target.collection = Utils.castView(view, R.id.collection, "field 'collection'", ImageView.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exhibitshare, "field 'exhibitshare' and method 'onClick'");
    target.exhibitshare = Utils.castView(view, R.id.exhibitshare, "field 'exhibitshare'", ImageView.class);
    exhibitshareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearLayoutEx = Utils.findRequiredViewAsType(source, R.id.linearLayoutEx, "field 'linearLayoutEx'", RelativeLayout.class);
    // Also bound under a different name: the field swipeRefreshLayout comes from
    // R.id.swipeToLoadLayout and must be a SwipeToLoadLayout, or the type check throws.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeRefreshLayout'", SwipeToLoadLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ExpandableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-five view fields are nulled so that the activity no longer refers to its views
    // after unbinding.
    target.imgBack = null;
    target.mainName = null;
    target.rollPagerView1 = null;
    target.rollPagerView2 = null;
    target.pause = null;
    target.seekBar = null;
    target.startTextData = null;
    target.endTextData = null;
    target.soundsKinds = null;
    target.head = null;
    target.collectionList = null;
    target.comment = null;
    target.commentNumber = null;
    target.praise = null;
    target.backTop = null;
    target.commentLayout = null;
    target.activityMain = null;
    target.threeD = null;
    target.playVideoImageView = null;
    target.collection = null;
    target.exhibitshare = null;
    target.linearLayoutEx = null;
    target.swipeRefreshLayout = null;
    target.linearLayout = null;
    target.content = null;

    // Each listener is an inner object that captures the activity, so it is detached here through
    // the kept view reference; the activity's matching field is already null at this point.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    soundsKindsView.setOnClickListener(null);
    soundsKindsView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    backTopView.setOnClickListener(null);
    backTopView = null;
    threeDView.setOnClickListener(null);
    threeDView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    exhibitshareView.setOnClickListener(null);
    exhibitshareView = null;
  }
}
