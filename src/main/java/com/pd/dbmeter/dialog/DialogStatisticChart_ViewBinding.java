/*
 * Fills each view field of DialogStatisticChart by looking up its id in a source view and checking
 * its type, and clears them all again on unbind. The one-argument constructor searches the dialog
 * window's decor view, so the content view must already be set. The two-argument form accepts any
 * view that holds those ids. Each lookup is required, so a missing id or a view of another class
 * throws during construction instead of leaving a null field.
 */
package com.pd.dbmeter.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;
import com.pd.dbmeter.view.DbChartView;

public class DialogStatisticChart_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private DialogStatisticChart target;

  public DialogStatisticChart_ViewBinding(DialogStatisticChart target) {
    // Searching the decor view finds views anywhere in the dialog's window, including its content.
    this(target, target.getWindow().getDecorView());
  }

  public DialogStatisticChart_ViewBinding(DialogStatisticChart target, View source) {
    this.target = target;

    // The quoted string only names the failing field in the exception message.
    target.tvNormalTitle = Utils.findRequiredViewAsType(source, R.id.tvNormalTitle, "field 'tvNormalTitle'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tvCurrent, "field 'tvCurrent'", TextView.class);
    target.tvCurrentTxt = Utils.findRequiredViewAsType(source, R.id.tvCurrentTxt, "field 'tvCurrentTxt'", TextView.class);
    target.tvCurrentTxt2 = Utils.findRequiredViewAsType(source, R.id.tvCurrentTxt2, "field 'tvCurrentTxt2'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tvMin, "field 'tvMin'", TextView.class);
    target.tvMinTxt = Utils.findRequiredViewAsType(source, R.id.tvMinTxt, "field 'tvMinTxt'", TextView.class);
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tvMax, "field 'tvMax'", TextView.class);
    target.tvMaxTxt = Utils.findRequiredViewAsType(source, R.id.tvMaxTxt, "field 'tvMaxTxt'", TextView.class);
    target.rlPatchDbAll = Utils.findRequiredViewAsType(source, R.id.rlPatchDbAll, "field 'rlPatchDbAll'", RelativeLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.mContainer, "field 'mContainer'", FrameLayout.class);
    target.rlDialog = Utils.findRequiredViewAsType(source, R.id.rlDialog, "field 'rlDialog'", LinearLayout.class);
    target.tvMinTxt2 = Utils.findRequiredViewAsType(source, R.id.tvMinTxt2, "field 'tvMinTxt2'", TextView.class);
    target.tvMaxTxt2 = Utils.findRequiredViewAsType(source, R.id.tvMaxTxt2, "field 'tvMaxTxt2'", TextView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.llAll, "field 'llAll'", LinearLayout.class);
    target.vChart = Utils.findRequiredViewAsType(source, R.id.vChart, "field 'vChart'", DbChartView.class);
    target.tvDurationNotice = Utils.findRequiredViewAsType(source, R.id.tvDurationNotice, "field 'tvDurationNotice'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogStatisticChart target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the dialog.
    this.target = null;

    // Dropping every view reference lets the views be released while the dialog object itself
    // lives on.
    target.tvNormalTitle = null;
    target.tvConfirm = null;
    target.ivBack = null;
    target.tvDate = null;
    target.tvCurrent = null;
    target.tvCurrentTxt = null;
    target.tvCurrentTxt2 = null;
    target.tvMin = null;
    target.tvMinTxt = null;
    target.tvMax = null;
    target.tvMaxTxt = null;
    target.rlPatchDbAll = null;
    target.mContainer = null;
    target.rlDialog = null;
    target.tvMinTxt2 = null;
    target.tvMaxTxt2 = null;
    target.llAll = null;
    target.vChart = null;
    target.tvDurationNotice = null;
  }
}
