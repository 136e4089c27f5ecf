/*
 * Binds only version_text of SystemIntroductionActivity. No listeners are attached, so unbind only
 * clears that field and its reference to the activity.
 */
package com.ixvefen.mesumeguidepro.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.mesumeguidepro.R;

public class SystemIntroductionActivity_ViewBinding implements Unbinder {
  private SystemIntroductionActivity target;

  @UiThread
  public SystemIntroductionActivity_ViewBinding(SystemIntroductionActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemIntroductionActivity_ViewBinding(SystemIntroductionActivity target, View source) {
    this.target = target;

    // A required lookup: it throws if the layout has no version_text or it is not a TextView.
    target.version_text = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'version_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemIntroductionActivity target = this.target;
    // A second unbind throws, because the target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version_text = null;
  }
}
