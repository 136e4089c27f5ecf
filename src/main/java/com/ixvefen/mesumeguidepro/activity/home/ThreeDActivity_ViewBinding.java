/*
 * Binds ThreeDActivity's webView and close fields to views by id and clears them again on unbind.
 * The one-argument constructor searches the activity's decor view; the two-argument one searches
 * any given root view.
 */
package com.ixvefen.mesumeguidepro.activity.home;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.mesumeguidepro.R;

import org.apache.cordova.engine.SystemWebView;

public class ThreeDActivity_ViewBinding implements Unbinder {
  private ThreeDActivity target;

  @UiThread
  public ThreeDActivity_ViewBinding(ThreeDActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreeDActivity_ViewBinding(ThreeDActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or is of another type, naming the field in the message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", SystemWebView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreeDActivity target = this.target;
    // unbind works only once; a second call throws because target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.close = null;
  }
}
