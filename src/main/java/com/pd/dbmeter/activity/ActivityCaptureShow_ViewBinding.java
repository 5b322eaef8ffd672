/*
 * Binds ActivityCaptureShow's views to its fields and wires its two click handlers, using
 * ButterKnife. The constructor finds each required view by id in the source view, checks its type
 * and assigns the activity field. The share and back icons also get debouncing listeners that
 * forward to onViewClicked. unbind reverses all of this, and the one-argument constructor searches
 * the window's decor view.
 */
package com.pd.dbmeter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;

public class ActivityCaptureShow_ViewBinding implements Unbinder {
  private ActivityCaptureShow target;

  /**
   * These are kept so that unbind can detach the listeners it attached.
   */
  private View shareClickView;
  private View backClickView;

  public ActivityCaptureShow_ViewBinding(ActivityCaptureShow target) {
    // Searching the decor view finds ids anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCaptureShow_ViewBinding(final ActivityCaptureShow target, View source) {
    this.target = target;

    View view;
    // If the id is absent or the view has another type, the lookup throws. The quoted string names
    // the field in that error.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    target.rlPicBorder = Utils.findRequiredViewAsType(source, R.id.rlPicBorder, "field 'rlPicBorder'", RelativeLayout.class);
    target.llAllBorder = Utils.findRequiredViewAsType(source, R.id.llAllBorder, "field 'llAllBorder'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    shareClickView = view;
    // Filters rapid repeated taps before forwarding the view to onViewClicked, which then
    // dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDb = Utils.findRequiredViewAsType(source, R.id.tvDb, "field 'tvDb'", TextView.class);
    target.tvNow = Utils.findRequiredViewAsType(source, R.id.tvNow, "field 'tvNow'", TextView.class);
    target.tvAverage = Utils.findRequiredViewAsType(source, R.id.tvAverage, "field 'tvAverage'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tvMin, "field 'tvMin'", TextView.class);
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tvMax, "field 'tvMax'", TextView.class);
    target.tvLong = Utils.findRequiredViewAsType(source, R.id.tvLong, "field 'tvLong'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvDbTxt = Utils.findRequiredViewAsType(source, R.id.tvDbTxt, "field 'tvDbTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityCaptureShow target = this.target;
    // A second unbind fails loudly instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.rlPicBorder = null;
    target.llAllBorder = null;
    target.ivShare = null;
    target.ivBack = null;
    target.tvDb = null;
    target.tvNow = null;
    target.tvAverage = null;
    target.tvMin = null;
    target.tvMax = null;
    target.tvLong = null;
    target.tvDes = null;
    target.tvLocation = null;
    target.tvDbTxt = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
