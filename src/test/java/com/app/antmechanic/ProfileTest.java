/*
 * Checks the profile tab of the main screen and the personal data screen against the local server.
 * load merges fields into the server's worker and clears OwnFragment.AMOUNT. It then builds the
 * main activity and switches to tab3 on the first call, or triggers a refresh on later calls. It
 * returns once the fragment has written AMOUNT again, which marks the reload as done. show, tap
 * and started read the views and launched activities of the mA and mV set by load.
 */
package com.app.antmechanic;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.app.antmechanic.activity.home.MainActivity;
import com.app.antmechanic.activity.own.PersonalDataActivity;
import com.app.antmechanic.floatwindow.main.ImprovePersonalFloatWindow;
import com.app.antmechanic.fragment.home.OwnFragment;
import com.app.antmechanic.util.data.UserInfo;
import com.yn.framework.system.ContextManager;
import com.yn.framework.view.YNSwipeRefreshLayout;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import backend.BackendServer;

import static backend.BackendServer.m;
import static com.app.antmechanic.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final BackendServer mServer = startServer();
    private Activity mA;
    private View mV;

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void load(BackendServer.Obj fields) throws Exception {
        mServer.worker.putAll(fields);
        // AMOUNT is static, so it is cleared first; otherwise the wait below could pass on a value
        // left by an earlier load or test.
        OwnFragment.AMOUNT = "";
        if (mA == null) {
            mA = Robolectric.buildActivity(MainActivity.class).setup().get();
            mA.findViewById(R.id.tab3).performClick();
            // In this test, fragment index 1 is the one that tab3 brings up.
            mV = ((MainActivity) mA).getSupportFragmentManager().getFragments().get(1).getView();
        } else {
            ((YNSwipeRefreshLayout) mV.findViewById(R.id.swipeRefresh)).onRefresh();
        }
        waitFor(() -> !OwnFragment.AMOUNT.isEmpty());
    }

    private String tap(int id) {
        mV.findViewById(id).performClick();
        return started();
    }

    private String started() {
        android.content.Intent i = shadowOf(mA).getNextStartedActivity();
        // Strips the package and every occurrence of Activity from the class name; for example, a
        // started PersonalDataActivity gives PersonalData. No launch, or an intent without a
        // component, gives "-".
        return i == null || i.getComponent() == null ? "-" : i.getComponent().getClassName().replaceAll(".*\\.|Activity", "");
    }

    private String show(int... ids) {
        String s = "";
        for (int id : ids) {
            View v = mV.findViewById(id);
            // An id may name a whole row layout, in which case its child with id text is read. A
            // hidden view prints "-", and each entry ends with a space, hence the trailing space
            // in the expected strings.
            v = v instanceof TextView ? v : v.findViewById(R.id.text);
            s += (v.isShown() ? ((TextView) v).getText() : "-") + " ";
        }
        return s;
    }

    @Test
    public void profileTab() throws Exception {
        // This load is expected to open the dialog whose button is clicked next; clickDialogButton
        // fails if that button is not there.
        load(m("updated_at", "2020-01-01"));
        assertEquals("￥268.50 98 未签约 已实名认证 ", show(R.id.amount, R.id.serviceScore, R.id.certification, R.id.masonry));
        clickDialogButton("马上修改");
        // Read right after the dialog click and before the next click, because
        // getNextStartedActivity hands out started intents in order and consumes each one.
        String s = started();
        ((View) mV.findViewById(R.id.amount).getParent()).performClick();
        assertEquals("UserBaseInfo MyMoneyNew PersonalData", s + " " + started() + " " + tap(R.id.ownInfo));
        // Reloading with an empty work_info is expected to raise ImprovePersonalFloatWindow as the
        // latest dialog.
        load(m("work_info", m()));
        assertTrue(getLatestDialog() instanceof ImprovePersonalFloatWindow);
    }

    @Test
    public void badgeAndTipRow() throws Exception {
        load(m("keep_amount", "499", "tips_type", "1"));
        assertEquals("普通技工 OwnLevelNew PersonalData", show(R.id.certification) + tap(R.id.certification) + " " + tap(R.id.operationLayout));
        load(m("is_fire", "1", "tips_type", "2"));
        assertEquals("未签约 - SignMasterMoney", show(R.id.certification) + tap(R.id.certification) + " " + tap(R.id.operationLayout));
        load(m("contract", "1", "tips_type", "0"));
        assertEquals("普通技工 - ", show(R.id.certification, R.id.operationKey));
    }

    @Test
    public void personalData() throws Exception {
        ContextManager.init(RuntimeEnvironment.getApplication());
        // Pairs of a real_name_status body and the expected base-info and ID-photo texts; the loop
        // steps by 2 over the three pairs.
        String[] w = {"1,check_base_info:1", "审核中 未完善 ", "2,tips_type:1,check_base_info:1", "未完善 未完善 ",
                "3,check_base_info:1", "未通过 未完善 "};
        // handle on the server is synchronized on the server, so holding its monitor here keeps
        // every answer waiting; each screen is therefore checked with only its locally set user
        // info.
        synchronized (mServer) {
            for (int i = 0; i < 6; i += 2) {
                UserInfo.setInfo("{real_name_status:" + w[i] + "}");
                mA = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
                mV = mA.getWindow().getDecorView();
                assertEquals(w[i + 1], show(R.id.baseInfo, R.id.idPhoto));
            }
        }
        // Once the lock is released, the queued answers are expected to update the last screen's
        // two rows.
        waitFor(() -> show(R.id.baseInfo, R.id.idPhoto).equals("已完善 已完善 "));
        assertEquals(0xFF333333, ((TextView) mV.findViewById(R.id.baseInfo).findViewById(R.id.text)).getCurrentTextColor());
        assertEquals("IdPhoto", tap(R.id.idPhoto));
    }
}
