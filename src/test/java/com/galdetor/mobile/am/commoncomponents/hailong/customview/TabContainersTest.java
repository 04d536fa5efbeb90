/*
 * Checks three tab and indicator views and the cart animation by laying them out at fixed sizes
 * and drawing onto a Recorder canvas, which logs translate, line, circle and text calls as integer
 * strings. The slide and switch containers are checked for their two-way link with a pager: a tab
 * click moves the pager, and paging marks the matching tab. TableFramContainer's grid lines,
 * RoundIndicator's badge position and size, and ShoppingAnimationSurfaceView's arc timing are read
 * from the recorded calls or from its fields. The last case runs the animation thread against a
 * holder whose lockCanvas destroys the surface, to see that the thread ends.
 */
package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdetor.mobile.am.commoncomponents.R;
import com.galdetor.mobile.am.commoncomponents.viewbadger.RoundIndicator;
import com.galdetor.supplier.AppTestCase;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TabContainersTest extends AppTestCase {

    /** Records what a view draws. */
    static class Recorder extends Canvas {
        /**
         * Entries in call order; coordinates are cut to int, so 106.67 is logged as 106.
         */
        final List<String> calls = new ArrayList<>();

        Recorder() {
            // Backed by a real 400x200 bitmap so translate can be passed on to the base canvas,
            // while the draw calls are only logged.
            super(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void translate(float dx, float dy) {
            calls.add("translate " + (int) dx + "," + (int) dy);
            // Unlike the draw calls, translate also reaches the base canvas.
            super.translate(dx, dy);
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            calls.add("line " + (int) startX + "," + (int) startY + "," + (int) stopX + "," + (int) stopY);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            calls.add("circle " + (int) radius);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            calls.add("text " + text);
        }
    }

    private static List<View> pages(int count) {
        List<View> pages = new ArrayList<>();
        // Plain TextViews are enough as pages, since only their count matters.
        for (int i = 0; i < count; i++) pages.add(new TextView(app()));
        return pages;
    }

    /**
     * EXACTLY specs force the given size whatever the view asks for, and layout then places it at
     * the origin; drawing positions depend on both having run.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void slideTabsFollowTheirPagerAndDrawTheSlider() {
        // Sizes are given in raw px so the slider numbers below don't depend on screen density.
        TabSlideContainer tabs = new TabSlideContainer(app(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.l_tabSlideHeight, "6px").addAttribute(R.attr.l_tabSlideMarginLeft, "10px")
                .addAttribute(R.attr.l_tabTextSelectColor, "#FF0000").build());
        LinearLayout strip = new LinearLayout(app());
        // The container fills this child LinearLayout with one RadioButton per label in
        // setupViews.
        tabs.addView(strip);
        TabViewPager pager = new TabViewPager(app());
        List<View> pages = pages(3);
        tabs.setupViews(pager, pages, new String[]{"待确认", "已确认", "已发货"});
        assertEquals(3, strip.getChildCount());
        assertEquals("已发货", ((RadioButton) strip.getChildAt(2)).getText().toString());
        assertEquals(3, pager.getChildCount());

        click(strip.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(0xFFFF0000, ((RadioButton) strip.getChildAt(2)).getCurrentTextColor());
        // An unselected tab keeps the grey 0xFF666666 while the clicked one takes the select
        // colour.
        assertEquals(0xFF666666, ((RadioButton) strip.getChildAt(0)).getCurrentTextColor());

        // Paging marks the label and moves the slider: equal slots of 320 / 3 = 106 px on the
        // default screen, half a page past page 1 puts it at 10 + 106 + 53.
        layout(pager, 480, 300);
        layout(tabs, 320, 50);
        pager.setCurrentItem(1);
        assertEquals(0xFFFF0000, ((RadioButton) strip.getChildAt(1)).getCurrentTextColor());
        // The pager is 480 wide, so scrollTo(720) is 1.5 pages; the slider's y of 44 is the strip
        // height 50 minus the 6 px slider height.
        pager.scrollTo(720, 0);
        Recorder canvas = new Recorder();
        tabs.draw(canvas);
        assertTrue(canvas.calls.toString(), canvas.calls.contains("translate 169,44"));
    }

    @Test
    public void switchTabsWithAndWithoutPager() {
        TabSwitchContainer tabs = new TabSwitchContainer(app(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tabTextSelectColor, "#FF0000").build());
        tabs.addView(new LinearLayout(app()));
        ViewPager pager = new ViewPager(app());
        ArrayList<String> labels = new ArrayList<>(List.of("全部", "未结款"));
        tabs.setupViews(pager, pages(2), labels);
        // Each tab is an inflated item with its RadioButton under sub_radio_bt, so the button is
        // looked up inside the container's child.
        RadioButton second = tabs.getContainer().getChildAt(1).findViewById(R.id.sub_radio_bt);
        assertEquals("未结款", second.getText().toString());
        click(second);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(second.isChecked());
        // Paging back to 0 unchecks the second tab and gives the first one the select colour.
        pager.setCurrentItem(0);
        assertFalse(second.isChecked());
        assertEquals(0xFFFF0000, ((RadioButton) tabs.getContainer().getChildAt(0).findViewById(R.id.sub_radio_bt))
                .getCurrentTextColor());

        // With null attributes and no pager or pages, the container reports clicks only through
        // its listener.
        TabSwitchContainer alone = new TabSwitchContainer(app(), null);
        alone.addView(new LinearLayout(app()));
        alone.setupViews(null, null, labels);
        final List<Integer> changed = new ArrayList<>();
        alone.setOnTabSwitchPageChangeListener(changed::add);
        click(alone.getContainer().getChildAt(1).findViewById(R.id.sub_radio_bt));
        // The listener received the clicked index, 1.
        assertEquals(List.of(1), changed);
    }

    @Test
    public void tableIndicatorAndCartAnimationDraw() throws InterruptedException {
        TableFramContainer table = new TableFramContainer(app(), Robolectric.buildAttributeSet().build());
        table.addView(new View(app()), new LinearLayout.LayoutParams(200, 20));
        table.addView(new View(app()), new LinearLayout.LayoutParams(200, 30));
        table.setStrokeSize(2);
        table.setFramAround(true);
        table.setWeight(0.3f);
        layout(table, 200, 50);
        Recorder canvas = new Recorder();
        table.draw(canvas);
        // Stroke 2 on a 200x50 frame: top border at y 2, the row line at the first child's bottom
        // 20, bottom border at 50 - 2 = 48, side borders from 2 to 48, and a column line at 0.3 x
        // 200 = 60.
        assertEquals(List.of("line 0,2,200,2", "line 0,20,200,20", "line 0,48,200,48", "line 0,2,0,48",
                "line 200,2,200,48", "line 60,2,60,48"), canvas.calls.subList(0, 6));

        RoundIndicator badge = new RoundIndicator(app(), Robolectric.buildAttributeSet().build());
        ShapeDrawable icon = new ShapeDrawable();
        icon.setIntrinsicWidth(20);
        icon.setIntrinsicHeight(20);
        badge.setIcon(icon);
        badge.setRadius(8, 12);
        // A one-digit count draws the circle at the first radius, 8.
        badge.setupText("5");
        layout(badge, 100, 100);
        canvas = new Recorder();
        badge.draw(canvas);
        // Icon centred at (40, 40); badge on its right edge (100 - 16 = 84), one radius above it.
        assertTrue(canvas.calls.toString(), canvas.calls.containsAll(List.of("translate 40,40", "translate 84,32", "circle 8", "text 5")));
        badge.setupText("1234");
        canvas = new Recorder();
        badge.draw(canvas);
        // Four digits draw a circle of 13 instead of 8, so the badge grows with its text.
        assertTrue(canvas.calls.toString(), canvas.calls.containsAll(List.of("circle 13", "text 1234")));

        // The cart animation's arc: x = v t and y = a t² / 2 reach the target together.
        ShoppingAnimationSurfaceView view = new ShoppingAnimationSurfaceView(app(), Robolectric.buildAttributeSet().build());
        // Bounds of 1x1 before setupIcon; the next assertion shows setupIcon resets them to the
        // icon's 20 px intrinsic width.
        icon.setBounds(0, 0, 1, 1);
        view.setupIcon(icon);
        assertEquals(20, icon.getBounds().width());
        view.setupLocation(new int[]{0, 0}, new int[]{120, 300});
        // From (0,0) to (120,300) takes 200, so startSpeed is 120 / 200 = 0.6 and accelerateValue
        // is 2 x 300 / 200² = 0.015, which the two products check.
        assertEquals(200f, view.totalTime, 0.01f);
        assertEquals(120f, view.startSpeed * view.totalTime, 0.01f);
        assertEquals(300f, 0.5f * view.accelerateValue * view.totalTime * view.totalTime, 0.01f);
        ShoppingAnimationSurfaceView still = new ShoppingAnimationSurfaceView(app(), Robolectric.buildAttributeSet().build());
        still.setupLocation(new int[]{5, 5}, new int[]{5, 5});
        // Start and target are the same, so there is no distance to time and DEFAULT_DURATION is
        // used.
        assertEquals(still.DEFAULT_DURATION, still.totalTime, 0f);

        // A surface destroyed while the drawing thread asks it for a canvas ends that thread.
        // The thread is taken as it asks, since surfaceDestroyed clears the view's field at once.
        BlockingQueue<Thread> drawers = new ArrayBlockingQueue<>(1);
        // An anonymous subclass, so getHolder can hand the drawing thread a different holder.
        ShoppingAnimationSurfaceView dying = new ShoppingAnimationSurfaceView(app(), Robolectric.buildAttributeSet().build()) {
            @Override
            public SurfaceHolder getHolder() {
                SurfaceHolder real = super.getHolder();
                // The main thread gets the real holder, so the view's own setup is unchanged; any
                // other thread gets a proxy.
                return Looper.getMainLooper().isCurrentThread() ? real : (SurfaceHolder) Proxy.newProxyInstance(
                        getClass().getClassLoader(), new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                            // Every call except lockCanvas goes straight to the real holder.
                            if (!method.getName().equals("lockCanvas")) return method.invoke(real, args);
                            drawers.offer(Thread.currentThread());
                            // The surface is destroyed on the drawing thread itself, between its
                            // request for a canvas and the null it gets back.
                            surfaceDestroyed(real);
                            return null;
                        });
            }
        };
        dying.setupIcon(icon);
        dying.setupLocation(new int[]{0, 0}, new int[]{120, 300});
        dying.startAnimate();
        // poll waits at most two seconds for the drawing thread to ask for a canvas.
        Thread thread = drawers.poll(2, TimeUnit.SECONDS);
        thread.join(2000);
        // The thread must have ended within the two seconds given to join.
        assertFalse(thread.isAlive());
    }
}
