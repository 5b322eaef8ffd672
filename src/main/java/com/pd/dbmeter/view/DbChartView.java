/*
 * Draws a decibel trend chart: a bordered plot with dashed grid lines labelled in decibels, time
 * labels along the bottom, and a rounded polyline of readings. The constructors load a
 * time-to-decibel map from Constant into the bottom labels and the integer points. onMeasure reads
 * the current maximum and minimum from DbCalculationUtil, builds the vertical labels and the pixel
 * scale, and creates the paints. onDraw draws the frame, the grid, the labels and then the line
 * through getPoints, so it depends on a prior measure pass for its paints and scale. setPointList
 * swaps in new readings and only requests a redraw.
 */
package com.pd.dbmeter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.pd.dbmeter.AppConfig;
import com.pd.dbmeter.Constant;
import com.pd.dbmeter.R;
import com.pd.dbmeter.utils.StringUtil;
import com.pd.dbmeter.utils.db.DbCalculationUtil;
import com.pd.dbmeter.utils.db.TimeUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import taoketianxia.px.com.common_util.util.LogUtil;

/**
 * 分贝趋势图
 */

public class DbChartView extends View {

    private Context context;

    private Paint mTextPaint;    //文字画笔
    private Paint mLinePaint;    //折线画笔
    private Paint mDotLinePaint;   //虚线画笔
    private Paint mBorderLinePaint;//View边框画笔

    /**
     * Resource dimensions in pixels; a right margin of 0 lets the plot reach the view's right
     * edge.
     */
    private int defaultTextSize = (int) getResources().getDimension(R.dimen.y16);//默认字体大小
    private int defaultMarginLeft = (int) getResources().getDimension(R.dimen.x40);//默认左内边距
    private int defaultViewHeight = (int) getResources().getDimension(R.dimen.y400);//默认View高度
    private int defaultMarginRight = 0;//默认右内边距
    private int defaultMarginBottom = (int) getResources().getDimension(R.dimen.y50);//默认下内边距

    /**
     * Set to defaultViewHeight in onMeasure, not to the measured height, so every vertical
     * position uses this fixed value.
     */
    private int viewHeight;//View高度
    private int viewWidth;//View宽度
    /**
     * Both bounds are refreshed from DbCalculationUtil on each measure pass.
     */
    private double Max;    //分贝最大值
    private double Min;    //分贝最小值

    /**
     * After onMeasure this holds defaultCountVertical + 3 entries: a blank top entry, the labels
     * from high to low, and "0" at the bottom.
     */
    private List<String> verticalValue = new ArrayList<>();     //纵坐标值
    private List<String> horizontalValue = new ArrayList<>();   //横坐标值

    /**
     * The decibel range shown is the data range widened by one label step on each side, then
     * clamped (see onMeasure).
     */
    private float maxHeightValue; //纵坐标最大值
    private float minHeightValue; //纵坐标最小值
    /**
     * Horizontal pixel gap between consecutive points and time labels.
     */
    private float averageWidth;   //单个标签平均宽度
    /**
     * Pixel gap between grid lines; grid line i is drawn at averageHeight * i.
     */
    private float averageHeight;  //纵坐标标尺平均高度
    private float averageHeightValue;  //纵坐标标尺差

    private int defaultCountVertical = 5;  //纵坐标标尺个数
    private int defaultCountHorizontal = 6;//横坐标标签个数

    /**
     * Pixels per decibel, used to turn readings into y positions.
     */
    private double pointScale = 1;  //View高度与数据比例系数
    private float radiusEffect = 20;//折角圆角

    /**
     * Readings drawn as the line; setPointList and getPoints can replace this list.
     */
    private List<Integer> pointList = new ArrayList<>();    //数据集合
    /**
     * A LinkedHashMap keeps insertion order, which fixes the left-to-right order of labels and
     * points.
     */
    private LinkedHashMap<String, String> chartMap = new LinkedHashMap<>();//数据集合：时间->分贝

    public DbChartView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DbChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Each map key becomes a bottom label and each value becomes a point; a value that is not an
     * integer string makes Integer.parseInt throw NumberFormatException.
     */
    private void init() {
        chartMap = Constant.getDbValueMap();
        horizontalValue.clear();
        pointList.clear();
        for (Map.Entry<String, String> entry : chartMap.entrySet()) {
            horizontalValue.add(entry.getKey());
            pointList.add(Integer.parseInt(entry.getValue()));
        }
    }

    /**
     * 计算分贝大小，计算纵坐标
     *
     * @param widthMeasureSpec  宽度
     * @param heightMeasureSpec 高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /**  view的整体高度  */
        viewHeight = defaultViewHeight;
        viewWidth = getMeasuredWidth();
        // Locale.US forces a dot as the decimal separator, so Float.parseFloat can read the
        // formatted text on any device locale.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)); //保留两位小数

        Max = DbCalculationUtil.getMaxVolDb();
        Min = DbCalculationUtil.getMinVolDb();

