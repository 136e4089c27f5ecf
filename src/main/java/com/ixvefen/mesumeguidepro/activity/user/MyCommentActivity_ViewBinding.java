/*
 * Connects MyCommentActivity's list view and its row-click handler. The constructor finds the
 * view, stores it in the activity's field and routes clicks to onItemClick with the row position.
 * unbind reverses both.
 */
package com.ixvefen.mesumeguidepro.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.mesumeguidepro.R;

public class MyCommentActivity_ViewBinding implements Unbinder {
  private MyCommentActivity target;

  private View boundListView;

  @UiThread
  public MyCommentActivity_ViewBinding(MyCommentActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCommentActivity_ViewBinding(final MyCommentActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws here, with the description naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    boundListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(position);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentActivity target = this.target;
    // Binding is single-use: the target is nulled below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    ((AdapterView<?>) boundListView).setOnItemClickListener(null);
    boundListView = null;
  }
}
