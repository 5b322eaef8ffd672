/*
 * Binds the time label, check icon and row container of one auto-save list row to its view
 * holder's fields, looking them up in the row view given. unbind nulls the fields, and a second
 * unbind throws IllegalStateException.
 */
package com.pd.dbmeter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;

public class ActivitySettingAutoSave$ListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ActivitySettingAutoSave.ListAdapter.MyViewHolder target;

  /**
   * There is only this two-argument form, so the caller must pass the inflated row view to search.
   */
  public ActivitySettingAutoSave$ListAdapter$MyViewHolder_ViewBinding(
      ActivitySettingAutoSave.ListAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rlAll, "field 'rlAll'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ActivitySettingAutoSave.ListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.ivCheck = null;
    target.rlAll = null;
  }
}
