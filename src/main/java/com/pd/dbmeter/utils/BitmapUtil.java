/*
 * Static helpers that turn a Bitmap into another Bitmap, a gallery JPEG file or JPEG bytes. None
 * of them recycles the input, so it is still the caller's to manage.
 */
package com.pd.dbmeter.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class BitmapUtil {

    /**
     * 按指定宽高缩放出一张新图
     */
    public static Bitmap getNewBitmap(Bitmap bitmap, int width, int height) {
        // Filtering is on, which gives smoother scaling. When the size already matches, Android
        // returns the same Bitmap and not a new one.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 生成圆角图片
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        // The output is ARGB_8888 so the corners can be transparent, whatever config the input
        // has.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask. SRC_IN then keeps the bitmap's pixels
        // only where the mask has coverage, which leaves the corners clear. Swapping these two
        // steps would draw the full square.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source and target rects are the same size, so the image is copied without scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 以 JPEG 保存到系统相册目录并通知相册刷新，失败时抛出异常
     */
    public static void saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is not checked. If it fails, the error shows up as the
        // FileNotFoundException thrown when the stream is opened.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // compress reports failure by returning false instead of throwing, so this check turns
            // that into an IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("compress failed");
            }
            fos.flush();
        } finally {
            // Closed in finally, so the stream is released even when compress fails or throws.
            fos.close();
        }
        // Reached only after a successful write and close, so a failed save is not sent to the
        // media scanner.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * 压缩成 JPEG 字节（用作分享缩略图）
     */
    public static byte[] getBytesByBitmap2(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Uses quality 80 against saveBitmap's 100. The result of compress is ignored, so on
        // failure an empty array is returned.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }
}
