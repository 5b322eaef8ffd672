/*
 * Compound tab button that inflates customer_main_tab into itself, binds a left image, a label and
 * a right-hand TextView, and then applies the Main_Tab_Btn XML attributes. The XML pass sets sizes
 * from attributes or from resource defaults in pixels, places the right view with a left margin,
 * and applies text, colours, background and visibility. init must run before initXml because
 * initXml uses the bound views. Public setters change the label, load the image from a URL with
 * Glide, or resize the image.
 */
package com.pd.dbmeter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pd.dbmeter.R;

/**
 * 主页tab集合
 */

public class MainTabBtn extends CustomerFrameLayout {

    /**
     * Used both to inflate the layout and to read the styled attributes.
     */
    private Context context;

    /**
     * These fields are package-private so MainTabBtn_ViewBinding can assign them when bind runs.
     */
    @BindView(R.id.main_tab_img)
    ImageView mainTabImg;
    @BindView(R.id.main_tab_txt)
    TextView mainTabTxt;
    @BindView(R.id.main_tab_img_right)
    TextView mainTabImgRight;

    /**
     * 默认图片显示属性
     */
    private float defImgWidth = getResources().getDimension(R.dimen.x25);
    private float defImgHeight = getResources().getDimension(R.dimen.x25);
    /**
     * Fallback pixel sizes for the right view when its width or height attribute is absent.
     */
    private float defImgWidthRight = getResources().getDimension(R.dimen.x35);
    private float defImgHeightRight = getResources().getDimension(R.dimen.x35);

    /**
     * 默认文字显示属性
     */
    private float defTxtSize = getResources().getDimension(R.dimen.y25);
    /**
     * Fallback size for the right text when its size attribute is present but cannot be read.
     */
    private float defTxtSizeRight = getResources().getDimension(R.dimen.y16);

    /**
     * This constructor skips initXml, so the views keep the sizes and settings from the inflated
     * layout.
     */
    public MainTabBtn(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MainTabBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        initXml(attrs);
    }

