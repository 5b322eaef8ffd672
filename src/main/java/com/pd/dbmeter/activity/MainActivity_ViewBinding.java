/*
 * Connects MainActivity to its layout: it looks up the content frame, four tab buttons and the
 * root RelativeLayout by id, stores them in the activity's fields, and routes clicks on each tab
 * to the activity's onViewClicked. The one-argument constructor uses the window's decor view as
 * the lookup source, so it needs the content view to be set already. unbind reverses the work and
 * may run only once.
 */
package com.pd.dbmeter.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;
import com.pd.dbmeter.view.MainTabBtn;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private MainActivity target;

  /**
   * Kept privately because unbind has to reach the click sources even after the activity's own
   * fields are nulled.
   */
  private View viewMt1;
  private View viewMt2;
  private View viewMt3;
  private View viewMt4;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Utils throws IllegalStateException naming the quoted field if the id is absent or the view
    // has another type, so layout mismatches fail here instead of later.
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.mainContent, "field 'mainContent'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mt1, "field 'mt1' and method 'onViewClicked'");
    target.mt1 = Utils.castView(view, R.id.mt1, "field 'mt1'", MainTabBtn.class);
    viewMt1 = view;
    // The anonymous listener captures target, so the tab view keeps the activity reachable until
    // unbind removes it; debouncing drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mt2, "field 'mt2' and method 'onViewClicked'");
    target.mt2 = Utils.castView(view, R.id.mt2, "field 'mt2'", MainTabBtn.class);
    viewMt2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mt3, "field 'mt3' and method 'onViewClicked'");
    target.mt3 = Utils.castView(view, R.id.mt3, "field 'mt3'", MainTabBtn.class);
    viewMt3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mt4, "field 'mt4' and method 'onViewClicked'");
    target.mt4 = Utils.castView(view, R.id.mt4, "field 'mt4'", MainTabBtn.class);
    viewMt4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rlAll, "field 'rlAll'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContent = null;
    target.mt1 = null;
    target.mt2 = null;
    target.mt3 = null;
    target.mt4 = null;
    target.rlAll = null;

    // Removing the listeners breaks the view-to-activity link that each captured target creates.
    viewMt1.setOnClickListener(null);
    viewMt1 = null;
    viewMt2.setOnClickListener(null);
    viewMt2 = null;
    viewMt3.setOnClickListener(null);
    viewMt3 = null;
    viewMt4.setOnClickListener(null);
    viewMt4 = null;
  }
}
