/*
 * Binds DialogJudgeSetting's view fields in ButterKnife style: the constructor looks up each view
 * by id in the given root and assigns it to the dialog, and unbind nulls them all.
 */
package com.pd.dbmeter.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;

public class DialogJudgeSetting_ViewBinding implements Unbinder {
    private DialogJudgeSetting target;

    public DialogJudgeSetting_ViewBinding(DialogJudgeSetting target) {
        // With no root given, the lookup searches the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public DialogJudgeSetting_ViewBinding(DialogJudgeSetting target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.tvNormalTitle = Utils.findRequiredViewAsType(source, R.id.tvNormalTitle, "field 'tvNormalTitle'", TextView.class);
        target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tvCurrent, "field 'tvCurrent'", TextView.class);
        target.tvMin = Utils.findRequiredViewAsType(source, R.id.tvMin, "field 'tvMin'", TextView.class);
        target.tvMax = Utils.findRequiredViewAsType(source, R.id.tvMax, "field 'tvMax'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        target.tvCurrentTxt = Utils.findRequiredViewAsType(source, R.id.tvCurrentTxt, "field 'tvCurrentTxt'", TextView.class);
        target.tvMinTxt = Utils.findRequiredViewAsType(source, R.id.tvMinTxt, "field 'tvMinTxt'", TextView.class);
        target.tvMaxTxt = Utils.findRequiredViewAsType(source, R.id.tvMaxTxt, "field 'tvMaxTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        DialogJudgeSetting target = this.target;
        // unbind may be called only once; a second call throws because target has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvNormalTitle = null;
        target.tvCurrent = null;
        target.tvMin = null;
        target.tvMax = null;
        target.seekBar = null;
        target.tvCurrentTxt = null;
        target.tvMinTxt = null;
        target.tvMaxTxt = null;
    }
}
