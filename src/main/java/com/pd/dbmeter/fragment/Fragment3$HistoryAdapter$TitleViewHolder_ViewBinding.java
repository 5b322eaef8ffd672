/*
 * Binds the title holder's single text view from the row's root view, failing if the id is absent.
 * The unbind method clears it again and throws if called a second time.
 */
package com.pd.dbmeter.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;

public class Fragment3$HistoryAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private Fragment3.HistoryAdapter.TitleViewHolder target;

  @UiThread
  public Fragment3$HistoryAdapter$TitleViewHolder_ViewBinding(
      Fragment3.HistoryAdapter.TitleViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment3.HistoryAdapter.TitleViewHolder target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
