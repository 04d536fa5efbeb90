/*
 * Stacks its children vertically and paints table rules over them with one shared Paint. It draws
 * a top line, a line under each child except the last, a bottom line, an optional pair of side
 * lines, and a vertical divider at a fraction of the width. The setters only store values or
 * change the Paint and request no redraw, so they take effect on the next draw. Nothing is drawn
 * when there are no children.
 */
package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 定制表格自定义控件
 */
public class TableFramContainer extends LinearLayout {

    private Paint mPaint = new Paint();
    /**
     * Stroke width in pixels, 0 until setStrokeSize is called; it is also the inset for the top
     * line, the bottom line and the ends of the vertical lines.
     */
    private int lineSize;
    /**
     * Fraction of the full width at which the vertical divider sits; 0.5 centres it.
     */
    private float weight = 0.5f;
    private boolean frameAround;
    /**
     * Horizontal lines run from marginLeft to the width minus marginRight, and the side lines sit
     * at these two x positions.
     */
    private int marginLeft;
    private int marginRight;

    public TableFramContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw unless setWillNotDraw(false) is called, so this call is
        // needed for the rules to appear.
        setWillNotDraw(false);
        setOrientation(VERTICAL);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置线的位置
     *
     * @param weight
     */
    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * 设置线的颜色
     *
     * @param colorId
     */
    public void setPaintColor(int colorId) {
        // Takes a colour resource id, not a colour value.
        mPaint.setColor(getResources().getColor(colorId));
    }

    /**
     * 设置字体大小
     *
     * @param paintSize
     */
    public void setPaintSize(int paintSize) {
        mPaint.setTextSize(paintSize);
    }

    /**
     * 设置画笔样式
     *
     * @param style
     */
    public void setPaintStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    /**
     * 设置线宽
     *
     * @param lineSize
     */
    public void setStrokeSize(int lineSize) {
        // Updates both the inset field and the paint's stroke width together.
        this.lineSize = lineSize;
        mPaint.setStrokeWidth(lineSize);
    }

    /**
     * 设置四周有框
     *
     * @param framAround
     */
    public void setFramAround(boolean framAround) {
        this.frameAround = framAround;
    }

    /**
     * 设置左右边距
     *
     * @param left, right
     */
    public void setMarin(int left, int right) {
        this.marginLeft = left;
        this.marginRight = right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int childCount = getChildCount();
        if (childCount > 0) {
            // 绘制四边的框
            // top
            canvas.drawLine(marginLeft, lineSize, getWidth() - marginRight, lineSize, mPaint);
            int top = 0;
            // draw lines of childViews' bottom
            for (int i = 0; i < childCount - 1; i++) {
                View v = getChildAt(i);
                // Row lines sit at cumulative child heights: children 40 and 60 high give lines at
                // y 40 and y 100.
                top += v.getHeight();
                canvas.drawLine(marginLeft, top, getWidth() - marginRight, top, mPaint);
            }
            // bottom
            View vLast = getChildAt(getChildCount() - 1);
            // The bottom line is raised by lineSize: heights 40, 60, 50 with lineSize 2 place it
            // at y 148.
            top += vLast.getHeight() - lineSize;
            canvas.drawLine(marginLeft, top, getWidth() - marginRight, top, mPaint);
            // left and right
            if (frameAround) {
                canvas.drawLine(marginLeft, lineSize, marginLeft, getHeight() - lineSize, mPaint);
                canvas.drawLine(getWidth() - marginRight, lineSize, getWidth() - marginRight, getHeight() - lineSize, mPaint);
            }
            // vertical divider at the weight position
            float stopX = weight * getWidth();
            int left = (int) stopX;
            canvas.drawLine(left, lineSize, left, getHeight() - lineSize, mPaint);
        }
    }

}
