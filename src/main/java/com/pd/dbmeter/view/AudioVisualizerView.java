package com.pd.dbmeter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pd.dbmeter.activity.MainActivity;

/**
 * 频谱柱状图
 * Draws the latest FFT held by MainActivity as bars on a SurfaceView, on a background thread that
 * runs while the surface exists. Bars cover 50 Hz up to half the sample rate in log-spaced bands,
 * matching the axis labels of the meter page.
 */
public class AudioVisualizerView {

    private static final long REFRESH_MS = 50;
    private static final float MIN_FREQ = 50f;
    /**
     * A band whose mean magnitude reaches this many dB fills the whole height.
     */
    private static final float MAX_DB = 140f;

    private SurfaceHolder holder;
    private int barCount;
    private int height;
    private Context context;
    private int frequency;
    private volatile boolean drawing;
    private Thread drawThread;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void initDraw(SurfaceView sv, int barCount, int height, Context context, int frequency) {
        this.barCount = barCount;
        this.height = height;
        this.context = context;
        this.frequency = frequency;
        paint.setColor(Color.parseColor("#706D7F"));
        holder = sv.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                startDraw();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int h) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                stopDraw();
            }
        });
    }

    private void startDraw() {
        drawing = true;
        drawThread = new Thread(() -> {
            while (drawing) {
                drawOnce();
                try {
                    Thread.sleep(REFRESH_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        drawThread.start();
    }

    private void stopDraw() {
        drawing = false;
        if (drawThread != null) {
            drawThread.interrupt();
            try {
                // The surface must not be used after surfaceDestroyed returns.
                drawThread.join(REFRESH_MS * 4);
            } catch (InterruptedException ignored) {
            }
            drawThread = null;
        }
    }

    private void drawOnce() {
        float[] bars = getBarHeights(((MainActivity) context).getFFt());
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            float slot = (float) canvas.getWidth() / barCount;
            float bottom = canvas.getHeight();
            for (int i = 0; i < barCount; i++) {
                float left = i * slot + slot * 0.2f;
                canvas.drawRect(left, bottom - bars[i], left + slot * 0.6f, bottom, paint);
            }
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Mean magnitude of the bins in each band, in dB, scaled to height and clamped to it. Only the
     * first half of the FFT (up to the Nyquist frequency) is used.
     */
    private float[] getBarHeights(int[] fft) {
        float[] bars = new float[barCount];
        if (fft == null || fft.length < 2) {
            return bars;
        }
        int n = fft.length;
        float maxFreq = frequency / 2f;
        for (int b = 0; b < barCount; b++) {
            float fromFreq = (float) (MIN_FREQ * Math.pow(maxFreq / MIN_FREQ, (double) b / barCount));
            float toFreq = (float) (MIN_FREQ * Math.pow(maxFreq / MIN_FREQ, (double) (b + 1) / barCount));
            int from = Math.max(1, (int) (fromFreq * n / frequency));
            int to = Math.min(n / 2, Math.max(from + 1, (int) (toFreq * n / frequency)));
            double sum = 0;
            for (int i = from; i < to; i++) {
                sum += Math.abs(fft[i]);
            }
            double mean = to > from ? sum / (to - from) : 0;
            float h = (float) (20 * Math.log10(mean + 1) / MAX_DB * height);
            bars[b] = Math.max(0, Math.min(height, h));
        }
        return bars;
    }
}