        // Step between vertical labels, rounded to two decimals; for example, Max 80 and Min 30
        // give (80 - 30) / 5 = 10.0.
        averageHeightValue = Float.parseFloat(df.format((float) (Max - Min) / defaultCountVertical));

        verticalValue.clear();
        // The plot height above the bottom margin is split into defaultCountVertical + 2 bands;
        // for example, 400 px minus 50 px gives 350 / 7 = 50.0.
        averageHeight = Float.parseFloat(df.format((float) (viewHeight - defaultMarginBottom) / (defaultCountVertical + 2)));
        float start = (float) Min;
        // Builds defaultCountVertical + 1 floored labels upward from Min; with Min 30 and step 10
        // these are 30 to 80.
        for (int i = 0; i < defaultCountVertical + 1; i++) {
            verticalValue.add("" + (int) Math.floor(start));
            start += averageHeightValue;
        }
        // After the reversal and the two insertions the list becomes ["", 80, 70, 60, 50, 40, 30,
        // "0"], and onDraw labels only the inner entries.
        Collections.reverse(verticalValue);//颠倒顺序
        verticalValue.add(0, "");
        verticalValue.add("0");
        // Max plus one step, capped at defaultViewHeight; with the example, 80 + 10 = 90.
        maxHeightValue = (float) (Max + averageHeightValue) > defaultViewHeight ? defaultViewHeight : (float) (Max + averageHeightValue);
        // Min minus one step, floored at 0; with the example, 30 - 10 = 20.
        minHeightValue = (float) (Min - averageHeightValue) < 0 ? 0 : (float) (Min - averageHeightValue);
        // With the example, 400 / (90 - 20) gives about 5.71 pixels per decibel.
        pointScale = defaultViewHeight / (maxHeightValue - minHeightValue);

