/*
 * Butter Knife binding that fills Fragment2's view fields from an inflated layout and wires two
 * clickable views to the fragment's onViewClicked. The constructor looks up each required view by
 * id and throws if one is missing or has the wrong type. It also keeps the two click views so that
 * unbind can later remove their listeners. unbind clears the target reference and every bound
 * field, then detaches both listeners. It must run at most once per binding, because a second call
 * finds the target null and throws.
 */
package com.pd.dbmeter.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;
import com.pd.dbmeter.view.RecyclerViewNoScroll;

public class Fragment2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks a binding that has already been cleared.
   */
  private Fragment2 target;

  /**
   * Kept only so unbind can detach the click listener that the constructor sets on this view.
   */
  private View ivCaptureClickView;

  private View tvPermissionBtnClickView;

  @UiThread
  public Fragment2_ViewBinding(final Fragment2 target, View source) {
    this.target = target;

    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
    target.rlTopSpan = Utils.findRequiredViewAsType(source, R.id.rlTopSpan, "field 'rlTopSpan'", RelativeLayout.class);
    target.rlBottomSpan = Utils.findRequiredViewAsType(source, R.id.rlBottomSpan, "field 'rlBottomSpan'", RelativeLayout.class);
    target.tvDb = Utils.findRequiredViewAsType(source, R.id.tvDb, "field 'tvDb'", TextView.class);
    target.tvAverage = Utils.findRequiredViewAsType(source, R.id.tvAverage, "field 'tvAverage'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tvMin, "field 'tvMin'", TextView.class);
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tvMax, "field 'tvMax'", TextView.class);
    target.tvLong = Utils.findRequiredViewAsType(source, R.id.tvLong, "field 'tvLong'", TextView.class);
    // Reused for each view that is both a field and a click target: the view is found once
    // untyped, then cast into the field and given a listener.
    View view;
    // The description string is only used in the exception message when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'onViewClicked'");
    target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", ImageView.class);
    ivCaptureClickView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // posting, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both click targets call the same fragment method and pass the clicked view, so the
        // handler can tell which one was tapped.
        target.onViewClicked(p0);
      }
    });
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
    target.tvNow = Utils.findRequiredViewAsType(source, R.id.tvNow, "field 'tvNow'", TextView.class);
    target.tvDbTxt = Utils.findRequiredViewAsType(source, R.id.tvDbTxt, "field 'tvDbTxt'", TextView.class);
    target.llPermission = Utils.findRequiredViewAsType(source, R.id.llPermission, "field 'llPermission'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvPermissionBtn, "field 'tvPermissionBtn' and method 'onViewClicked'");
    target.tvPermissionBtn = Utils.castView(view, R.id.tvPermissionBtn, "field 'tvPermissionBtn'", TextView.class);
    tvPermissionBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvPermission = Utils.findRequiredViewAsType(source, R.id.rvPermission, "field 'rvPermission'", RecyclerViewNoScroll.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment2 target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    target.surfaceView = null;
    target.rlBottom = null;
    target.rlTopSpan = null;
    target.rlBottomSpan = null;
    target.tvDb = null;
    target.tvAverage = null;
    target.tvMin = null;
    target.tvMax = null;
    target.tvLong = null;
    target.ivCapture = null;
    target.tvDes = null;
    target.tvNow = null;
    target.tvDbTxt = null;
    target.llPermission = null;
    target.tvPermissionBtn = null;
    target.rvPermission = null;

    // Removing the listeners also drops their hold on the fragment, which each anonymous listener
    // captured as target.
    ivCaptureClickView.setOnClickListener(null);
    ivCaptureClickView = null;
    tvPermissionBtnClickView.setOnClickListener(null);
    tvPermissionBtnClickView = null;
  }
}
