/*
 * Binds the six views of a history row holder by finding each id under the row's root view and
 * casting it to the field's type, failing when an id is missing. The unbind method clears those
 * fields again and works only once: a second call throws IllegalStateException.
 */
package com.pd.dbmeter.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;

public class Fragment3$HistoryAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private Fragment3.HistoryAdapter.NormalViewHolder target;

  @UiThread
  public Fragment3$HistoryAdapter$NormalViewHolder_ViewBinding(
      Fragment3.HistoryAdapter.NormalViewHolder target, View source) {
    // The holder is kept so that unbind can clear the same fields later.
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.tvAverage = Utils.findRequiredViewAsType(source, R.id.tvAverage, "field 'tvAverage'", TextView.class);
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tvMax, "field 'tvMax'", TextView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.llAll, "field 'llAll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment3.HistoryAdapter.NormalViewHolder target = this.target;
    // The target field doubles as the bound flag. It is nulled before the view fields, so a
    // repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.ivPlay = null;
    target.tvDuration = null;
    target.tvAverage = null;
    target.tvMax = null;
    target.llAll = null;
  }
}
