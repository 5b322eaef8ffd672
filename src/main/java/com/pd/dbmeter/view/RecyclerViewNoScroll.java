/*
 * RecyclerView that measures its height with an AT_MOST limit far above any screen size, so it
 * takes the full height of its items instead of being capped by its parent.
 */
package com.pd.dbmeter.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewNoScroll extends RecyclerView {
    public RecyclerViewNoScroll(Context context) {
        super(context);
    }

    public RecyclerViewNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        /**
         * MeasureSpec.AT_MOST 子view能有指定的值
         */
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is close to
        // the largest size that fits; the width spec is passed on unchanged.
        super.onMeasure(widthSpec, expandSpec);
    }
}
