package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 弹性滚动<br>
 * ScrollView whose content can be dragged a little past its top and bottom; on release it springs
 * back (ScrollView's own spring-back on the overscroll).
 */
public class ElasticScrollView extends ScrollView {

    /**
     * How far past an edge the content may go, in dp.
     */
    private static final int MAX_OVERSCROLL_DP = 50;

    private int mMaxOverScrollY;

    public ElasticScrollView(Context context) {
        this(context, null);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted once to pixels: on a density of 2.0, 50 dp gives 100 px.
        mMaxOverScrollY = (int) (MAX_OVERSCROLL_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the vertical limit is replaced. The caller's horizontal limit is passed on
        // unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, mMaxOverScrollY, isTouchEvent);
    }
}
