/*
 * Binds MainTabBtn's three child views by id into its fields and clears them again on unbind.
 */
package com.pd.dbmeter.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;

public class MainTabBtn_ViewBinding implements Unbinder {
  private MainTabBtn target;

  public MainTabBtn_ViewBinding(MainTabBtn target) {
    // The target view also serves as the root for the id lookups.
    this(target, target);
  }

  public MainTabBtn_ViewBinding(MainTabBtn target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type.
    target.mainTabImg = Utils.findRequiredViewAsType(source, R.id.main_tab_img, "field 'mainTabImg'", ImageView.class);
    target.mainTabTxt = Utils.findRequiredViewAsType(source, R.id.main_tab_txt, "field 'mainTabTxt'", TextView.class);
    target.mainTabImgRight = Utils.findRequiredViewAsType(source, R.id.main_tab_img_right, "field 'mainTabImgRight'", TextView.class);
  }

  @Override
  public void unbind() {
    MainTabBtn target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTabImg = null;
    target.mainTabTxt = null;
    target.mainTabImgRight = null;
  }
}
