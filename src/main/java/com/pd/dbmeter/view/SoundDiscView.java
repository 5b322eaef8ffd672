/*
 * Circular decibel dial. refreshView(db) turns the needle from its last angle to the angle for db
 * over 200 ms, picks the dial background by 20 dB band, and shows the listening time read from
 * MainActivity. While recording, it starts a blinking record indicator once. resetView re-arms the
 * blink and releaseView stops it. The context must be a MainActivity, because both refreshView and
 * the blink logic cast it.
 */
package com.pd.dbmeter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pd.dbmeter.R;
import com.pd.dbmeter.activity.MainActivity;
import com.pd.dbmeter.utils.TimerUtil;

/**
 * 声音分贝圆形表盘
 */
public class SoundDiscView extends FrameLayout {
    /**
     * These views are assigned by ButterKnife.bind in init, from the customer_sound_view layout.
     */
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.ivBgWatch)
    ImageView ivBgWatch;
    @BindView(R.id.ivIndicator)
    ImageView ivIndicator;
    @BindView(R.id.ivRecordSmall)
    ImageView ivRecordSmall;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.vSpan)
    View vSpan;
    @BindView(R.id.llText)
    LinearLayout llText;
    @BindView(R.id.llTimer)
    LinearLayout llTimer;
    @BindView(R.id.rlAll)
    RelativeLayout rlAll;

    private Context context;
    private View currentDbSelectView;

    // 上次指针角度
    private float angle;
    private Bitmap indicatorBitmap;
    private Matrix mMatrix = new Matrix();
    private Paint paint = new Paint();

    private float scaleWidth;
    private float scaleHeight;
    private int newHeight;
    private int newWidth;

    private long animLong = 1500;
    private int animTimes = 5;

    public SoundDiscView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        initXml(attrs);
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.customer_sound_view, this, true);
        ButterKnife.bind(this, SoundDiscView.this);
    }

    private void initXml(AttributeSet attrs) {
    }

    /**
     * 设置表盘颜色
     * @param db
     */
    private void setBgWatchImg(float db){
        // Each 20 dB band has its own background; values above 120 change nothing, so the previous
        // image remains.
        if (db <= 20) {
            ivBgWatch.setImageResource(R.drawable.bg_db_1);
        } else if (db > 20 && db <= 40) {
            ivBgWatch.setImageResource(R.drawable.bg_db_2);
        } else if (db > 40 && db <= 60) {
            ivBgWatch.setImageResource(R.drawable.bg_db_3);
        } else if (db > 60 && db <= 80) {
            ivBgWatch.setImageResource(R.drawable.bg_db_4);
        } else if (db > 80 && db <= 100) {
            ivBgWatch.setImageResource(R.drawable.bg_db_5);
        } else if (db > 100 && db <= 120) {
            ivBgWatch.setImageResource(R.drawable.bg_db_6);
        }
    }

    public void refreshView() {
        // Rotating from the stored angle to itself reapplies the current needle position without
        // moving it.
        animationRoate(angle, angle);
    }
    static final long ANIMATION_INTERVAL = 20;
    public void refreshView(float db) {

        // The needle animates from the stored angle, and the new angle is then stored so the next
        // call starts from there.
        animationRoate(angle, getAngle(db));
        angle = getAngle(db);
        if(currentDbSelectView!=null){
            currentDbSelectView.setSelected(false);
        }
        setBgWatchImg(db);

        // This cast throws ClassCastException if the view is hosted by any other context.
        long time = ((MainActivity) context).getDbListenDuration();
        tvTime.setText(TimerUtil.change((int) time, true));


        startShandong();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 通过分贝设置角度
     */
    private float getAngle(float db) {
        // Up to 60 dB the angle is db * 4.54 / 3 - 10, and above that it is db * asin(1), which
        // equals db * π/2; 90 is then subtracted, so 30 dB gives -54.6 and 70 dB gives about
        // 19.96.
        float desAngle = (float) (db * 4.54 / 3.0) - 10f;
        if (db > 60) {
            desAngle = db * (float) Math.asin(1);
        }
        return desAngle - 90f;
    }

    /**
     * 指针滑动动画
     */
    private void animationRoate(float startAngle, float desAngle) {
        // The pivot is at half the needle's width and 85.5% of its height, so it turns about a
        // point near its lower end.
        RotateAnimation rotateAnimation = new RotateAnimation(startAngle, desAngle,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.855f);
            /*
             * LinearInterpolator.....动画以均匀的速率改变 AccelerateInterpolator
             * ....在动画开始的地方速率改变比较慢，然后开始加速
             * AccelerateDecelerateInterpolator
             * ....在动画开始与结束的地方速率改变比较慢，在中间的时候加速
             * DecelerateInterpolator.....在动画开始的地方快然后慢
             */
        rotateAnimation.setInterpolator(new LinearInterpolator());
            /*
             * 设置动画执行的时间
             */
        rotateAnimation.setDuration(200);
            /*
             * 设置重复次数
             */
        rotateAnimation.setRepeatCount(0);
            /*
             * 动画执行完后是否停留在执行完的状态
             */
        rotateAnimation.setFillAfter(true);

        // fillAfter keeps the needle at the end angle after the 200 ms animation, which is what
        // the next call rotates from.
        ivIndicator.setAnimation(rotateAnimation);
        ivIndicator.startAnimation(rotateAnimation);
    }

    /**
     * Stays true until the blink animation starts, so later refreshes do not restart it; resetView
     * sets it back to true.
     */
    private boolean needShandong = true;

    public void resetView() {
        needShandong = true;
    }

    public void releaseView(){
        stopShandong();
    }

    /**
     * 开始闪动动画
     */
    private void startShandong() {
        // Nothing blinks unless MainActivity reports that recording is active.
        if(!((MainActivity)context).isRecording()){
            return;
        }
        if(needShandong){
            AnimationSet set = new AnimationSet(true);
            // The alpha goes from 1 to 0.5 over one second and reverses forever, until
            // stopShandong clears it.
            AlphaAnimation animation = new AlphaAnimation(1, 0.5F);
            animation.setDuration(1000L);//设置动画持续时间
            animation.setRepeatMode(Animation.REVERSE);//往返重复
            animation.setRepeatCount(Animation.INFINITE);//表示重复来回的次数
            set.addAnimation(animation);//添加一个动画
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    needShandong = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ivRecordSmall.startAnimation(set);//给一个控件实现动画

            llTimer.setVisibility(VISIBLE);
        }
    }

    /**
     * 停止闪动
     */
    private void stopShandong(){
        // INVISIBLE hides the timer but keeps its space, and clearing the flag prevents another
        // blink until resetView runs.
        ivRecordSmall.clearAnimation();
        llTimer.setVisibility(INVISIBLE);
        needShandong = false;
    }

    /**
     * 设置字体角度
     */
    private void setTextAngle(View textView,int angle){
        // A zero-duration rotation with fillAfter draws the view rotated about its centre, while
        // its layout bounds stay unrotated.
        RotateAnimation rotateAnimation1 = new RotateAnimation(
                0,
                angle,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation1.setRepeatCount(0);
        rotateAnimation1.setDuration(0);
        rotateAnimation1.setFillAfter(true);
        textView.startAnimation(rotateAnimation1);
    }
}
