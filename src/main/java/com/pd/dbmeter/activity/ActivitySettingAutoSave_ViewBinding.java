/*
 * Binds the back button, title and list of ActivitySettingAutoSave to its fields. The one-argument
 * constructor searches the window's decor view. A missing or wrongly typed view throws during
 * binding. unbind nulls the fields, and a second unbind throws IllegalStateException.
 */
package com.pd.dbmeter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;

public class ActivitySettingAutoSave_ViewBinding implements Unbinder {
  private ActivitySettingAutoSave target;

  public ActivitySettingAutoSave_ViewBinding(ActivitySettingAutoSave target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivitySettingAutoSave_ViewBinding(ActivitySettingAutoSave target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvNormalTitle = Utils.findRequiredViewAsType(source, R.id.tvNormalTitle, "field 'tvNormalTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivitySettingAutoSave target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvNormalTitle = null;
    target.rvList = null;
  }
}
