/*
 * Fills each @BindView field of a Fragment1 with the view of the same id found under a source
 * view, and clears those fields again on unbind. Utils.findRequiredViewAsType throws when an id is
 * missing or its view has another type, and the quoted field name in the message tells which field
 * failed. All fields must be bound before Fragment1.init runs, because init uses them directly.
 */
package com.pd.dbmeter.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;
import com.pd.dbmeter.view.SoundDiscView;
import com.pd.dbmeter.view.VisualizerView;
import com.pd.dbmeter.view.WaveView;

public class Fragment1_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields are bound; null after unbind, which marks the bindings as
   * cleared.
   */
  private Fragment1 target;

  /**
   * Each lookup searches the source view's hierarchy, so source must be the inflated layout that
   * contains every listed id.
   */
  public Fragment1_ViewBinding(Fragment1 target, View source) {
    this.target = target;

    target.fbView = Utils.findRequiredViewAsType(source, R.id.fbView, "field 'fbView'", SoundDiscView.class);
    target.ivBtn = Utils.findRequiredViewAsType(source, R.id.ivBtn, "field 'ivBtn'", ImageView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tvCurrent, "field 'tvCurrent'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tvMin, "field 'tvMin'", TextView.class);
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tvMax, "field 'tvMax'", TextView.class);
    target.visualView = Utils.findRequiredViewAsType(source, R.id.visualView, "field 'visualView'", VisualizerView.class);
    target.llVer = Utils.findRequiredViewAsType(source, R.id.llVer, "field 'llVer'", LinearLayout.class);
    target.llHor = Utils.findRequiredViewAsType(source, R.id.llHor, "field 'llHor'", LinearLayout.class);
    target.tvCurrentTxt = Utils.findRequiredViewAsType(source, R.id.tvCurrentTxt, "field 'tvCurrentTxt'", TextView.class);
    target.tvMinTxt = Utils.findRequiredViewAsType(source, R.id.tvMinTxt, "field 'tvMinTxt'", TextView.class);
    target.tvMaxTxt = Utils.findRequiredViewAsType(source, R.id.tvMaxTxt, "field 'tvMaxTxt'", TextView.class);
    target.svVisual = Utils.findRequiredViewAsType(source, R.id.svVisual, "field 'svVisual'", SurfaceView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.llInfo, "field 'llInfo'", LinearLayout.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'waveView'", WaveView.class);
  }

  @Override
  public void unbind() {
    Fragment1 target = this.target;
    // A second unbind finds the target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above already holds for any later call.
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree; code that
    // touches them afterwards gets null.
    target.fbView = null;
    target.ivBtn = null;
    target.tvCurrent = null;
    target.tvMin = null;
    target.tvMax = null;
    target.visualView = null;
    target.llVer = null;
    target.llHor = null;
    target.tvCurrentTxt = null;
    target.tvMinTxt = null;
    target.tvMaxTxt = null;
    target.svVisual = null;
    target.llInfo = null;
    target.waveView = null;
  }
}
