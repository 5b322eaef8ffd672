/*
 * Binds ActivityLaunch's three view fields in ButterKnife style: the constructor looks each view
 * up by id under the window's decor view or a given root and assigns it, and unbind clears the
 * fields again.
 */
package com.pd.dbmeter.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;

public class ActivityLaunch_ViewBinding implements Unbinder {
  private ActivityLaunch target;

  public ActivityLaunch_ViewBinding(ActivityLaunch target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityLaunch_ViewBinding(ActivityLaunch target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type.
    target.splashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'splashContainer'", FrameLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo_icon, "field 'logo'", ImageView.class);
    target.splashSkip = Utils.findRequiredViewAsType(source, R.id.splash_skip, "field 'splashSkip'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityLaunch target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splashContainer = null;
    target.logo = null;
    target.splashSkip = null;
  }
}
