/*
 * Robolectric tests of the framework against a local BackendServer. They cover JSON reading, the
 * order of the OnBackListener click flow with its confirm box and request, and string arrays that
 * open a page, start a screen or call an activity method by name. JUnit makes a new instance per
 * test, so each test gets its own server from the field, and tearDown stops it.
 */
package com.app.antmechanic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yn.framework.data.*;
import com.yn.framework.review.YNTextView;
import com.yn.framework.review.manager.*;
import com.yn.framework.system.ContextManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    private final BackendServer mServer = TestSupport.startServer();

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * YNController calls OnSuccess by reflection, so it must stay public and take one String; the
     * last test relies on R.array.ant_take_out naming it.
     */
    public static class Host extends Activity {
        String mAnswer;

        public void OnSuccess(String data) {
            mAnswer = data;
        }
    }

    /** Logs the click flow's steps; each answers as told. */
    static class Flow extends OnYNBackListener {
        final StringBuilder mLog = new StringBuilder();
        /**
         * By default checks pass, no confirm box is asked for, and onItemClick lets the request go
         * on.
         */
        boolean mCheck = true, mConfirm, mItem = true;

        @Override
        public boolean checkParams() {
            mLog.append('c');
            return mCheck;
        }

        @Override
        public Object[] getTitleAndMsgValue() {
            mLog.append('t');
            return mConfirm ? new Object[]{"提示", "确定提现？"} : null;
        }

        @Override
        public boolean onItemClick(View view, int index, Object item) {
            mLog.append('i');
            return mItem;
        }

        @Override
        public String[] getHttpValue() {
            mLog.append('v');
            return null;
        }

        @Override
        public void onHttpSuccess(View view, int index, Object data) {
            mLog.append('s');
        }

        @Override
        public void onHttpFail(View view, int index, Object msg) {
            mLog.append('f').append(msg);
        }
    }

    @Test
    public void jsonReadsNumbersPathsAndMissingValues() {
        JSON json = new JSON("{\"a\":\"12.50\",\"b\":{\"c\":true},\"n\":null}");
        // Numbers are cut to int, and a missing or null value, a missing path or an unparsable
        // document reads as 0 or empty instead of failing.
        assertEquals(12, json.getInt("a"));
        assertEquals(0, json.getInt("missing"));
        assertEquals("", json.getString("n"));
        assertEquals("true", json.getStrings("b.c"));
        assertEquals("", json.getStrings("x.c"));
        assertEquals("", new JSON("not json").getString("a"));
        assertEquals("3.00", DataUtil.getMoneyString("3"));
    }

    @Test
    public void clickFlowStopsConfirmsAndFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextManager.init(activity);
        YNTextView view = new YNTextView(activity);
        view.setHttpId(R.array.ant_take_out);
        Flow flow = new Flow();
        view.setOnBackListener(flow);

        flow.mCheck = false;
        view.performClick();
        // A failed check stops the flow before the confirm step.
        assertEquals("c", flow.mLog.toString());
        flow.mCheck = true;
        flow.mItem = false;
        view.performClick();
        // No confirm box is asked for, so onItemClick follows at once; its false return stops
        // before any request, and the server's amount stays unchanged.
        assertEquals("ccti", flow.mLog.toString());
        assertEquals("268.50", mServer.worker.get("amount"));

        flow.mLog.setLength(0);
        flow.mItem = true;
        flow.mConfirm = true;
        view.performClick();
        TestSupport.clickDialogButton("取消");
        // Pressing the first button ends the flow before onItemClick.
        assertEquals("ct", flow.mLog.toString());
        view.performClick();
        TestSupport.clickDialogButton("确定");
        // The request answers asynchronously; "s" can never be at index 0, so indexOf > 0 means
        // onHttpSuccess has run.
        TestSupport.waitFor(() -> flow.mLog.indexOf("s") > 0);
        // The second click logs check, title, item, values and success, and the server's amount
        // drops to zero.
        assertEquals("ctctivs", flow.mLog.toString());
        assertEquals("0.00", mServer.worker.get("amount"));

        flow.mConfirm = false;
        view.performClick();
        TestSupport.waitFor(() -> flow.mLog.indexOf("f") > 0);
        // The same request now fails; the server's message reaches onHttpFail and also a toast.
        assertEquals("ctctivsctivf余额不足", flow.mLog.toString());
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void arraysOpenScreensOrCallTheirMethodByName() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        YNTextView view = new YNTextView(host);
        view.setHttpId(R.array.ant_activity_how_check_sign);
        view.performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The page address is built from the same yn.host property BuildConfig reads, and the
        // intent is limited to the app's own package.
        assertEquals(System.getProperty("yn.host") + "h5/worker/howCheck.html", web.getDataString());
        assertEquals(host.getPackageName(), web.getPackage());
        view.setHttpId(R.array.ant_activity_personal_data);
        view.performClick();
        assertEquals("com.app.antmechanic.activity.own.PersonalDataActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());

        new YNController(host).sendMessage(R.array.ant_take_out);
        TestSupport.waitFor(() -> host.mAnswer != null);
        assertEquals("268.50", new JSON(host.mAnswer).getString("take_out"));
    }
}
