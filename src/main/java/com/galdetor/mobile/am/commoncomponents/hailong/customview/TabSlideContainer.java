/*
 * Draws a horizontally scrolling row of tab labels with a sliding indicator bar and keeps it in
 * step with a ViewPager. setupViews must run first: it installs an inner adapter over the given
 * page views, registers this view as the pager's page-change listener, then inflates one
 * RadioButton per label into the first child, which must be a LinearLayout. When the labels'
 * natural widths add up to more than the screen width, the row scrolls, and a TabViewPager scroll
 * callback drives both the row's scroll position and the slider. Otherwise each tab gets an equal
 * share of the screen and onPageScrolled triggers redraws. onDraw reads the pager's scroll offset
 * on every frame to place the slider, and clicking a tab moves the pager.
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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.galdetor.mobile.am.commoncomponents.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个带滑块的tab容器
 */
public class TabSlideContainer extends HorizontalScrollView implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    private static final String TAG = "TabSlideContainer";

    /**
     * Row of tab buttons, taken from the first child in initViews, so it is null until setupViews
     * runs.
     */
    private LinearLayout container;

    /**
     * Indicator bar drawn at the bottom edge; it is loaded once from slideColorResId and resized
     * by initViews and, in the scrolling mode, on every draw.
     */
    private Drawable sliderDrawable;

    /**
     * The slider's drawable resource is fixed here and is not read from the layout attributes.
     */
    private int slideColorResId;

    /**
     * Slider thickness in pixels, 100 unless the attribute sets it; the slider is drawn this many
     * pixels up from the bottom edge.
     */
    private int slideHeight;

    /**
     * Horizontal inset in pixels. In the fitted mode it is the margin on each side of a tab and
     * the slider's start offset. In the scrolling mode it is how far left of the current tab the
     * row scrolls.
     */
    private int tabSlideMarginLeft = 50;

    private ViewPager mViewPager;
    private int textNormalColor;
    private int textSelectColor;
    private CharSequence[] labelArray;
    /**
     * Equal share of the screen width per tab (screen width divided by label count), used for
     * layout and slider placement in the fitted mode.
     */
    private int childWidth;
    /**
     * True when the tabs' natural widths sum to more than the screen width; it chooses between the
     * scrolling layout and the fitted layout everywhere below.
     */
    private boolean outOfBound;
    /**
     * Last row scroll target computed by the pager scroll callback; onDraw reads it to place the
     * slider in the scrolling mode.
     */
    private int scrollToX;
    private ViewPagerAdapter mAdapter;
    /**
     * Page views served by the adapter; setupViews replaces this list with the one passed in.
     */
    private List<View> mTabViews = new ArrayList<View>();
    private Context mContext;
    private OnTabSwitchPageChangeListener mOnTabSwitchPageChangeListener;

    public TabSlideContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setWillNotDraw(false) is required so that onDraw runs for this scroll view and the slider
     * gets painted. defStyle is passed only to obtainStyledAttributes, not to the superclass.
     */
    public TabSlideContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        mContext = context;
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        setBackgroundResource(R.drawable.app_btn_modern_style);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabSlideContainer, defStyle, 0);
        slideColorResId = R.drawable.actionbar_bottom_bar_shape;
        slideHeight = typedArray.getDimensionPixelSize(R.styleable.TabSlideContainer_l_tabSlideHeight, 100);
        tabSlideMarginLeft = typedArray.getDimensionPixelSize(R.styleable.TabSlideContainer_l_tabSlideMarginLeft,
                tabSlideMarginLeft);
        textNormalColor = typedArray.getColor(R.styleable.TabSlideContainer_l_tabTextNormalColor, getResources()
                .getColor(R.color.app_grey_title_color));
        textSelectColor = typedArray.getColor(R.styleable.TabSlideContainer_l_tabTextSelectColor, getResources()
                .getColor(R.color.app_orange_color));
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * @param viewPager  ViewPager
     * @param listViews  页面
     * @param labelArray 标签表
     */
    public void setupViews(ViewPager viewPager, List<View> listViews, String[] labelArray) {
        // Order matters here: initViews computes outOfBound, so the test after it must come later.
        // A label count that differs from the page count throws only after the adapter and
        // listener are already on the pager.
        this.mViewPager = viewPager;
        // The slider drawable is loaded only once and kept across later calls.
        if (sliderDrawable == null) {
            sliderDrawable = getResources().getDrawable(slideColorResId);
        }
        mTabViews = listViews;
        mAdapter = new ViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        this.labelArray = labelArray;
        if (labelArray.length != listViews.size()) {
            throw new IllegalStateException("卧槽，标题个数和页面数不匹配！");
        }
        mViewPager.computeScroll();
        initViews();
        // Only a TabViewPager reports raw scroll offsets, so the scrolling-mode tracking is
        // attached only to that subclass.
        if (outOfBound && mViewPager instanceof TabViewPager) {
            ((TabViewPager) mViewPager).setOnViewPagerScrollChangedListener(new TabViewPager
                    .OnViewPagerScrollChangedListener() {
                @Override
                public void onScrollChanged(int x) {
                    int pageWidth = mViewPager.getWidth();
                    // x is the pager's horizontal scroll offset, so position is the page at or
                    // left of it.
                    int position = x / pageWidth;
                    int origWidth = container.getChildAt(position).getMeasuredWidth();
                    // targetScrollX adds up the measured widths of all tabs before position, which
                    // gives the current tab's left edge in the row.
                    int targetScrollX = 0;
                    for (int i = 0; i < position; i++) {
                        int width = container.getChildAt(i).getMeasuredWidth();
                        targetScrollX += width;
                    }
                    // rate is the fraction, from 0 up to but not including 1, that the pager has
                    // moved past page position. Example: page width 1000, x 2500, tab widths 120,
                    // 150, 200 and margin 50 give position 2, target 270, rate 0.5 and scrollToX
                    // 270 - 50 + 200 × 0.5 = 320.
                    float rate = (x - position * pageWidth) / (1f * pageWidth);
                    scrollToX = (int) (targetScrollX - tabSlideMarginLeft + (origWidth * rate));
                    smoothScrollTo(scrollToX, 0);
                    // The redraw lets onDraw move the slider to the new scrollToX.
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
     * Gives the tab at position the selected colour and every other tab the normal colour; a
     * position past the last tab leaves all tabs in the normal colour. Every child must be a
     * RadioButton.
     */
    private void changeTabTextColor(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            RadioButton child = (RadioButton) container.getChildAt(i);
            if (i == position) {
                child.setTextColor(textSelectColor);
            } else {
                child.setTextColor(textNormalColor);
            }
        }
    }

    /**
     * Finds the clicked tab by equality, recolours all tabs and moves the pager to that index. The
     * pager then reports the change through onPageSelected, which notifies the listener.
     */
    @Override
    public void onClick(View view) {
        for (int i = 0; i < container.getChildCount(); i++) {
            RadioButton child = (RadioButton) container.getChildAt(i);
            if (child.equals(view)) {
                child.setTextColor(textSelectColor);
                mViewPager.setCurrentItem(i);
            } else {
                child.setTextColor(textNormalColor);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        int pageWidth = mViewPager.getWidth();
        int position = mViewPager.getScrollX() / ((pageWidth) + 1);
        int pageScrollX = mViewPager.getScrollX();
        if (outOfBound) {
            // In the scrolling mode the slider follows scrollToX plus the margin, so it lines up
            // with the tab's left edge. Its width blends from the current tab's width toward a
            // neighbour's width by rate.
            float rate = (pageScrollX - position * pageWidth) / (1f * pageWidth);
            boolean scollLeft = pageScrollX >= position * pageWidth;
            // 首页
            boolean isScrollToFirstPage = pageScrollX < pageWidth;
            int sliderScrollToX = scrollToX + tabSlideMarginLeft;
            // On the first page scrollToX can fall below zero, so the slider starts from the row's
            // actual scroll position and moves in by a share of the margin. Example: page width
            // 1000, pageScrollX 500 and margin 50 add 25.
            if (isScrollToFirstPage) {
                sliderScrollToX = (int) (getScrollX() + tabSlideMarginLeft * pageScrollX / (1f * pageWidth));
            }
            // Negative positions are clamped to 0 before the canvas moves to the slider's top-left
            // corner.
            canvas.translate(Math.max(0, sliderScrollToX), getHeight() - slideHeight);
            // The slider grows toward the next tab when scollLeft holds and toward the previous
            // tab otherwise, with the index kept in range.
            int i = scollLeft ? Math.min(container.getChildCount() - 1, position + 1) : Math.max(0, position - 1);
            int sliedeWidth = container.getChildAt(i).getMeasuredWidth();
            int origWidth = container.getChildAt(position).getMeasuredWidth();
            // 周围滑块的差距
            int extra = (sliedeWidth - origWidth);
            rate = Math.abs(rate);
            // Example: current tab 120 wide, neighbour 200 wide and rate 0.25 give a slider 120 +
            // 80 × 0.25 = 140 pixels wide.
            sliderDrawable.setBounds(0, 0, (int) (origWidth + extra * rate), slideHeight);
            sliderDrawable.draw(canvas);
        } else {
            // In the fitted mode the bounds set by initViews stay as they are and only the
            // position moves. Example: childWidth 270, page width 1080, current item 1 and
            // pageScrollX 1350 give transX 270 + 270 × 270 / 1080 = 337.
            int currentPageScrollX = mViewPager.getCurrentItem() * pageWidth;
            int transX = (int) (mViewPager.getCurrentItem() * childWidth + childWidth * (pageScrollX - currentPageScrollX) / (1f * pageWidth));
            canvas.translate(tabSlideMarginLeft + transX, getHeight() - slideHeight);
            sliderDrawable.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Inflates one tab per label, measures each one unconstrained to get its natural width, then
     * picks the layout mode and sizes every tab and the slider for it.
     */
    private void initViews() {
        container = (LinearLayout) getChildAt(0);
        int totalWidth = 0;
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < labelArray.length; i++) {
            RadioButton view = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.sub_l_tab_item, null);
            view.setText(labelArray[i]);
            container.addView(view);
            // UNSPECIFIED specs give each label's natural width before any layout pass has run.
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            totalWidth += view.getMeasuredWidth();
        }
        // Example: on a 1080-pixel screen, four tabs totalling 1200 pixels switch to scrolling,
        // while four totalling 800 stay fitted with childWidth 270.
        outOfBound = totalWidth > screenWidth;
        childWidth = screenWidth / labelArray.length;
        for (int i = 0; i < labelArray.length; i++) {
            RadioButton view = (RadioButton) container.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.gravity = Gravity.CENTER;
            // Scrolling tabs keep their natural width. Fitted tabs take the equal share minus a
            // margin on each side, for example 270 - 2 × 50 = 170 pixels.
            if (outOfBound) {
                lp.width = view.getMeasuredWidth();
            } else {
                lp.leftMargin = tabSlideMarginLeft;
                lp.rightMargin = tabSlideMarginLeft;
                lp.width = childWidth - tabSlideMarginLeft * 2;
            }
            lp.height = getResources().getDimensionPixelSize(R.dimen.sub_tab_height);
            view.setLayoutParams(lp);
            view.setOnClickListener(this);
        }
        if (sliderDrawable == null) {
            sliderDrawable = getResources().getDrawable(slideColorResId);
        }
        // The slider starts one tab wide: the full share when scrolling, since onDraw resizes it
        // per frame, or the share minus both margins when fitted.
        int targetWidth = childWidth;
        if (!outOfBound) {
            targetWidth = childWidth - tabSlideMarginLeft * 2;
        }
        sliderDrawable.setBounds(0, 0, targetWidth, slideHeight);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only the fitted mode redraws here; in the scrolling mode the TabViewPager callback calls
     * invalidate.
     */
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
     * Serves the supplied page views by index. Each view is its own page key, which is why
     * isViewFromObject compares identity.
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
            // A view is added only when it has no parent, so a page that is already attached is
            // not added again.
            View pager = mTabViews.get(position);
            if (pager != null && pager.getParent() == null) {
                ((ViewPager) container).addView(pager, 0);
            }
            return pager;
        }
    }

    /**
     * Receives the index of each page the pager selects.
     */
    public interface OnTabSwitchPageChangeListener {
        void onPageChanged(int position);
    }

    public void setOnTabSwitchPageChangeListener(OnTabSwitchPageChangeListener mOnTabSwitchPageChangeListener) {
        this.mOnTabSwitchPageChangeListener = mOnTabSwitchPageChangeListener;
    }
}
