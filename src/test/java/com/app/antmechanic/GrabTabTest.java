/*
 * Robolectric tests of MainActivity's order list against a local BackendServer whose public fields
 * set what the backend answers. Each test changes those fields, then pauses and resumes the
 * activity so the screen reloads, and waits for the expected view state, since answers arrive
 * asynchronously.
 */
package com.app.antmechanic;

import android.location.LocationManager;
import android.view.View;
import android.widget.*;

import com.app.antmechanic.activity.home.MainActivity;
import com.app.antmechanic.util.data.UserInfo;
import com.yn.framework.remind.RemindAlertDialog;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.concurrent.Callable;
import backend.BackendServer;

import static com.app.antmechanic.TestSupport.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GrabTabTest {
    private final BackendServer mServer = startServer();
    private ActivityController<MainActivity> mMain;
    private ListView mList;

    @After
    public void tearDown() {
        mServer.stop();
    }

    private View view(int id) {
        return mMain.get().findViewById(id);
    }

    private void start() throws Exception {
        // GPS is switched on in the shadow LocationManager before the activity is built.
        shadowOf((LocationManager) getApplication().getSystemService("location")).setProviderEnabled("gps", true);
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        mList = (ListView) view(R.id.orderListView);
        waitFor(() -> mList.getCount() > 0 && view(R.id.openHui).isShown());
    }

    private TextView button(int row) {
        // Builds a fresh row view from the adapter with no view to reuse, so each call reflects
        // the adapter's current data and clicks go to that fresh view.
        return mList.getAdapter().getView(row, null, mList).findViewById(R.id.button);
    }

    private String opened(int id) {
        view(id).performClick();
        // Throws a NullPointerException if the click started no activity.
        return shadowOf(mMain.get()).getNextStartedActivity().toUri(0);
    }

    private String box() {
        // Reads the message of the latest dialog, which must be a RemindAlertDialog.
        return ((RemindAlertDialog) ShadowDialog.getLatestDialog()).getMsgTextView().getText().toString();
    }

    private void resume(Callable<Boolean> until) throws Exception {
        // The tests rely on resume reloading the list and the worker's state.
        mMain.pause().resume();
        waitFor(until);
    }

    @Test
    public void listsNearbyOrdersAndFollowsTheWorkState() throws Exception {
        start();
        UserInfo.setLocation("32.11,121.38");
        resume(() -> find(mList.getAdapter().getView(0, null, mList), "98.6km") != null);
        view(R.id.orderType).performClick();
        // Picks the second entry of the order type menu; the list then holds two rows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> mList.getCount() == 2);
        view(R.id.work).performClick();
        // Switching work off both clears UserInfo's work flag and disables the row button, drawn
        // in gray.
        assertFalse(UserInfo.isWork() || button(0).isEnabled());
        assertEquals(0xFF999DA4, button(0).getCurrentTextColor());
    }

    @Test
    public void grabsAnOpenOrderBelowTheLimit() throws Exception {
        mServer.dayCount = 4;
        start();
        button(2).performClick();
        // Row 2 does not grab; it shows a box built from the publish_time of the server's order at
        // index 1.
        assertEquals("该订单将于" + mServer.orders.get(1).get("publish_time") + "开放抢单", box());
        button(0).performClick();
        waitFor(() -> button(0).getText().equals("已抢"));
        assertEquals("2004", shadowOf(mMain.get()).getNextStartedActivity().getStringExtra("id"));
        // The grab opens a screen for order 2004 and adds one to the server's day count.
        assertEquals(5, mServer.dayCount);
    }

    @Test
    public void signUpPromptFollowsTheWorker() throws Exception {
        mServer.worker.put("real_name_status", "0");
        start();
        // Lets delayed main-thread work run for two seconds before reading the sign layout.
        ShadowLooper.idleMainLooper(2, SECONDS);
        assertTrue(view(R.id.signLayout).isShown() && opened(R.id.signButton).contains("PersonalData"));
        mServer.worker.put("real_name_status", "2");
        resume(UserInfo::isRealName);
        mServer.worker.put("keep_amount", "500.00");
        resume(UserInfo::isZhiMoney);
        assertTrue(opened(R.id.signButton).contains("SignMaster") && opened(R.id.webClick).contains("zhiMoney"));
        mMain.pause().resume();
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertFalse(view(R.id.signLayout).isShown());
    }

    @Test
    public void listAnswerGatesGrabbingAndTheEmptyView() throws Exception {
        mServer.dayCount = 5;
        mServer.rest = true;
        start();
        button(0).performClick();
        // At a day count of 5, the row button only shows a box with the 5/5 count.
        assertTrue(box().contains("已达上限（5/5)"));
        // A limit of -1 changes the notice text as asserted, and grabbing works again.
        mServer.dayLimit = -1;
        resume(() -> find(view(R.id.noticeTitle), "您今日已抢单5/无限，未完工2/无限。") != null);
        button(0).performClick();
        waitFor(() -> button(0).getText().equals("已抢"));
        mServer.orders.forEach(o -> o.put("is_robbing", "1"));
        resume(() -> mList.getCount() == 0);
        // With every order taken and the rest flag set, the rest view shows instead of the
        // empty-list view.
        assertTrue(view(R.id.rest).isShown() && !view(R.id.noOrder).isShown());
        mServer.rest = false;
        resume(() -> view(R.id.noOrder).isShown());
        assertFalse(view(R.id.rest).isShown());
    }
}
