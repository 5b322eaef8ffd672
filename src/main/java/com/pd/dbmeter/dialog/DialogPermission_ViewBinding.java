/*
 * Binds DialogPermission's six view fields by id from a root view, including the custom
 * RecyclerViewNoScroll list, and unbind nulls them all again.
 */
package com.pd.dbmeter.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;
import com.pd.dbmeter.view.RecyclerViewNoScroll;

public class DialogPermission_ViewBinding implements Unbinder {
    private DialogPermission target;

    public DialogPermission_ViewBinding(DialogPermission target) {
        // With no root given, views are found under the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public DialogPermission_ViewBinding(DialogPermission target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.tvNormalTitle = Utils.findRequiredViewAsType(source, R.id.tvNormalTitle, "field 'tvNormalTitle'", TextView.class);
        // The view with this id must be a RecyclerViewNoScroll, not just any RecyclerView, or the
        // lookup throws.
        target.rvPermission = Utils.findRequiredViewAsType(source, R.id.rvPermission, "field 'rvPermission'", RecyclerViewNoScroll.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        target.tvPermissionTxt = Utils.findRequiredViewAsType(source, R.id.tvPermissionTxt, "field 'tvPermissionTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        DialogPermission target = this.target;
        // Clearing target before the fields makes any later unbind call throw instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvNormalTitle = null;
        target.rvPermission = null;
        target.tvStart = null;
        target.tvVersion = null;
        target.tvPermissionTxt = null;
    }
}
