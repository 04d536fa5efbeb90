/*
 * Builds a horizontally scrolling row of tab items from a label list and keeps their checked and
 * selected state in step with an optional ViewPager. setupViews stores the pager and page views
 * and, when a pager is given, installs an inner adapter and registers this view as its page-change
 * listener. initViews then inflates one item layout per label into the first child, provided that
 * child is a LinearLayout. Each item wraps a RadioButton found by the sub_radio_bt id. Clicking it
 * moves the pager, or, when there is no pager, goes straight to the registered listener. When the
 * buttons' natural widths exceed the screen, a TabViewPager scroll callback scrolls the row and
 * highlights the nearest tab.
 */
package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.galdetor.mobile.am.commoncomponents.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有滑块的tab切换组件
 */
public class TabSwitchContainer extends HorizontalScrollView implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private static final String TAG = "TabSwitchContainer";

    /**
     * Row holding one inflated item per label; it stays null unless initViews finds a LinearLayout
     * as the first child.
     */
    private LinearLayout container;

    /**
     * Indicator drawable sized one tab wide by initViews; this class's onDraw does not paint it.
     */
    private Drawable sliderDrawable;

    private int slideColorResId;

    /**
     * Slider thickness in pixels, 100 unless the attribute sets it.
     */
    private int slideHeight;

    /**
     * In the scrolling mode, how far left of the current tab the row scrolls; 50 pixels unless the
     * attribute sets it.
     */
    private int tabSlideMarginLeft = 50;

    private ViewPager mViewPager;
    private int textNormalColor;
    private int textSelectColor;
    /**
     * Tab titles; whenever a page list is given, their count must match the number of pages.
     */
    private ArrayList<String> labelArray;
    /**
     * Screen width divided by the label count; each item gets this width in the fitted mode.
     */
    private int childWidth;
    /**
     * True when the buttons' natural widths sum to more than the screen width, which selects the
     * scrolling layout.
     */
    private boolean outOfBound;
    /**
     * Last row scroll target computed by the pager scroll callback.
     */
    private int scrollToX;
    //页面适配器
    private ViewPagerAdapter mAdapter;
    //承载页面的视图
    private List<View> mTabViews = new ArrayList<View>();
    private Context mContext;
    private OnTabSwitchPageChangeListener mOnTabSwitchPageChangeListener;

    public TabSwitchContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabSwitchContainer(Context context, AttributeSet attrs, int defStyle) {
        // Reads the slider height, the margin and both text colours from the TabSwitchContainer
        // styleable, falling back to defaults. setWillNotDraw(false) lets onDraw run for this
        // scroll view.
        super(context, attrs);
        mContext = context;
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        setBackgroundResource(R.drawable.app_btn_modern_style);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabSwitchContainer, defStyle, 0);

        slideColorResId = R.drawable.actionbar_bottom_bar_shape;
        slideHeight = typedArray.getDimensionPixelSize(R.styleable.TabSwitchContainer_tabSlideHeight, 100);
        tabSlideMarginLeft = typedArray.getDimensionPixelSize(R.styleable.TabSwitchContainer_tabSlideMarginLeft,
                tabSlideMarginLeft);
        textNormalColor = typedArray.getColor(R.styleable.TabSwitchContainer_tabTextNormalColor,
                getResources().getColor(R.color.app_grey_title_color));
        textSelectColor = typedArray.getColor(R.styleable.TabSwitchContainer_tabTextSelectColor,
                getResources().getColor(R.color.app_orange_color));
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Returns the tab row, or null if initViews has not found a LinearLayout.
     */
    public LinearLayout getContainer() {
        return container;
    }

    /**
     * @param listViews     页面
     * @param labelArray    标签表
     */
    public void setupViews(ViewPager viewPager, List<View> listViews, ArrayList<String> labelArray) {
        // viewPager and listViews may each be null. Without a pager no adapter or listener is
        // attached and clicks go to the listener instead. Without a page list the count check is
        // skipped. labelArray must not be null, since its size is read.
        this.mViewPager = viewPager;
        if (sliderDrawable == null) {
            sliderDrawable = getResources().getDrawable(slideColorResId);
        }

        mTabViews = listViews;
        mAdapter = new ViewPagerAdapter();
        if (mViewPager != null) {
            mViewPager.setAdapter(mAdapter);
            mViewPager.setOnPageChangeListener(this);
        }
        this.labelArray = labelArray;
        if (listViews != null && labelArray.size() != listViews.size()) {
            throw new IllegalStateException("卧槽，标题个数和页面数不匹配！");
        }
        if (mViewPager != null) {
            mViewPager.computeScroll();
        }
        initViews();
        // The instanceof test already fails for null, so scroll tracking is attached only to a
        // TabViewPager in the scrolling mode.
        if (outOfBound && mViewPager != null && mViewPager instanceof TabViewPager) {
            ((TabViewPager) mViewPager).setOnViewPagerScrollChangedListener(new TabViewPager.OnViewPagerScrollChangedListener() {
                @Override
                public void onScrollChanged(int x) {
                    int pageWidth = mViewPager.getWidth();
                    int position = x / pageWidth;
                    // Widths come from each item's inner RadioButton, not from the item layout
                    // that holds it.
                    int origWidth = container.getChildAt(position).findViewById(R.id.sub_radio_bt).getMeasuredWidth();
                    int targetScrollX = 0;
                    for (int i = 0; i < position; i++) {
                        int width = container.getChildAt(i).findViewById(R.id.sub_radio_bt).getMeasuredWidth();
                        targetScrollX += width;
                    }
                    // Example: page width 1000, x 2500, button widths 120, 150, 200 and margin 50
                    // give position 2, target 270, rate 0.5 and scrollToX 270 - 50 + 100 = 320.
                    float rate = (x - position * pageWidth) / (1f * pageWidth);
                    scrollToX = (int) (targetScrollX - tabSlideMarginLeft + (origWidth * rate));
                    smoothScrollTo(scrollToX, 0);
                    invalidate();
                    // highlight the tab nearest to the current scroll position
                    position = Math.max(0, (pageWidth / 2 + x) / pageWidth);
                    // Adding half a page before dividing rounds to the nearest page: with page
                    // width 1000, x 1400 highlights tab 1 and x 1600 highlights tab 2.
                    changeTabTextColor(position);
                }
            });
        }
    }

    /**
     * Public, so outside code can also set the highlighted tab. It sets the colour, selected and
     * checked state on the chosen button and clears them on the others; a position past the last
     * item leaves none chosen.
     */
    public void changeTabTextColor(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            RadioButton child = (RadioButton) container.getChildAt(i).findViewById(R.id.sub_radio_bt);
            if (i == position) {
                child.setTextColor(textSelectColor);
                child.setSelected(true);
                child.setChecked(true);
            } else {
                child.setTextColor(textNormalColor);
                child.setChecked(false);
                child.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < container.getChildCount(); i++) {
            RadioButton child = (RadioButton) container.getChildAt(i).findViewById(R.id.sub_radio_bt);
            if (child.equals(view)) {
                child.setChecked(true);
                child.setSelected(true);
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(i);
                } else if (mOnTabSwitchPageChangeListener != null) {
                    mOnTabSwitchPageChangeListener.onPageChanged(i);
                }
            } else {
                child.setSelected(false);
                child.setChecked(false);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Does nothing unless the first child is a LinearLayout. Each item is measured both whole and
     * through its button. Only the button widths are summed to choose the mode, while the
     * scrolling mode sizes each item to its own measured width.
     */
    private void initViews() {
        if (getChildAt(0) instanceof LinearLayout) {
            container = (LinearLayout) getChildAt(0);
            if (container != null) {
                int totalWidth = 0;
                final int screenWidth = getResources().getDisplayMetrics().widthPixels;
                for (int i = 0; i < labelArray.size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.sub_tab_item, null);
                    RadioButton rdBt = (RadioButton) view.findViewById(R.id.sub_radio_bt);
                    rdBt.setText(labelArray.get(i));
                    container.addView(view);
                    view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    rdBt.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    totalWidth += rdBt.getMeasuredWidth();
                }
                // Example: on a 1080-pixel screen, five buttons totalling 1000 pixels stay fitted,
                // and each item gets childWidth 216.
                outOfBound = totalWidth > screenWidth;
                childWidth = screenWidth / labelArray.size();
                for (int i = 0; i < labelArray.size(); i++) {
                    View view = container.getChildAt(i);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                    lp.gravity = Gravity.CENTER;
                    // Fitted items take childWidth with no margins, and each button is centred
                    // inside its item; the cast requires the button's parent to be a FrameLayout.
                    if (outOfBound) {
                        lp.width = view.getMeasuredWidth();
                    } else {
                        lp.width = childWidth;
                    }
                    view.setLayoutParams(lp);
                    view = container.getChildAt(i).findViewById(R.id.sub_radio_bt);
                    if (!outOfBound) {
                        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) view.getLayoutParams();
                        lp1.gravity = Gravity.CENTER;
                        view.setLayoutParams(lp1);
                    }
                    // The click listener goes on the inner button, which is why onClick compares
                    // against the buttons rather than the items.
                    view.setOnClickListener(this);
                }
                if (sliderDrawable == null) {
                    sliderDrawable = getResources().getDrawable(slideColorResId);
                }
                // Slider bounds use the full share, with no margin subtracted.
                sliderDrawable.setBounds(0, 0, childWidth, slideHeight);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float rate, int scrollX) {
        if (!outOfBound) {
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        mViewPager.setCurrentItem(position);
        if (!outOfBound) {
            changeTabTextColor(position);
        }
        if (mOnTabSwitchPageChangeListener != null) {
            mOnTabSwitchPageChangeListener.onPageChanged(position);
        }
    }

    /**
     * Serves the supplied page views by index. Each view is its own page key, so isViewFromObject
     * compares identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mTabViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mTabViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View pager = mTabViews.get(position);
            // Null pages and pages that already have a parent are not added to the pager.
            if (pager != null) {
                if (pager.getParent() == null) {
                    ((ViewPager) container).addView(pager, 0);
                }
            }
            return pager;
        }
    }

    /**
     * Receives a page index: from onPageSelected when a pager is set, or from onClick when there
     * is none.
     */
    public interface OnTabSwitchPageChangeListener {
        void onPageChanged(int position);
    }

    public void setOnTabSwitchPageChangeListener(OnTabSwitchPageChangeListener mOnTabSwitchPageChangeListener) {
        this.mOnTabSwitchPageChangeListener = mOnTabSwitchPageChangeListener;
    }
}
