/*
 * Assigns ActivityWebView's title and web view fields from the layout and sends clicks on the back
 * icon to its onViewClicked. unbind undoes all three.
 */
package com.pd.dbmeter.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pd.dbmeter.R;

public class ActivityWebView_ViewBinding implements Unbinder {

    private ActivityWebView target;
    /**
     * The back view is kept only so that unbind can remove its listener.
     */
    private View ivBackView;

    public ActivityWebView_ViewBinding(ActivityWebView activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public ActivityWebView_ViewBinding(final ActivityWebView target, View source) {
        this.target = target;

        target.tvNormalTitle = Utils.findRequiredViewAsType(source, R.id.tvNormalTitle, "field 'tvNormalTitle'", TextView.class);
        target.wbReport = Utils.findRequiredViewAsType(source, R.id.wbReport, "field 'wbReport'", WebView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        ivBackView = view;
        // The debouncing listener drops further clicks until the main thread has finished with the
        // first one, so one tap cannot trigger back twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ActivityWebView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNormalTitle = null;
        target.wbReport = null;

        // Removing the listener releases the anonymous class that captured target. This is needed
        // because target itself is already nulled.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
