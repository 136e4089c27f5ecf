/*
 * Binds HelpActivity's video view and help text from a view tree and clears them again on unbind.
 * The one-argument constructor uses the activity window's decor view as that tree. Unbind may run
 * once: a second call finds target null and throws.
 */
package com.ixvefen.mesumeguidepro.activity.home;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.mesumeguidepro.R;

/**
 * Binds the annotated views of HelpActivity, as ButterKnife's processor would.
 */
public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the tree or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.videoViewHelp = Utils.findRequiredViewAsType(source, R.id.videoViewHelp, "field 'videoViewHelp'", VideoView.class);
    target.help_text = Utils.findRequiredViewAsType(source, R.id.help_text, "field 'help_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field first marks the binding as cleared, so any later unbind hits the check
    // above.
    this.target = null;

    target.videoViewHelp = null;
    target.help_text = null;
  }
}
