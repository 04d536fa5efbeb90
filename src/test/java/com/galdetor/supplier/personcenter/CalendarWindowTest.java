/*
 * Drives the calendar popup under Robolectric and checks each month grid it shows against one
 * built separately from java.util.Calendar. The helpers read the application's latest popup window
 * and build each cell through the grid's adapter. They compare the title, cell texts, enabled
 * flags and the marked cell's text colour. One test opens the popup from the history list's start
 * and end fields and follows the picks into those fields. The other builds the window on a bare
 * activity from EventTime values and walks across year ends and a leap February.
 */
package com.galdetor.supplier.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.R;
import com.galdetor.supplier.personcenter.bean.EventTime;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CalendarWindowTest extends AppTestCase {

    private HistoryOrderListActivity list;

    /** The activity stays registered on the process-wide EventBus unless it is destroyed. */
    @After
    public void unregister() {
        if (list != null && EventBus.getDefault().isRegistered(list)) {
            EventBus.getDefault().unregister(list);
        }
    }

    private static PopupWindow popup() {
        // Returns whichever popup the shadow application recorded last, so after the window is
        // reopened it returns the new one.
        return shadowOf(app()).getLatestPopupWindow();
    }

    private static TextView cell(int position) {
        // Builds the cell from the adapter with a null convertView rather than reading laid-out
        // children, so the grid need not be measured; clicks in tapDay act on this adapter-made
        // view.
        GridView grid = popup().getContentView().findViewById(R.id.grid);
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.text);
    }

    /** The texts of the shown grid. */
    private static List<String> cells() {
        List<String> texts = new ArrayList<>();
        // The adapter count includes the leading blank cells, so the list lines up position for
        // position with month().
        int count = ((GridView) popup().getContentView().findViewById(R.id.grid)).getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            texts.add(cell(i).getText().toString());
        }
        return texts;
    }

    /** A month as a Sunday-first grid: one blank per weekday before the 1st, then the days. */
    private static List<String> month(int year, int month) {
        Calendar c = Calendar.getInstance();
        // Clearing drops the current date and time, so only the year, month and day set next
        // count; month - 1 converts to Calendar's zero-based months.
        c.clear();
        c.set(year, month - 1, 1);
        List<String> texts = new ArrayList<>();
        // Calendar.SUNDAY is 1, so this adds DAY_OF_WEEK - 1 blanks: none for a Sunday start, six
        // for a Saturday start.
        for (int i = Calendar.SUNDAY; i < c.get(Calendar.DAY_OF_WEEK); i++) {
            texts.add("");
        }
        // getActualMaximum gives 29 for February 2024 and 28 for February 2023.
        for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            texts.add(String.valueOf(d));
        }
        return texts;
    }

    private static String title() {
        // The title is month then year, without padding, for example "5-2024".
        return ((TextView) popup().getContentView().findViewById(R.id.the_time)).getText().toString();
    }

    /**
     * The caller passes the month it expects after the click, so roll-over such as December to
     * January is worked out by the caller, not here.
     */
    private static void page(int id, int year, int month) {
        click(popup().getContentView().findViewById(id));
        assertEquals(month + "-" + year, title());
        assertEquals(month(year, month), cells());
    }

    /** The chosen day is drawn in white on the red mark; no other cell is. */
    private static void assertMarked(int day) {
        int white = app().getColor(R.color.app_white_color);
        List<String> texts = cells();
        for (int i = 0; i < texts.size(); i++) {
            // The message is the cell text; blank cells never equal the day, so they must not be
            // white either.
            assertEquals(texts.get(i), texts.get(i).equals(String.valueOf(day)), cell(i).getCurrentTextColor() == white);
        }
    }

    private static void tapDay(int day) {
        // Day numbers are unique within a grid, so indexOf finds exactly that day's cell.
        click(cell(cells().indexOf(String.valueOf(day))));
    }

    private String text(int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedDaysGoIntoStartAndEndDate() {
        loginAs("13800000001");
        list = start(HistoryOrderListActivity.class, new Intent(app(), HistoryOrderListActivity.class));
        // A non-null adapter means the list's first answer has arrived, so the start and end
        // fields hold their defaults.
        waitFor(() -> ((SuperRecyclerView) list.findViewById(R.id.activity_order_history_list)).getRecyclerView().getAdapter() != null);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1, today = now.get(Calendar.DATE);
        Calendar ago = (Calendar) now.clone();
        // Calendar.add clamps the day, so 31 March becomes the last day of February; this matches
        // the start date the list shows, and the popup opens on it.
        ago.add(Calendar.MONTH, -1);

        click(list.findViewById(R.id.time_1));
        assertTrue(popup().isShowing());
        assertEquals((ago.get(Calendar.MONTH) + 1) + "-" + ago.get(Calendar.YEAR), title());
        assertEquals(month(ago.get(Calendar.YEAR), ago.get(Calendar.MONTH) + 1), cells());
        assertMarked(ago.get(Calendar.DATE));

        // Next from last month reaches the current month.
        page(R.id.next_month, year, month);
        List<String> texts = cells();
        for (int i = 0; i < texts.size(); i++) {
            // Example with today the 15th: cells "1" to "15" are enabled, and "16" onward and
            // every blank are disabled.
            boolean pickable = !texts.get(i).isEmpty() && Integer.parseInt(texts.get(i)) <= today;
            assertEquals(texts.get(i), pickable, cell(i).isEnabled());
        }
        // Picking a day closes the popup and writes the date unpadded, such as "2024-7-1".
        tapDay(1);
        assertFalse(popup().isShowing());
        assertEquals(year + "-" + month + "-1", text(R.id.time_1));

        // The picked day's weekday places the grid when the window opens on it again.
        click(list.findViewById(R.id.time_1));
        assertEquals(month(year, month), cells());
        assertMarked(1);
        // This tap closes the window again before the end field is opened.
        tapDay(1);

        click(list.findViewById(R.id.time_2));
        assertMarked(today);
        // month % 12 + 1 maps 12 to 1, and the year then goes up by one; every day of next month
        // lies after today, so none is enabled.
        page(R.id.next_month, month == 12 ? year + 1 : year, month % 12 + 1);
        for (int i = 0; i < cells().size(); i++) {
            assertFalse(cell(i).isEnabled());
        }
        page(R.id.pre_month, year, month);
        page(R.id.pre_month, ago.get(Calendar.YEAR), ago.get(Calendar.MONTH) + 1);
        // The popup takes an end date before the start date; the order is checked only when the
        // list's 确定 is clicked.
        tapDay(2);
        assertEquals(ago.get(Calendar.YEAR) + "-" + (ago.get(Calendar.MONTH) + 1) + "-2", text(R.id.time_2));
        assertEquals(year + "-" + month + "-1", text(R.id.time_1));
    }

    @Test
    public void gridFollowsTheFirstWeekdayAcrossMonthsAndLeapFebruary() {
        // A plain set-up activity only gives the window an anchor and a Window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.findViewById(android.R.id.content);
        EventTime may15 = new EventTime();
        may15.setYear(2024);
        may15.setMonth(5);
        may15.setDay(15);
        // The weekday is supplied with the date; 15 May 2024 is a Wednesday, as is 1 May.
        may15.setDay_of_week(Calendar.WEDNESDAY);
        may15.setType(1);
        CalendarWindow.getInstance(activity, activity.getWindow()).setView(anchor, may15);
        // May 2024 starts on a Wednesday: three blank cells.
        assertEquals("5-2024", title());
        assertEquals(month(2024, 5), cells());
        // 3 blanks + 31 days.
        assertEquals(3 + 31, cells().size());
        assertMarked(15);
        // A blank cell takes no pick: the window stays open.
        click(cell(0));
        assertTrue(popup().isShowing());

        page(R.id.pre_month, 2024, 4);
        page(R.id.pre_month, 2024, 3);
        page(R.id.pre_month, 2024, 2);
        // 4 blanks + 29 days for leap February.
        assertEquals(4 + 29, cells().size());
        page(R.id.pre_month, 2024, 1);
        // Going back from January crosses into December of the previous year.
        page(R.id.pre_month, 2023, 12);
        page(R.id.next_month, 2024, 1);
        page(R.id.next_month, 2024, 2);
        page(R.id.pre_month, 2024, 1);
        // Thirteen presses from January 2024 reach December 2022; the grid is not checked on each
        // of these presses.
        for (int i = 0; i < 13; i++) {
            click(popup().getContentView().findViewById(R.id.pre_month));
        }
        assertEquals("12-2022", title());
        page(R.id.next_month, 2023, 1);
        // February 2023 is not a leap month; month() gives it 28 days.
        page(R.id.next_month, 2023, 2);

        EventTime feb29 = new EventTime();
        feb29.setYear(2024);
        feb29.setMonth(2);
        feb29.setDay(29);
        feb29.setDay_of_week(Calendar.THURSDAY);
        feb29.setType(2);
        // Opening again on the same activity places the grid by the new date and marks the 29th.
        CalendarWindow.getInstance(activity, activity.getWindow()).setView(anchor, feb29);
        assertEquals(month(2024, 2), cells());
        assertMarked(29);
    }
}
