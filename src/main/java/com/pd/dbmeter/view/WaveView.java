package com.pd.dbmeter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 声音波形
 * Draws the latest audio samples as one line across the width, centred vertically; a full-scale
 * sample reaches half the view's height above or below the centre line.
 */
public class WaveView extends View {

    private short[] datas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.parseColor("#706D7F"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
    }

    /**
     * May be called from any thread: the samples are copied and the redraw is posted.
     */
    public void setDatas(short[] datas) {
        this.datas = datas == null ? null : datas.clone();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        short[] data = datas;
        int width = getWidth();
        float centerY = getHeight() / 2f;
        path.reset();
        if (data == null || data.length < 2 || width == 0) {
            canvas.drawLine(0, centerY, width, centerY, paint);
            return;
        }
        float stepX = (float) width / (data.length - 1);
        for (int i = 0; i < data.length; i++) {
            float y = centerY - data[i] * centerY / Short.MAX_VALUE;
            if (i == 0) {
                path.moveTo(0, y);
            } else {
                path.lineTo(i * stepX, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
