/*
 * Fills FeedBackActivity's three view fields from the layout and sends clicks on each of them to
 * the activity's onClick, including the two text fields, whose clicks the activity ignores. unbind
 * clears those fields, detaches the three listeners and throws if it is called a second time.
 */
package com.ixvefen.mesumeguidepro.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.mesumeguidepro.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View mobileView;
  private View contentView;
  private View submitView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Looks views up under the window's decor view, so it must be constructed only after the
    // activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // A layout that lacks one of these ids, or has it on a view of another type, makes
    // construction throw; the quoted text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.mobile, "field 'mobile' and method 'onClick'");
    target.mobile = Utils.castView(view, R.id.mobile, "field 'mobile'", EditText.class);
    mobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'onClick'");
    target.content = Utils.castView(view, R.id.content, "field 'content'", EditText.class);
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobile = null;
    target.content = null;
    target.submit = null;

    mobileView.setOnClickListener(null);
    mobileView = null;
    contentView.setOnClickListener(null);
    contentView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
