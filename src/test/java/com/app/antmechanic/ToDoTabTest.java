/*
 * Covers the to-do tab of the main screen against the local server: its list rows and badges, the
 * day strip, the reply count and the notice bar. start builds MainActivity, switches to tab1 and
 * waits for the to-do header. resume pauses and resumes the same controller to make the tab
 * reload, then waits for a condition. Between resumes, the tests change server orders and notices
 * to drive what the next load shows. badgesFollowTheRowFlags waits on no server answer and calls
 * the StatusCalendarView helpers directly.
 */
package com.app.antmechanic;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.app.antmechanic.activity.home.MainActivity;
import com.app.antmechanic.view.order.StatusCalendarView;
import com.yn.framework.data.JSON;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;
import backend.BackendServer;

import static com.app.antmechanic.TestSupport.*;
import static com.app.antmechanic.view.order.StatusCalendarView.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToDoTabTest {
    private final BackendServer mServer = startServer();
    private ActivityController<MainActivity> mMain;

    @After
    public void tearDown() {
        mServer.stop();
    }

    private View view(int id) {
        return mMain.get().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void start() throws Exception {
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        view(R.id.tab1).performClick();
        // The tab counts as loaded once this header shows a count of 1.
        waitFor(() -> text(R.id.needDeal).equals("待办・1 "));
    }

    private boolean bar() {
        return view(R.id.noticeLayout).isShown();
    }

    private void resume(Callable<Boolean> until) throws Exception {
        mMain.pause().resume();
        waitFor(until);
    }

    @Test
    public void showsTheSelectedDaysToDosAndTheReplies() throws Exception {
        mServer.orders.get(6).putAll(BackendServer.m("is_urgent", "1", "is_refund", "1", "is_update", "1"));
        start();
        ListView list = (ListView) view(R.id.listView);
        // Builds the first row straight from the adapter, so its badges can be searched without
        // the row being on screen.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(find(row, "急") != null && find(row, "退") != null && find(row, "延") == null);
        // performItemClick is given a null view, position 0 and id 0; the detail screen it opens
        // must receive the row's order id as the id extra.
        list.performItemClick(null, 0, 0);
        assertEquals("2007", shadowOf(mMain.get()).getNextStartedActivity().getStringExtra("id"));
        RecyclerView days = (RecyclerView) view(R.id.calendarRecyclerView);
        // The day cell at position 1 is expected to select the day whose list holds order 2008.
        days.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> list.getAdapter().getItem(0).toString().contains("2008"));
        // Gives order 5 the appointment day of order 7 and marks it as grabbed at status 1, so
        // after the resume the selected day must list two rows and its cell text must end with a
        // count of 2.
        mServer.orders.get(5).putAll(BackendServer.m("is_robbing", "1", "status", 1, "appoint_date", mServer.orders.get(7).get("appoint_date")));
        resume(() -> list.getCount() == 2 && days.getChildAt(1).isSelected() && ((TextView) days.getChildAt(1)).getText().toString().endsWith("2单"));
        view(R.id.replyButton).performClick();
        ((ViewPager) view(R.id.viewPager)).setCurrentItem(0);
        assertTrue(view(R.id.needDealButton).isSelected());
        // The local server lists only grabbed orders below status 4 as to-do items, so moving both
        // orders to status 4 leaves one day in the strip; marking order 7 as replied raises the
        // reply count.
        mServer.orders.get(7).putAll(BackendServer.m("status", 4, "replied", "1"));
        mServer.orders.get(5).put("status", 4);
        resume(() -> days.getAdapter().getItemCount() == 1 && text(R.id.reply).equals("回复・2 "));
    }

    @Test
    public void noticeBarHidesForGoodOnceClosedOrOpened() throws Exception {
        start();
        waitFor(this::bar);
        assertEquals("服务规范更新", text(R.id.noticeClick));
        view(R.id.closeNotice).performClick();
        // Moves the first notice to the end, so the bar is expected to come back with the notice
        // now in front.
        mServer.notices.add(mServer.notices.remove(0));
        resume(() -> bar() && text(R.id.noticeClick).equals("春节派单安排"));
        mServer.notices.add(0, mServer.notices.remove(2));
        resume(() -> !bar());
        mServer.notices.remove(0);
        resume(this::bar);
        view(R.id.noticeLayout).performClick();
        assertTrue(shadowOf(mMain.get()).getNextStartedActivity().getStringExtra("url").endsWith("/h5/notice/2.html"));
        // Advances the clock one second so that delayed work after the notice is opened can run;
        // the bar must then be gone.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(bar());
    }

    @Test
    public void badgesFollowTheRowFlags() {
        JSON json = new JSON("{is_refund:1,is_update:1,is_urgent:1,is_hang_up:1,a_status:2}");
        assertEquals("4 -1 0 5 -1", getStatus(json, 1) + " " + getYANStatus(json, 1) + " " + getStatusJi(json) + " "
                + getGuaStatus(json, 1) + " " + getJiaStatus(json, 1) + json.getString("a_status"));
        json = new JSON("{is_remind:1,is_update:1,alter:x,is_hang_up:1,futile_status:0}");
        assertEquals("1 2 6", getStatus(json, 1) + " " + getYANStatus(json, 1) + " " + getJiaStatus(json, 1) + json.getString("alter"));
        // A second argument of 100 makes all four helpers give -1 for these flags.
        assertEquals("-1-1-1-1", "" + getStatus(json, 100) + getYANStatus(json, 100) + getGuaStatus(json, 100) + getJiaStatus(json, 100));
        StatusCalendarView view = new StatusCalendarView(RuntimeEnvironment.getApplication());
        // Code 4 gives text while the view stays visible, whereas code 7 gives empty text and
        // hides the view.
        assertEquals("退" + View.VISIBLE, view.getTextValue("4") + view.getVisibility());
        assertEquals("" + View.GONE, view.getTextValue("7") + view.getVisibility());
    }
}
