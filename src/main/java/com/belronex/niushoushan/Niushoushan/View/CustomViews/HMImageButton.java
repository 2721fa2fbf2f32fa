/*
 * Builds a compound button inside a RelativeLayout from an ImageView and a TextView created in
 * code, configured from hmib_* styled attributes. The constructor must create both children, then
 * arrange them, then add them, because arranging needs the image's generated id and changes the
 * layout params the children already hold. Layout type 0 stacks the text under a horizontally
 * centred image. Type 2 places the text to the right of a vertically centred image. Any other
 * value adds no positioning rules.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Public.ViewIdGenerator;
import com.belronex.niushoushan.R;

public class HMImageButton extends RelativeLayout {
    private ImageView m_iv;
    private TextView m_tv;


    public HMImageButton(Context context) {
        this(context, null);
    }

    public HMImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A width or height left unset defaults to MATCH_PARENT.
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.HMImageButton);
        int iImageResource = attr.getResourceId(R.styleable.HMImageButton_hmib_image, 1);
        int iImageWidth = attr.getDimensionPixelSize(R.styleable.HMImageButton_hmib_imgW, LayoutParams.MATCH_PARENT);
        int iImageHeight = attr.getDimensionPixelSize(R.styleable.HMImageButton_hmib_imgH, LayoutParams.MATCH_PARENT);



        // Each image margin applies only to its own layout type: the top margin in type 0, the
        // left margin in type 2.
        int iImageMTop = attr.getDimensionPixelSize(R.styleable.HMImageButton_hmib_imgMTop, 0);
        int iImageMLeft = attr.getDimensionPixelSize(R.styleable.HMImageButton_hmib_imgMLeft, 0);
        initImageView(iImageWidth,iImageHeight,iImageResource);

        int iTvWidth = attr.getDimensionPixelSize(R.styleable.HMImageButton_hmib_tvW, LayoutParams.MATCH_PARENT);
        int iTvHeight = attr.getDimensionPixelSize(R.styleable.HMImageButton_hmib_tvH, LayoutParams.MATCH_PARENT);
        // Read in pixels, then converted to sp in initTextView.
        float iTvSize = attr.getDimension(R.styleable.HMImageButton_hmib_textSize, 0);
        String sTvContent = attr.getString(R.styleable.HMImageButton_hmib_text);
        int iTvTextColor = attr.getColor(R.styleable.HMImageButton_hmib_textColor, Color.WHITE);

        initTextView(iTvWidth,iTvHeight,iTvSize,sTvContent,iTvTextColor);

        int iLauoutType = attr.getInt(R.styleable.HMImageButton_hmib_layoutType, 0);
        int iTextMargin = attr.getDimensionPixelSize(R.styleable.HMImageButton_hmib_textMargin, 0);
        attr.recycle();

        initViewPosition(iLauoutType,iTextMargin, iImageMLeft, iImageMTop,0,0);

        addView(m_iv);
        addView(m_tv);

    }

    private void initViewPosition(int iLayoutType,int iTvMargin,int iIvMLeft, int iIvMTop, int iTvMLeft, int iTvMTop) {

        RelativeLayout.LayoutParams lpImg = (LayoutParams) m_iv.getLayoutParams();
        RelativeLayout.LayoutParams lpTv = (LayoutParams) m_tv.getLayoutParams();

        if (iLayoutType == 0) {
            lpImg.addRule(CENTER_HORIZONTAL);
            lpImg.setMargins(0, iIvMTop, 0, 0);

            lpTv.addRule(CENTER_HORIZONTAL);
            m_tv.setGravity(Gravity.CENTER);
            // A text margin of -1 pins the text to the bottom edge instead of placing it below the
            // image with a top margin.
            if (iTvMargin == -1) {
                lpTv.addRule(ALIGN_PARENT_BOTTOM);
            } else {
                lpTv.addRule(BELOW,m_iv.getId());
                lpTv.setMargins(0,iTvMargin,0,0);
            }
        } else if (iLayoutType == 2) {
            lpImg.addRule(CENTER_VERTICAL);
            lpImg.setMargins(iIvMLeft, 0, 0, 0);

            lpTv.addRule(CENTER_VERTICAL);
            lpTv.addRule(RIGHT_OF,m_iv.getId());
            // Here -1 just means no left margin between image and text.
            if(iTvMargin != -1){
                lpTv.setMargins(iTvMargin, 0, 0, 0);
            }
        }
    }

    private void initImageView(int iWidth,int iHeight,int iImageRes){
        m_iv = new ImageView(getContext());
        m_iv.setLayoutParams(new LayoutParams(iWidth,iHeight));
        m_iv.setImageResource(iImageRes);
        // A generated id lets the BELOW and RIGHT_OF rules refer to the image.
        m_iv.setId(ViewIdGenerator.generateViewId());
    }

    private void initTextView(int iWidth,int iHeight,float iTvSize,String sTvContent,int iTextColor){
        m_tv = new TextView(getContext());
        m_tv.setIncludeFontPadding(false);
        m_tv.setLayoutParams(new LayoutParams(iWidth,iHeight));
        // TextView.setTextSize(float) takes sp, so dividing the pixel size by scaledDensity
        // preserves it: 42 px at scaledDensity 3 becomes 14 sp, drawn as 42 px again.
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        m_tv.setTextSize(iTvSize / scale);
        m_tv.setText(sTvContent);
        m_tv.setTextColor(iTextColor);
    }

    /**
     * Edits the existing params object in place; no layout is requested here.
     */
    public void setImageSize(int width, int height) {
        RelativeLayout.LayoutParams lpImg = (LayoutParams) m_iv.getLayoutParams();
        lpImg.width = width;
        lpImg.height = height;
    }

    public void setImgResource(int resourceID){
        this.m_iv.setImageResource(resourceID);
    }

    public void setText(String text) {
        this.m_tv.setText(text);
    }

    /**
     * Registers the listener on the whole container, so taps on either child reach it unless that
     * child handles clicks itself.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }
}
