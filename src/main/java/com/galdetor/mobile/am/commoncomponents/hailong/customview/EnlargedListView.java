package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that is as tall as all of its rows, so that it can sit inside a ScrollView and show
 * every row without scrolling by itself.
 */
public class EnlargedListView extends ListView {

    public EnlargedListView(Context context) {
        super(context);
    }

    public EnlargedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can carry makes ListView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // With every row measured, the list never scrolls by itself and recycles no rows, so it
        // suits short lists.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
