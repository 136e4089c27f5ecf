/*
 * Binds MyCommentMessageActivity's six view fields from a source view and wires the layout row's
 * click to onClick. unbind nulls those fields and detaches the listener. Every lookup is required,
 * so a missing or wrongly typed view fails during construction instead of leaving a null field.
 */
package com.ixvefen.mesumeguidepro.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.mesumeguidepro.R;

public class MyCommentMessageActivity_ViewBinding implements Unbinder {
  private MyCommentMessageActivity target;

  private View boundLinearLayout;

  @UiThread
  public MyCommentMessageActivity_ViewBinding(MyCommentMessageActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCommentMessageActivity_ViewBinding(final MyCommentMessageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts the view. A view of the wrong class fails here,
    // with the field name in the message.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.back_comment = Utils.findRequiredViewAsType(source, R.id.back_comment, "field 'back_comment'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.linearLayout, "field 'linearLayout' and method 'onClick'");
    target.linearLayout = Utils.castView(view, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    // Kept so unbind can remove the listener after the target's fields are cleared.
    boundLinearLayout = view;
    // The debouncing listener filters repeated clicks that arrive in quick succession, so a double
    // tap does not open ExhibitActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentMessageActivity target = this.target;
    // A second unbind throws, because the target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.date = null;
    target.message = null;
    target.back_comment = null;
    target.linearLayout = null;

    // Uses the saved view, since target.linearLayout was already set to null above.
    boundLinearLayout.setOnClickListener(null);
    boundLinearLayout = null;
  }
}
