/*
 * Wires four of the fragment's fields from the inflated page layout: the history list, the
 * empty-state image, the header bar and the title text. Each view is required to exist. The unbind
 * method nulls them again and throws if the bindings were already cleared.
 */
package com.pd.dbmeter.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;

public class Fragment3_ViewBinding implements Unbinder {
  private Fragment3 target;

  @UiThread
  public Fragment3_ViewBinding(Fragment3 target, View source) {
    // The fragment is kept so that unbind can later null the same fields.
    this.target = target;

    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rvHistory, "field 'rvHistory'", RecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.ivEmpty, "field 'ivEmpty'", ImageView.class);
    target.llHistoryTitle = Utils.findRequiredViewAsType(source, R.id.llHistoryTitle, "field 'llHistoryTitle'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment3 target = this.target;
    // Clearing target first makes unbind one-shot; the view fields are nulled afterwards, so the
    // fragment stops referring to the old views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHistory = null;
    target.ivEmpty = null;
    target.llHistoryTitle = null;
    target.tvTitle = null;
  }
}