        // The paints are rebuilt on every measure pass, and onDraw uses them.
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //左边线
        canvas.drawLine(defaultMarginLeft, 0, defaultMarginLeft, viewHeight - defaultMarginBottom, mBorderLinePaint);
        //右边线
        canvas.drawLine(viewWidth - defaultMarginRight, 0, viewWidth - defaultMarginRight, viewHeight - defaultMarginBottom, mBorderLinePaint);
        //底部横线
        canvas.drawLine(defaultMarginLeft, viewHeight - defaultMarginBottom, viewWidth - defaultMarginRight, viewHeight - defaultMarginBottom, mBorderLinePaint);
        //上部横线
        canvas.drawLine(defaultMarginLeft, 0, viewWidth - defaultMarginRight, 0, mBorderLinePaint);
        DecimalFormat df = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));


        // The first and last entries ("" and "0") are skipped, so grid lines and labels appear
        // only at the inner indices 1 to defaultCountVertical + 1.
        for (int i = 0; i < verticalValue.size(); i++) {
            if (i > 0 && i < verticalValue.size() - 1) {
                canvas.drawLine(defaultMarginLeft, averageHeight * i, viewWidth - defaultMarginRight, averageHeight * i, mDotLinePaint);
                // The label is placed at half the left margin, and its baseline is moved down by
                // half the text size so it sits near its grid line.
                canvas.drawText("" + verticalValue.get(i), defaultMarginLeft / 2, averageHeight * i + defaultTextSize / 2, mTextPaint);
            }
        }
        // The first and last points lie on the plot edges, so the width is divided into (label
        // count - 1) gaps; for example, 960 px and 11 labels give 96 px per gap.
        float divisor = horizontalValue.size() - 1;
        float dividend = viewWidth - defaultMarginLeft - defaultMarginRight;
        String result = df.format(dividend / (divisor < horizontalValue.size() ? divisor : horizontalValue.size()));
        // averageWidth is updated only when StringUtil.isNumeric accepts the formatted text;
        // otherwise the previous value stays in use.
        if (StringUtil.isNumeric(result)) {
            averageWidth = Float.parseFloat(result);
        }
        // Above 12 labels, only every ceil(count / 6)-th label is drawn; for example, 30 labels
        // give an interval of 5, so indices 0, 5, ... 25 are drawn.
        int interval = horizontalValue.size() > defaultCountHorizontal * 2 ? (int) Math.ceil((float) horizontalValue.size() / defaultCountHorizontal) : 1;//时间标签间隔
        // The first label is left-aligned and the last is right-aligned so both stay inside the
        // plot; the others are centred on their x.
        for (int i = 0; i < horizontalValue.size(); i++) {
            if (i == 0) {
                mTextPaint.setTextAlign(Paint.Align.LEFT);
            } else if (i == horizontalValue.size() - 1) {
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
            }
            if (i % interval == 0) {
                // Time labels sit at two thirds of the way down the bottom margin, and the angle
                // of 0 means no rotation.
                drawText(canvas, "" + horizontalValue.get(i), averageWidth * i + defaultMarginLeft, viewHeight - defaultMarginBottom / 3, mTextPaint, 0);
            }
        }
        // The data line is drawn last so it lies over the grid.
        drawLine(canvas);
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mBorderLinePaint = new Paint();
        mTextPaint = new Paint();
        mLinePaint = new Paint();
        mDotLinePaint = new Paint();

        mBorderLinePaint.setAntiAlias(true);
        mBorderLinePaint.setStyle(Paint.Style.FILL);
        mBorderLinePaint.setColor(getResources().getColor(R.color.colorGray));

        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(getResources().getColor(R.color.colorRed));
        mLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.x3));
        mLinePaint.setAntiAlias(true);

        mDotLinePaint.setAntiAlias(true);
        mDotLinePaint.setStyle(Paint.Style.FILL);
        mDotLinePaint.setColor(getResources().getColor(R.color.colorGrayLight));
        // The dash pattern is 8 px drawn and 8 px skipped, starting at phase 0.
        mDotLinePaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

        mTextPaint.setTextSize(defaultTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(getResources().getColor(R.color.colorPrimary));
        mTextPaint.setAntiAlias(true);
    }

    /**
     * 指定位置绘制旋转文字
     *
     * @param x     x坐标
     * @param y     y坐标
     * @param paint 画笔对象
     * @param angle 角度
     */
    private void drawText(Canvas canvas, String text, float x, float y, Paint paint, float angle) {
        // The canvas is rotated about (x, y) and rotated back afterwards, so later drawing is not
        // left rotated.
        if (angle != 0) {
            //旋转文字
            canvas.rotate(angle, x, y);
        }
        // The label text is read as a whole number of seconds and formatted by TimeUtil; the
        // characters "小" and "钟" are removed, and non-integer text makes parseInt throw.
        canvas.drawText(TimeUtil.secondToTimeAutoSave(Integer.parseInt(text)).replace("小", "").replace("钟", ""), x, y, paint);
        if (angle != 0) {
            //旋转文字
            canvas.rotate(-angle, x, y);
        }
    }

    /**
     * 绘制折线图
     *
     * @param canvas 画笔
     */
    private void drawLine(Canvas canvas) {
        // The path is rebuilt from the current points on each draw, moving to the first point and
        // drawing lines to the rest; with no points it stays empty.
        Path mPath = new Path();

        Point[] pointArray = getPoints(pointList);
        for (int i = 0; i < pointArray.length; i++) {
            Point p = pointArray[i];
            if (i == 0) {
                mPath.moveTo(p.x, p.y);
            } else {
                mPath.lineTo(p.x, p.y);
            }
        }

        // 设置折角效果
        CornerPathEffect mEffect = new CornerPathEffect(radiusEffect);
        // CornerPathEffect rounds each corner with a radius of radiusEffect (20).
        mLinePaint.setPathEffect(mEffect);
        canvas.drawPath(mPath, mLinePaint);
    }

    /**
     * 设置数据
     *
     * @param dbValues 数据数组
     */
    public void setPointList(List<Integer> dbValues) {
        // The caller's list is stored as given; invalidate triggers only onDraw, so the labels,
        // averageWidth and the scale from the last measure pass still apply.
        this.pointList = dbValues;
        invalidate();
    }

    private Point[] getPoints(List<Integer> dbValues) {
        this.pointList = dbValues;
        // A null or empty list yields an empty array, and drawLine then draws nothing.
        Point[] p = new Point[0];
        if (dbValues != null && dbValues.size() > 0) {
            p = new Point[dbValues.size()];
            //此处表示生成的点，这些点组成了点数组p
            for (int i = 0; i < dbValues.size(); i++) {
                // x follows the same spacing as the bottom labels, starting at the left margin.
                int x = (int) (averageWidth * i + defaultMarginLeft);
                // The height above the plot bottom is ceil(value - minHeightValue) * pointScale,
                // while a value of 0 uses Min instead; for example, 60 with min 20 and scale 5.71
                // gives 400 - 228.6 - 50 = 121.
                int y = (int) (viewHeight - Math.ceil(dbValues.get(i) == 0 ? Min : dbValues.get(i) - minHeightValue) * pointScale - defaultMarginBottom);
                int rawY = y;
                // The top limit is viewHeight - averageHeight * 7, which is about the bottom
                // margin (400 - 350 = 50 in the example), so higher points are held at that line.
                if (y < viewHeight - averageHeight * (defaultCountVertical + 2)) {
                    y = (int) (viewHeight - averageHeight * (defaultCountVertical + 2));
                }
                // These two clamps keep y between 0 and viewHeight.
                if (y < 0) {
                    y = 0;
                }
                y = y > viewHeight ? viewHeight : y;
                p[i] = new Point(x, y);
                // Logs the unclamped y with the inputs used to compute it, once for each point.
                LogUtil.e(AppConfig.LOG_TAG + "_y", "y:" + rawY + ",,pointY:" + dbValues.get(i) + ",,min:" + Min + ",,minHeightValue:" + minHeightValue + ",,pointScale:" + pointScale + ",,defaultMarginBottom:" + defaultMarginBottom);
            }
        }
        return p;
    }
}
