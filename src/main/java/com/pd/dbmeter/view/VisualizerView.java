package com.pd.dbmeter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder view in the meter page's spectrum area; the bars themselves are drawn on the
 * svVisual surface by AudioVisualizerView.
 */
public class VisualizerView extends View {

    public VisualizerView(Context context) {
        super(context);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
