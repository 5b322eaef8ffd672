/*
 * Binds DialogLoading's four view fields by id from a root view, and unbind clears them in the
 * same way.
 */
package com.pd.dbmeter.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;

public class DialogLoading_ViewBinding implements Unbinder {
    private DialogLoading target;

    public DialogLoading_ViewBinding(DialogLoading target) {
        // With no root given, views are found under the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public DialogLoading_ViewBinding(DialogLoading target, View source) {
        this.target = target;

        // A missing id or a wrong view type makes this throw, with the quoted field name in the
        // message.
        target.pIcon = Utils.findRequiredViewAsType(source, R.id.pIcon, "field 'pIcon'", ProgressBar.class);
        target.llProcess = Utils.findRequiredViewAsType(source, R.id.llProcess, "field 'llProcess'", LinearLayout.class);
        target.rlAll = Utils.findRequiredViewAsType(source, R.id.rlAll, "field 'rlAll'", RelativeLayout.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tvNotice, "field 'tvNotice'", TextView.class);
    }

    @Override
    public void unbind() {
        DialogLoading target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pIcon = null;
        target.llProcess = null;
        target.rlAll = null;
        target.tvNotice = null;
    }
}
