/*
 * Fills a permission row holder's two TextViews from its item view and clears them in unbind; a
 * missing id fails at construction, and a second unbind throws IllegalStateException.
 */
package com.pd.dbmeter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;

public class PermissionAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PermissionAdapter.MyViewHolder target;

  public PermissionAdapter$MyViewHolder_ViewBinding(PermissionAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
  }

  @Override
  public void unbind() {
    PermissionAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDes = null;
  }
}