    public MainTabBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
        initXml(attrs);
    }

    private void init() {
        // Inflating with attachToRoot true adds the layout's views as children of this view, which
        // bind needs in order to find them by id.
        LayoutInflater.from(context).inflate(R.layout.customer_main_tab, this, true);
        ButterKnife.bind(this, MainTabBtn.this);
    }

    private void initXml(AttributeSet attrs) {
        // The TypedArray is recycled at the end of this method.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Main_Tab_Btn);
        if (ta.hasValue(R.styleable.Main_Tab_Btn_mtb_leftImg)) {//左边图片
            mainTabImg.setImageResource(ta.getResourceId(R.styleable.Main_Tab_Btn_mtb_leftImg, 0));
        }
        if (ta.hasValue(R.styleable.Main_Tab_Btn_mtb_leftText)) {//左边文字
            mainTabTxt.setText(ta.getText(R.styleable.Main_Tab_Btn_mtb_leftText));
        }
        if (ta.hasValue(R.styleable.Main_Tab_Btn_mtb_leftTextSize)) {//左边文字大小
            ta.getDimension(R.styleable.Main_Tab_Btn_mtb_leftTextSize, defTxtSize);
            // getDimension returns pixels, so COMPLEX_UNIT_PX is used; otherwise the size would be
            // scaled a second time.
            mainTabTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.Main_Tab_Btn_mtb_leftTextSize, defTxtSize));
        }
        if (ta.hasValue(R.styleable.Main_Tab_Btn_mtb_leftTextColor)) {//左边文字颜色
            // A ColorStateList lets the label colour change with view state, such as selected.
            mainTabTxt.setTextColor(ta.getColorStateList(R.styleable.Main_Tab_Btn_mtb_leftTextColor));
        }
        // The image width and height are always set here, from the attribute or from the default.
        if (ta.hasValue(R.styleable.Main_Tab_Btn_mtb_leftWidth)) {//左边宽度
            mainTabImg.getLayoutParams().width = (int) ta.getDimension(R.styleable.Main_Tab_Btn_mtb_leftWidth, defImgWidth);
        } else {
            mainTabImg.getLayoutParams().width = (int) defImgWidth;
        }
        if (ta.hasValue(R.styleable.Main_Tab_Btn_mtb_leftHeight)) {//左边高度
            mainTabImg.getLayoutParams().height = (int) ta.getDimension(R.styleable.Main_Tab_Btn_mtb_leftHeight, defImgHeight);
        } else {
            mainTabImg.getLayoutParams().height = (int) defImgHeight;
        }
        if (ta.hasValue(R.styleable.Main_Tab_Btn_mtb_rightWidth)) {//右边宽度
            mainTabImgRight.getLayoutParams().width = (int) ta.getDimension(R.styleable.Main_Tab_Btn_mtb_rightWidth, defImgWidthRight);
        } else {
            mainTabImgRight.getLayoutParams().width = (int) defImgWidthRight;
        }
        if (ta.hasValue(R.styleable.Main_Tab_Btn_mtb_rightMarginLeft)) {//右边距离左边左边边距
            // A new RelativeLayout.LayoutParams is built from the current width and height so that
            // the margin can be set; without the attribute, the margin falls back to the left
            // image's width.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainTabImgRight.getLayoutParams());
            params.setMargins((int) ta.getDimension(R.styleable.Main_Tab_Btn_mtb_rightMarginLeft, mainTabImg.getLayoutParams().width), 0, 0, 0); ///设置左边距
            mainTabImgRight.setLayoutParams(params);
        } else {
            // Without the attribute, the right view starts half its own width before the left
            // image's right edge; for example, 50 px and 70 px give 50 - 35 = 15.
            int dis = mainTabImg.getLayoutParams().width - mainTabImgRight.getLayoutParams().width / 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainTabImgRight.getLayoutParams());
            params.setMargins(dis, 0, 0, 0); ///设置左边距
            mainTabImgRight.setLayoutParams(params);
        }
        // The height is set on the params installed just above.
        if (ta.hasValue(R.styleable.Main_Tab_Btn_mtb_rightHeight)) {//右边高度
            mainTabImgRight.getLayoutParams().height = (int) ta.getDimension(R.styleable.Main_Tab_Btn_mtb_rightHeight, defImgHeightRight);
        } else {
            mainTabImgRight.getLayoutParams().height = (int) defImgHeightRight;
        }
        if (ta.hasValue(R.styleable.Main_Tab_Btn_mtb_rightBg)) {//右边背景图片
            mainTabImgRight.setBackgroundResource(ta.getResourceId(R.styleable.Main_Tab_Btn_mtb_rightBg, 0));
        }
        if (ta.hasValue(R.styleable.Main_Tab_Btn_mtb_rightText)) {//右边文字
            mainTabImgRight.setText(ta.getText(R.styleable.Main_Tab_Btn_mtb_rightText));
        }
        if (ta.hasValue(R.styleable.Main_Tab_Btn_mtb_rightTextSize)) {//右边文字大小
            ta.getDimension(R.styleable.Main_Tab_Btn_mtb_rightTextSize, defTxtSize);
            // The fallback here is defTxtSizeRight, and the size is applied in pixels as for the
            // left text.
            mainTabImgRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.Main_Tab_Btn_mtb_rightTextSize, defTxtSizeRight));
        }
        if (ta.hasValue(R.styleable.Main_Tab_Btn_mtb_rightTextColor)) {//右边文字颜色
            // The right text takes a single colour, with black as the fallback.
            mainTabImgRight.setTextColor(ta.getColor(R.styleable.Main_Tab_Btn_mtb_rightTextColor, Color.parseColor("#000000")));
        }
        // Visibility changes only when the attribute is present; otherwise the layout's own
        // visibility stays.
        if (ta.hasValue(R.styleable.Main_Tab_Btn_mtb_showRight)) {//是否显示右边
            boolean flag = ta.getBoolean(R.styleable.Main_Tab_Btn_mtb_showRight, false);
            if (flag) {
                mainTabImgRight.setVisibility(View.VISIBLE);
            } else {
                mainTabImgRight.setVisibility(View.GONE);
            }
        }
        ta.recycle();
    }

    /**
     * A null text becomes an empty string.
     */
    public void setTabText(String text) {
        if (text == null) {
            mainTabTxt.setText("");
        } else {
            mainTabTxt.setText(text);
        }
    }

    public void setTabImg(String imgUrl) {
        // Glide loads the URL into the left image asynchronously and ties the request to this
        // view.
        Glide.with(this).load(imgUrl).into(mainTabImg);
    }

    /**
     * Only the layout params are changed and no layout is requested here, so the new size shows on
     * the next layout pass.
     */
    public void setImgWidth(float width) {
        mainTabImg.getLayoutParams().width = (int) width;
    }

    public void setImgHeight(float height) {
        mainTabImg.getLayoutParams().height = (int) height;
    }
}
