/*
 * Connects Fragment4 to its inflated layout. The constructor looks up each required view, stores
 * tv1, tv2 and icpTxt into the fragment, and gives icpTxt and the eight row views listeners that
 * forward to onViewClicked. It keeps its own references to those clickable views so that unbind
 * can remove the listeners later. The constructor must run after the layout is inflated, and
 * unbind may run only once.
 */
package com.pd.dbmeter.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;

public class Fragment4_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which doubles as the flag that blocks a second unbind.
   */
  private Fragment4 target;

  /**
   * These view references exist only so unbind can detach the listeners; the fragment has no
   * fields for the rows.
   */
  private View icpTxtView;

  private View rl1View;

  private View rl2View;

  private View rl4View;

  private View rl5View;

  private View rl6View;

  private View rl7View;

  private View rl8View;

  private View rl9View;

  /**
   * findRequiredView throws if an id is missing from source, and the description string names the
   * field or method in that error.
   */
  public Fragment4_ViewBinding(final Fragment4 target, View source) {
    this.target = target;

    View view;
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    // icpTxt is both a field and a click target, so it is looked up once, then cast and stored
    // before the listener is added.
    view = Utils.findRequiredView(source, R.id.icpTxt, "field 'icpTxt' and method 'onViewClicked'");
    target.icpTxt = Utils.castView(view, R.id.icpTxt, "field 'icpTxt'", TextView.class);
    icpTxtView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable runs on the main
    // thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl1, "method 'onViewClicked'");
    rl1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl2, "method 'onViewClicked'");
    rl2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl4, "method 'onViewClicked'");
    rl4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl5, "method 'onViewClicked'");
    rl5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl6, "method 'onViewClicked'");
    rl6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl7, "method 'onViewClicked'");
    rl7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl8, "method 'onViewClicked'");
    rl8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl9, "method 'onViewClicked'");
    rl9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Keeps a local copy so the fragment's fields can still be cleared after this.target is set to
    // null.
    Fragment4 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1 = null;
    target.tv2 = null;
    target.icpTxt = null;

    // Removing each listener releases the anonymous class that holds the fragment, so the views no
    // longer keep it reachable.
    icpTxtView.setOnClickListener(null);
    icpTxtView = null;
    rl1View.setOnClickListener(null);
    rl1View = null;
    rl2View.setOnClickListener(null);
    rl2View = null;
    rl4View.setOnClickListener(null);
    rl4View = null;
    rl5View.setOnClickListener(null);
    rl5View = null;
    rl6View.setOnClickListener(null);
    rl6View = null;
    rl7View.setOnClickListener(null);
    rl7View = null;
    rl8View.setOnClickListener(null);
    rl8View = null;
    rl9View.setOnClickListener(null);
    rl9View = null;
  }
}
