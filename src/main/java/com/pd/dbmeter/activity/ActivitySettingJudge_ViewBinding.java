/*
 * Looks up nine views of ActivitySettingJudge by resource id and stores them in its fields, then
 * clears those fields on unbind. The two-argument constructor does the work, and the one-argument
 * form searches the activity's whole window. Each lookup must find a view of the expected class,
 * or construction fails with a message naming the field.
 */
package com.pd.dbmeter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;

public class ActivitySettingJudge_ViewBinding implements Unbinder {

    private ActivitySettingJudge target;

    /**
     * The decor view holds the full window hierarchy, so every id inflated by setContentView can
     * be found from it.
     */
    public ActivitySettingJudge_ViewBinding(ActivitySettingJudge target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActivitySettingJudge_ViewBinding(ActivitySettingJudge target, View source) {
        this.target = target;

        // The string argument only labels the error when the view is missing or has the wrong
        // type.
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
        ActivitySettingJudge target = this.target;
        // The first call nulls target, so unbind is single-use and a second call throws instead of
        // doing nothing.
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
