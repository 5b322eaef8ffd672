/*
 * Shows toasts through one shared static Toast object, whose text, duration and gravity are
 * overwritten before each show. init creates that Toast once and saves its default vertical
 * offset, and the gravity overloads create it lazily from the application context.
 * showToast(Context, String) instead builds a new Toast on each call and stores it as the shared
 * one. autoMatchFont rescales a TextView's text size to its width on every layout change.
 */
package com.pd.dbmeter.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pd.dbmeter.MyApplication;

/**
 * Toast工具类
 */

public class ToastUtil {

    private static Toast mToast;
    private static int yOffset;
    private static Context context;

    public static void init(Context mContext) {
        if (mContext == null) {
            throw new IllegalArgumentException("Context should not be null");
        }
        // Only the first call creates the Toast, so it keeps that first context; later calls just
        // replace the stored context.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
            // Saved so setGravity below keeps the system's default distance from the screen edge.
            yOffset = mToast.getYOffset();
        }
        context = mContext;
    }


    /**
     * 显示Toast，默认Gravity为Bottom
     */
    public static void showToast(int strId) {
        // The string resource is read from the application context.
        showToast(MyApplication.getContext().getResources().getString(strId));
    }


    /**
     * 显示Toast，默认Gravity为Bottom
     */
    public static void showToast(final String msg) {
        // Goes on through the gravity overload, so this toast shows for LENGTH_LONG.
        showToast(msg, Gravity.BOTTOM);
    }

    /**
     * 显示Toast
     */
    public static void showToast(Context mContext, String text) {
        if (mToast == null) {
            init(MyApplication.getContext());
        }
        // The Toast made by init is replaced here at once; the new one uses mContext and is the
        // one that later gravity calls reuse.
        mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 显示Toast
     *
     * @param gravity             位置
     */
    public static void showToast(final String text, final int gravity) {
        showToast(text, gravity, Toast.LENGTH_LONG);
    }


    /**
     * 显示Toast
     *
     * @param gravity             位置
     * @param duration            显示时间
     */
    public static void showToast(final String text, final int gravity, final int duration) {

        // Creates the shared Toast lazily when init was never called.
        if (mToast == null) {

            init(MyApplication.getContext());
        }
            mToast.setText(text);
            mToast.setDuration(duration);
            // The x offset is 0, and yOffset is the default saved in init.
            mToast.setGravity(gravity, 0, yOffset);
            mToast.show();

    }

    /**
     * 自动匹配字体
     */
    public static void autoMatchFont(final TextView view) {
        // Adds one listener per call, and the size is recomputed on every layout change of the
        // view.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view1, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // 文本框的宽度
                float textViewWidth = view1.getWidth();
                // 文本的宽度
                String text = view.getText().toString();
                // The paint measures at the current size, so the ratio is taken against the size
                // being replaced.
                Paint paint = view.getPaint();
                float textWidth = paint.measureText(text);
                float oldTextSize = view.getTextSize();
                // Scales the size by the width ratio. A 200 px view with text measuring 250 px at
                // 40 px becomes 200 * 40 / 250 = 32 px. Empty text measures 0 px and keeps its
                // size.
                if (textWidth != 0 && textWidth != textViewWidth) {
                    // Text narrower than the view grows the same way: a 300 px view with 150 px
                    // text at 20 px becomes 300 * 20 / 150 = 40 px.
                    float newTextSize = textViewWidth * oldTextSize;
                    float finalTextSize = newTextSize / textWidth;
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalTextSize);
                }
            }
        });
    }
}
