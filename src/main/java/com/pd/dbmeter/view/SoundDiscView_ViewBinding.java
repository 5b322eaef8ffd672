/*
 * Fills SoundDiscView's view fields from a layout and clears them again. The one-argument
 * constructor looks the views up under the target itself, and the two-argument one looks them up
 * under any root it is given. unbind sets to null each of the fifteen fields the constructor set,
 * and also the stored target, so a later call throws.
 */
package com.pd.dbmeter.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;

public class SoundDiscView_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, and unbind checks it to detect a repeated call.
   */
  private SoundDiscView target;

  public SoundDiscView_ViewBinding(SoundDiscView target) {
    // Passing target as the source requires SoundDiscView to be a View whose own hierarchy holds
    // all these ids.
    this(target, target);
  }

  /**
   * Each view is looked up by id in source; findRequiredViewAsType throws if one is missing or has
   * another type.
   */
  public SoundDiscView_ViewBinding(SoundDiscView target, View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    target.ivBgWatch = Utils.findRequiredViewAsType(source, R.id.ivBgWatch, "field 'ivBgWatch'", ImageView.class);
    target.ivIndicator = Utils.findRequiredViewAsType(source, R.id.ivIndicator, "field 'ivIndicator'", ImageView.class);
    target.ivRecordSmall = Utils.findRequiredViewAsType(source, R.id.ivRecordSmall, "field 'ivRecordSmall'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    // vSpan is looked up without a type check, so any kind of View with that id fits.
    target.vSpan = Utils.findRequiredView(source, R.id.vSpan, "field 'vSpan'");
    target.llText = Utils.findRequiredViewAsType(source, R.id.llText, "field 'llText'", LinearLayout.class);
    target.llTimer = Utils.findRequiredViewAsType(source, R.id.llTimer, "field 'llTimer'", LinearLayout.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rlAll, "field 'rlAll'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SoundDiscView target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before the fields is what makes a second unbind reach the throw
    // above.
    this.target = null;

    // From here the target holds no reference to these views, and touching any of these fields
    // before a new binding gives null.
    target.ivBg = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.ivBgWatch = null;
    target.ivIndicator = null;
    target.ivRecordSmall = null;
    target.tvTime = null;
    target.vSpan = null;
    target.llText = null;
    target.llTimer = null;
    target.rlAll = null;
  }
}
